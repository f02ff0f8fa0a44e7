/*
 * Keeps in-memory listeners for token-expiry news and calls them on the main thread.
 * notifyTokenExpired only posts those calls, and returns at once whether any listener was
 * registered at that moment.
 */
package cynonix.com.smartconnect.login

import android.os.Handler
import android.os.Looper

object EventBusEx {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tokenListeners = mutableListOf<(Boolean) -> Unit>()

    fun registerTokenListener(listener: (Boolean) -> Unit) {
        tokenListeners.add(listener)
    }

    fun unregisterTokenListener(listener: (Boolean) -> Unit) {
        tokenListeners.remove(listener)
    }

    fun notifyTokenExpired(expired: Boolean):Boolean {
        mainHandler.post {
            tokenListeners.forEach { it(expired) }
        }
        return tokenListeners.isNotEmpty()
    }
}
