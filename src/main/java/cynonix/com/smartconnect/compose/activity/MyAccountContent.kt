/*
 * Composable entry point that draws the account screen by calling MyAccountScreen on the given
 * activity.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.compose.runtime.Composable

@Composable
fun MyAccountContent(activity: MyAccountActivity) {
    activity.MyAccountScreen()
}
