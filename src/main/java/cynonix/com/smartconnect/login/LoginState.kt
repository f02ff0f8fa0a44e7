/*
 * Opens LoginActivity from the top activity at most once, until loginCompleted clears the guard.
 * Each launch also finishes all activities tracked by AppHolder.
 */
package cynonix.com.smartconnect.login

import android.app.Activity
import android.content.Intent
import cynonix.com.smartconnect.common.AppHolder

object LoginState {
    private var isLoginInProgress = false

    fun attemptLogin() {
        // 检测当前activity
        val currentActivity = AppHolder.instance.topActivity
        // Nothing happens if a launch is already pending, if no activity is on top, or if the top
        // activity is LoginActivity itself.
        if (!isLoginInProgress && currentActivity != null) {
            if (currentActivity.javaClass.name != LoginActivity::class.java.getName()) {
                isLoginInProgress = true
                startLoginActivity(currentActivity)
            }
        }
    }

    fun loginCompleted() {
        isLoginInProgress = false
    }

    private fun startLoginActivity(activity: Activity) {
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
        AppHolder.instance.finishAll()
    }
}
