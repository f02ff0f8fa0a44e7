/*
 * Launches the app through AppStart and checks that it lands on LoginActivity showing the password
 * and register texts, looked up from the app's string resources so a changed translation does not
 * break it.
 */
package cynonix.com.smartconnect

import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsOnTheLoginScreenWhenLoggedOut() {
        val activity = AppStart.launch()

        assertEquals(LoginActivity::class.java, activity.javaClass)
        val context = ApplicationProvider.getApplicationContext<SmartConnectApplication>()
        val texts = AppStart.visibleTexts(activity)
        // The whole text list is the failure message.
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.Login_input_password)))
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.Logged_register)))
    }
}
