// Stand-in for Flutter's engine (the Flutter host program is not served here).
// Process-wide map of engines by id, as the real cache.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no remove or clear methods, unlike the library's cache.
 */
public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    FlutterEngineCache() {
    }

    /** Caches the engine under id, replacing any earlier one; a null engine removes the id. */
    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    public synchronized FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public synchronized boolean contains(String engineId) {
        return engines.containsKey(engineId);
    }
}
