/*
 * Static local, so changing the provided Activity recomposes the whole subtree under the provider.
 */
package cynonix.com.smartconnect.compose.base

import androidx.activity.ComponentActivity
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal，用于在 Compose 中获取当前的 Activity
 */
val LocalActivity = staticCompositionLocalOf<ComponentActivity> {
    // Reading this without an enclosing provider throws IllegalStateException.
    error("No Activity provided")
}
