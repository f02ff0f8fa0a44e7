/*
 * Keeps one shared timestamp pair for the whole app, so a click anywhere within 500 ms of the last
 * accepted click counts as fast.
 */
package cynonix.com.smartconnect.util

import android.os.SystemClock

/**
 * App-wide click debounce: one window shared by every caller.
 */
object ClickUtils {

    private const val MIN_CLICK_INTERVAL_MS = 500L

    /**
     * -1 marks "no click yet", which keeps the first click from ever counting as fast.
     */
    private var lastClickElapsed = -1L
    private var lastClickWall = -1L

    /**
     * True when the previous accepted click was less than 500 ms ago. Rejected clicks do not move
     * the window, and the first click is never fast.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val elapsed = SystemClock.elapsedRealtime()
        val wall = System.currentTimeMillis()
        // Both clocks must agree, so a clock that was reset or jumped back never blocks a click.
        val fast = lastClickElapsed >= 0 &&
                elapsed - lastClickElapsed in 0L until MIN_CLICK_INTERVAL_MS &&
                wall - lastClickWall in 0L until MIN_CLICK_INTERVAL_MS
        // Example: a click is accepted at 1000 ms. One at 1300 ms is fast and leaves the window at
        // 1000. One at 1550 ms is 550 ms later, so it is accepted and moves the window.
        if (!fast) {
            lastClickElapsed = elapsed
            lastClickWall = wall
        }
        return fast
    }
}
