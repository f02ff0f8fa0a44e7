/*
 * Writes one debug log line for each of the five lifecycle callbacks it overrides, all under one
 * tag. Nothing is logged until a lifecycle owner adds it as an observer.
 */
package cynonix.com.smartconnect

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleObserver : DefaultLifecycleObserver {
    private val TAG = "AppLifecycle"

    override fun onCreate(owner: LifecycleOwner) {
        Log.d(TAG, "应用进程创建")
    }

    override fun onStart(owner: LifecycleOwner) {
        Log.d(TAG, "应用进入前台 - 用户可以看到应用")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.d(TAG, "应用完全活跃且可交互")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.d(TAG, "应用部分不可见")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d(TAG, "应用进入后台 - 用户看不到应用了")
    }
}
