// Stand-in for the desugar runtime's ThrowableExtension (Bazel/D8 desugaring writes calls to it
// into compiled bytecode; no registry serves it). Prints the throwable's stack trace, suppressed
// exceptions included, to standard error.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
