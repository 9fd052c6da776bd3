#!/usr/bin/env bash
# Stand-in backend: makes the TLS key pair of the stand-in's HTTPS port (server.p12) and the trust
# store the app's JVM trusts it through (truststore.p12), both with password "standin", for every
# name of ../hosts (as subjectAltNames). Run it again after a host is added to ../hosts.
set -euo pipefail
cd "$(dirname "$0")"
SAN=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' ../hosts)
rm -f server.p12 truststore.p12 server.cer
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
  -dname "CN=stand-in backend" -ext "SAN=${SAN},ip:127.0.0.1" \
  -keystore server.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore server.p12 -storepass standin -file server.cer
keytool -importcert -noprompt -alias standin -file server.cer \
  -keystore truststore.p12 -storetype PKCS12 -storepass standin
rm -f server.cer
