// Stand-in for Flutter's engine (the Flutter host program is not served here).
// Records the routes the app sets or pushes, so a reader can see which page the engine shows,
// and also sends them as calls on the "flutter/navigation" channel for a Dart-side handler.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * Has no popRoute, unlike the library's channel.
 */
public class NavigationChannel {
    public static final String CHANNEL = "flutter/navigation";

    private final MethodChannel channel;
    private String initialRoute;
    private final List<String> pushedRoutes = new ArrayList<>();

    public NavigationChannel(DartExecutor dartExecutor) {
        // No codec is set here. The library's navigation channel encodes with JSONMethodCodec.
        channel = new MethodChannel(dartExecutor.getBinaryMessenger(), CHANNEL);
    }

    public void setInitialRoute(String initialRoute) {
        synchronized (this) {
            this.initialRoute = initialRoute;
        }
        channel.invokeMethod("setInitialRoute", initialRoute);
    }

    public void pushRoute(String route) {
        synchronized (this) {
            pushedRoutes.add(route);
        }
        channel.invokeMethod("pushRoute", route);
    }

    /** The last route given to setInitialRoute, or null. */
    public synchronized String getInitialRoute() {
        return initialRoute;
    }

    /** Every route given to pushRoute, oldest first. */
    public synchronized List<String> getPushedRoutes() {
        return new ArrayList<>(pushedRoutes);
    }

    /** The page shown: the last pushed route, else the initial route (null if neither). */
    public synchronized String getCurrentRoute() {
        return pushedRoutes.isEmpty() ? initialRoute : pushedRoutes.get(pushedRoutes.size() - 1);
    }
}
