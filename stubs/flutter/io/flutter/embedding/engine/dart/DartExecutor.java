// Stand-in for Flutter's engine (the Flutter host program is not served here).
// Holds the engine's BinaryMessenger and remembers which Dart entrypoint was "started"; no Dart
// code runs: whatever plays the Dart side uses the messenger's Dart-side API.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Unlike the library's executor, it does not itself implement BinaryMessenger.
 */
public class DartExecutor {
    private static final String TAG = "DartExecutor";

    private final BinaryMessenger binaryMessenger = new BinaryMessenger();
    private DartEntrypoint entrypoint;

    public DartExecutor() {
    }

    /** Starts the entrypoint once; later calls are ignored with a warning, as the engine does. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /** The entrypoint that was started, or null. */
    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The app bundle's main(). */
        public static DartEntrypoint createDefault() {
            // The bundle path is fixed here. The library asks its loader for the app bundle path.
            return new DartEntrypoint("flutter_assets", "main");
        }

        @Override
        public String toString() {
            return pathToBundle + ":" + dartEntrypointFunctionName;
        }
    }
}
