// Stand-in for Flutter's engine (the Flutter host program is not served here).
// Owns a DartExecutor (with its BinaryMessenger) and a NavigationChannel; no Dart VM is started.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * Has none of the library engine's other channels, plugins or renderer.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor;
    private final NavigationChannel navigationChannel;

    /** The real engine uses the context to find its assets; the stand-in needs nothing from it. */
    public FlutterEngine(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        dartExecutor = new DartExecutor();
        navigationChannel = new NavigationChannel(dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }
}
