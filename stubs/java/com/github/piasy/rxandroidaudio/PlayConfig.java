// Stand-in for piasy RxAndroidAudio's PlayConfig (served by no registry the build uses). The
// project only declares a field of this type and never builds or reads one, so it has no members.
package com.github.piasy.rxandroidaudio;

public class PlayConfig {
}
