// Stand-in for the desugar runtime helper (com.google.devtools.build.android.desugar.runtime), which the Android Gradle Plugin used to inject and no registry here serves: only the members this project calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
