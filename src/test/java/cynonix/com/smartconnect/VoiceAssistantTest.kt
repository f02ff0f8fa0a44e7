/*
 * Checks voice-assistant linking from My Account: which tiles carry the linked check mark, linking
 * Alexa through the in-app login page or the Alexa app, Google's deep link, unlinking, and the
 * paths where no link results. redirectOf plays the person on a linking page by fetching it
 * without following redirects and reading where it sends them. openLink then resolves that URI
 * through the manifest's filters, so each test also checks which screen receives the code.
 * backToLinkedTiles leaves and returns to My Account, and reads the tiles only after the link
 * state has loaded again.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.compose.activity.AlexaAuthActivity
import cynonix.com.smartconnect.compose.activity.AlexaSigninActivity
import cynonix.com.smartconnect.compose.activity.MyAccountActivity
import cynonix.com.smartconnect.net.ApiState
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.cloud.CloudStandIn
import standin.mqtt.MqttBrokerStandIn

@RunWith(RobolectricTestRunner::class)
class VoiceAssistantTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()
    private val user = "13800138000"

    @Before fun startCloud() {
        AppStart.startCloud(cloud, broker)
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /** Logs in and opens My Account from the Me tab, once it shows the assistants' tiles. */
    private fun openMyAccount(): MyAccountActivity {
        val main = logInToMain(cloud)
        main.openMeTab()
        // The Me tab's account entry is Compose text: wait for it to render, then tap it by that
        // text.
        await { AppStart.visibleTexts(main).contains("Ann") }
        AppStart.clickText(main, "Ann")
        val account = AppStart.start(main.nextStarted()) as MyAccountActivity
        // Both the tiles and the loaded link info must be there. Later tests read the linking URLs
        // from that Success state.
        await { AppStart.visibleTexts(account).contains("Google Assistant") && account.viewModel.rVoiceAuthInfoResp.value is ApiState.Success }
        return account
    }

    /** The tiles that show the linked check mark. */
    private fun MyAccountActivity.linkedTiles(): List<String> {
        fun root(view: View): RootForTest? = view as? RootForTest
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        // Tiles are read from the merged semantics tree. Each node whose content description
        // contains "Checked" gives its texts, in tree order, which is why Alexa comes before
        // Google Assistant.
        return root(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Checked") == true }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    /** The person comes back to My Account: the linked tiles once it has loaded the link state again. */
    private fun MyAccountActivity.backToLinkedTiles(): List<String> {
        AppStart.leaveAndReturn(this)
        // Returning makes the screen load the link state again. Tiles are read only once that load
        // has succeeded.
        await { viewModel.rVoiceAuthInfoResp.value is ApiState.Success }
        await { true }
        return linkedTiles()
    }

    /** The stand-in linking page at this URL: the person signs in and agrees; where it redirects. */
    private fun redirectOf(url: String): Uri = OkHttpClient.Builder().followRedirects(false).build()
        .newCall(Request.Builder().url(url).build()).execute().use { Uri.parse(it.header("Location")!!) }

    /** Opens a link as Android does: in the app's activity whose filter takes it. */
    private fun openLink(link: Uri): Activity {
        // BROWSABLE with MATCH_DEFAULT_ONLY resolves the way a link tap would. The !! fails the
        // test when no activity's filter takes the link, and setClassName makes the intent
        // explicit for AppStart.start.
        val intent = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        return AppStart.start(intent.setClassName(target.packageName, target.name))
    }

    /** Taps the sign-in button; the Login-with-Amazon page opens, the person goes through it and the page hands back its result. */
    private fun AlexaSigninActivity.signInOnTheLoginPage() {
        click(R.id.btn_alexa_sign_in)
        val request = nextStarted()
        val page = AppStart.start(request)
        val web = page.findViewById<WebView>(R.id.customWebView)
        // The redirect from the login page is handed to the page's WebViewClient as a navigation,
        // and the page must finish on it.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirectOf(shadowOf(web).lastLoadedUrl).toString())
        assertTrue(page.isFinishing)
        // Robolectric does not route results between activities, so the page's result code and
        // intent are delivered to this screen by hand.
        shadowOf(this).receiveResult(request, shadowOf(page).resultCode, shadowOf(page).resultIntent)
    }

    /**
     * With the Alexa app installed (it takes https and http links), opens Alexa's sign-in page and
     * taps sign-in: the page, and what it asks of the Alexa app.
     */
    private fun MyAccountActivity.signInWithTheAlexaApp(): Pair<Activity, Intent> {
        val alexa = ComponentName("com.amazon.dee.app", "com.amazon.dee.app.Main")
        // An activity filter for http and https links makes the Alexa app the target of the
        // sign-in page's authorization link.
        shadowOf(app.packageManager).addActivityIfNotPresent(alexa)
        shadowOf(app.packageManager).addIntentFilterForActivity(alexa, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("https"); addDataScheme("http")
        })
        AppStart.clickText(this, "Alexa")
        val page = AppStart.start(nextStarted())
        page.click(R.id.btn_alexa_sign_in)
        // The sign-in page starts the Alexa app for a result; this is the intent it sent.
        return page to shadowOf(page).nextStartedActivityForResult.intent
    }

    /** Taps the page's unlink button and confirms. */
    private fun Activity.unlink() {
        click(R.id.btn_alexa_Unauthorize)
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirm).performClick()
        // Waits for the revokeAuth call to reach the cloud; the dialog's confirm is what sends it.
        await { cloud.requests.any { it.endsWith("/revokeAuth") } }
    }

    @Test
    fun myAccountShowsWhichAssistantsAreLinked() {
        cloud.linkVoice(user, "google")

        val account = openMyAccount()

        assertEquals(listOf("Google Assistant"), account.linkedTiles())
        // Linked after loading, so the tile appears only once the screen is left and reloaded.
        cloud.linkVoice(user, "alexa")
        assertEquals(listOf("Alexa", "Google Assistant"), account.backToLinkedTiles())
    }

    @Test
    fun alexaLinksThroughTheLoginPageWithoutTheAlexaApp() {
        val account = openMyAccount()

        AppStart.clickText(account, "Alexa")
        val signin = AppStart.start(account.nextStarted()) as AlexaSigninActivity
        signin.signInOnTheLoginPage()

        await { signin.isFinishing }
        assertEquals(listOf("Alexa"), account.backToLinkedTiles())
    }

    @Test
    fun alexaLinksInTheAlexaAppWhenItIsInstalled() {
        val account = openMyAccount()

        val (signin, request) = account.signInWithTheAlexaApp()
        assertEquals("com.amazon.dee.app", request.`package`)
        // The Alexa app: the person agrees, and it hands back the code.
        val link = redirectOf(request.dataString!!)
        shadowOf(signin).receiveResult(request, Activity.RESULT_OK,
            Intent().putExtra("code", link.getQueryParameter("code")).putExtra("state", link.getQueryParameter("state")))

        await { signin.isFinishing }
        assertEquals(listOf("Alexa"), account.backToLinkedTiles())
    }

    @Test
    fun alexasAppLinkBringsTheCodeBackToTheSignInPage() {
        val account = openMyAccount()
        val (_, request) = account.signInWithTheAlexaApp()

        // The redirect URI is opened as a link. The manifest's filter routes it to the sign-in
        // activity, which exchanges the code and finishes.
        val signin = openLink(redirectOf(request.dataString!!))

        assertTrue(signin is AlexaSigninActivity)
        await { signin.isFinishing }
        assertEquals(setOf("alexa"), cloud.linkedVoice(user))
    }

    @Test
    fun aCodeFromALinkingPageTheAppDidNotOpenIsNotExchanged() {
        val account = openMyAccount()
        val info = (account.viewModel.rVoiceAuthInfoResp.value as ApiState.Success).data.data!!

        // Both companion URLs are taken straight from the link info, without any sign-in the app
        // started. The codes they bring back are not exchanged, and neither page closes.
        val alexa = openLink(redirectOf(info.alexaAuthInfo!!.companionAppURL))
        val google = openLink(redirectOf(info.googleAuthInfo!!.companionAppURL))

        assertEquals(emptyList<String>(), account.backToLinkedTiles())
        assertFalse(alexa.isFinishing || google.isFinishing)
        assertFalse(cloud.requests.any { it.endsWith("/exchangeCode") })
    }

    @Test
    fun alexaUnlinksFromItsPage() {
        cloud.linkVoice(user, "alexa")
        val account = openMyAccount()

        AppStart.clickText(account, "Alexa")
        val page = AppStart.start(account.nextStarted())
        // The time label begins with the AuthorizedAt text formatted with an empty argument, so
        // only that prefix is compared.
        assertTrue(page.text(R.id.tv_time).startsWith(app.getString(R.string.Alexa_AuthorizedAt, "")))
        page.unlink()

        await { page.isFinishing }
        assertEquals(emptyList<String>(), account.backToLinkedTiles())
    }

    @Test
    fun googleLinksThroughItsDeepLinkAndUnlinks() {
        val account = openMyAccount()

        AppStart.clickText(account, "Google Assistant")
        val signin = AppStart.start(account.nextStarted())
        signin.click(R.id.btn_alexa_sign_in)
        // Google's linking, in the browser, ends in the app's deep link.
        val back = openLink(redirectOf(signin.nextStarted().dataString!!))
        await { back.isFinishing }
        assertEquals(listOf("Google Assistant"), account.backToLinkedTiles())

        AppStart.clickText(account, "Google Assistant")
        val page = AppStart.start(account.nextStarted())
        page.unlink()
        await { page.isFinishing }
        assertEquals(emptyList<String>(), account.backToLinkedTiles())
    }

    @Test
    fun aRedirectWithoutACodeExchangesNothing() {
        // The cloud's login page redirects with an error and no code.
        cloud.linkDeclined = true
        val account = openMyAccount()
        AppStart.clickText(account, "Alexa")
        val signin = AppStart.start(account.nextStarted()) as AlexaSigninActivity

        signin.signInOnTheLoginPage()

        // The error from the redirect is kept on the sign-in screen, which stays open and makes no
        // exchange call.
        assertEquals("access_denied", signin.error)
        assertFalse(signin.isFinishing)
        assertFalse(cloud.requests.contains("iotmanager/deviceVoice/alexa/exchangeCode"))
    }

    @Test
    fun aRefusedExchangeLeavesAlexaUnlinked() {
        val account = openMyAccount()
        val (_, request) = account.signInWithTheAlexaApp()
        // The state is the real one from the request, so only the made-up code makes the cloud
        // refuse the exchange.
        val state = request.data!!.getQueryParameter("state")

        val signin = openLink(Uri.parse("https://us.auth-redirect.example/alexa?code=made-up&state=$state")) as AlexaSigninActivity

        await { signin.viewModel.deviceVoiceExchangeBoolean.value is ApiState.Error }
        assertFalse(signin.isFinishing)
        assertEquals(emptyList<String>(), account.backToLinkedTiles())
    }

    @Test
    fun unlinkingWhatIsNoLongerLinkedKeepsThePage() {
        cloud.linkVoice(user, "alexa")
        val account = openMyAccount()
        // Unlinked meanwhile, in the Alexa app.
        cloud.unlinkVoice(user, "alexa")

        AppStart.clickText(account, "Alexa")
        val page = AppStart.start(account.nextStarted()) as AlexaAuthActivity
        page.unlink()

        // Revoking what the cloud no longer has fails. The page stays open, and the tile shows
        // unlinked after reloading.
        await { page.viewModel.revodeauthBoolean.value is ApiState.Error }
        assertFalse(page.isFinishing)
        assertEquals(emptyList<String>(), account.backToLinkedTiles())
    }
}
