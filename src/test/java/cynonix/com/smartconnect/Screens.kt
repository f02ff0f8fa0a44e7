/*
 * Helpers shared by the Robolectric tests: a polling await that drives the main looper while other
 * threads answer, short view actions by id, and the login flow that the screen tests start from.
 * logInToMain adds the account, grants location, launches the app, and logs in with the captcha
 * answer the cloud served. logInToMainWithTabs and openMeTab then cope with the main screen
 * rebuilding its tabs when the nav menu arrives.
 */
package cynonix.com.smartconnect

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.cloud.CloudStandIn

/** Runs the main looper, [stepMs] of its time at a go, until the condition holds; the app's network calls answer on other threads. */
fun await(timeoutMs: Long = 15_000, stepMs: Long = 20, condition: () -> Boolean) {
    // The timeout counts wall-clock time, since idleFor advances only the main looper's own clock.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Advances the paused main looper by stepMs and runs whatever falls due. The condition is
        // checked afterwards, so even a condition that is already true costs one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (condition()) return
        // check throws IllegalStateException when time runs out. SettingsTest's awaitText turns
        // that into an AssertionError.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        // The sleep gives network threads real time to post their answers to the looper.
        Thread.sleep(20)
    }
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
}

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The next activity this one starts, waited for. */
fun Activity.nextStarted(): Intent {
    // peek leaves the intent in the queue and the next call removes it, so each call consumes one
    // started activity.
    await { shadowOf(this).peekNextStartedActivity() != null }
    return shadowOf(this).nextStartedActivity
}

/** The text of the app's last toast (its own layout, or a plain one). */
fun latestToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
    ?: ShadowToast.getTextOfLatestToast()?.toString()

/** Waits for the screen's captcha (the last one served) and types its answer. */
fun Activity.answerCaptcha(cloud: CloudStandIn) {
    // The image is set only once the captcha has arrived, and only then is lastCaptchaAnswer the
    // answer for this screen.
    await { findViewById<ImageView>(R.id.captchaImage).drawable != null }
    type(R.id.captchaInput, cloud.lastCaptchaAnswer()!!)
}

fun logIn(cloud: CloudStandIn, login: Activity, phone: String, password: String) {
    login.type(R.id.emailInput, phone)
    login.type(R.id.passwordInput, password)
    login.answerCaptcha(cloud)
    login.click(R.id.login_in)
}

/** Logs in through the launcher's login screen and opens the main screen it hands on to. */
fun logInToMain(cloud: CloudStandIn, phone: String = "13800138000", password: String = "Secret123"): Activity {
    cloud.addAccount(phone, password, nickName = "Ann")
    // The person allows location when the home screen asks.
    shadowOf(ApplicationProvider.getApplicationContext<Application>())
        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val login = AppStart.launch()
    logIn(cloud, login, phone, password)
    // On success the login screen starts the main screen. A failed login therefore shows up here
    // as a timeout.
    return AppStart.start(login.nextStarted())
}

/** [logInToMain], then the main screen with the cloud's nav menu in its tabs. The screen rebuilds its
 *  tabs only for an answer within 300 ms of its request, by the machine's clock; a later answer is only
 *  saved, so then the screen is started again, as the person's next start would, and shows it. */
fun logInToMainWithTabs(cloud: CloudStandIn): Activity {
    val main = logInToMain(cloud)
    // The menus saved from the cloud that are marked shown, with isShow == 1.
    val shown = { SharedPreferencesUtil.getInstance(main).getNavMenuList("nav_menu_list").filter { it.isShow == 1 } }
    await { shown().map { it.menuKey }.toSet() == cloud.shownMenus }
    val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
    // The bar holds the shown menus plus two fixed tabs, so three shown menus give five tabs. Any
    // other count means the answer came too late, and the screen is restarted with its own intent
    // so it reads the saved menu.
    return if (tabs.size() == shown().size + 2) main else AppStart.start(main.intent)
}

/** Opens the main screen's Me tab. The tabs are rebuilt when the nav menu arrives, which drops the
 *  choice, so it is made again until the tab shows. */
fun Activity.openMeTab() {
    val tabs = findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigationView)
    await {
        // Selecting only when the tab is not already selected, on every poll, repeats the choice
        // after a rebuild has dropped it.
        if (tabs.selectedItemId != R.id.nav_profile) tabs.selectedItemId = R.id.nav_profile
        getString(R.string.Me_Setting) in AppStart.visibleTexts(this)
    }
}
