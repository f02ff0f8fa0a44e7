/*
 * Forwards debug, warning and error messages to android.util.Log with the caller's tag.
 */
package cynonix.com.smartconnect.util

import android.util.Log

/**
 * Thin wrapper over android.util.Log so app logging goes through one place.
 */
object LogUtil {

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
