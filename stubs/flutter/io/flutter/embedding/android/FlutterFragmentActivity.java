// Stand-in for Flutter's engine (the Flutter host program is not served here).
// An activity that shows an empty FrameLayout where Flutter would render, attaches a cached (or
// new) FlutterEngine in onCreate and hands it to configureFlutterEngine in the first onStart, as the
// real one does when its FlutterFragment (added in onCreate) attaches.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterFragmentActivity extends FragmentActivity {
    /** Intent extra read by the default getCachedEngineId. */
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterEngine flutterEngine;
    private boolean configured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));

        String engineId = getCachedEngineId();
        if (engineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(engineId);
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in "
                        + "the FlutterEngineCache: '" + engineId + "'");
            }
        } else {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!configured) {
            configured = true;
            // The base method is empty here. The library's default registers the app's generated
            // plugins on the engine.
            configureFlutterEngine(flutterEngine);
        }
    }

    /** Id of a FlutterEngineCache engine to use; null makes the activity create its own. */
    public String getCachedEngineId() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    /** Called once, from the first onStart, with the engine; subclasses set up their channels here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine this activity uses (null before onCreate). */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
