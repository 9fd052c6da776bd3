#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and runs Debian's aapt over the app's and the AARs' resources to make
# R and the resource package that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=(com.priretor.qizhi com.talrevel.stock.live com.norsatra.base com.priretor.watch)
jar_into() { unzip -q -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }  # 11: only META-INF inside
for f in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  case $(basename "$f") in androidx.test*)  # Robolectric's own AARs: test class path only
    jar_into "$d/classes.jar" "$t/test-classes"; continue;; esac
  if [ -f "$d/classes.jar" ]; then jar_into "$d/classes.jar" "$t/classes"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then jar_into "$j" "$t/classes"; fi; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.zentalia.futures
P
