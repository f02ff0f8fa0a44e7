/*
 * Covers the Me tab's account screen, settings and about pages against the cloud. Compose is
 * driven through semantics nodes gathered from every shown window, so dialogs and bottom sheets
 * are reached as well as activities. Each test logs in, opens a screen from its row, and follows
 * the started intents one at a time. It then checks the cloud's accounts and request log and the
 * app's shared preferences. Tests that change process-wide state, such as the security manager,
 * the theme flag or the exit flag, put it back before the next test runs.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import com.kyleduo.switchbutton.SwitchButton
import com.yalantis.ucrop.UCropActivity
import cynonix.com.smartconnect.activity.LegalPrivacyActivity
import cynonix.com.smartconnect.common.AppHolder
import cynonix.com.smartconnect.compose.activity.AboutActivity
import cynonix.com.smartconnect.compose.activity.DarkSystemActivity
import cynonix.com.smartconnect.compose.activity.EnvironmentSwitchActivity
import cynonix.com.smartconnect.compose.activity.LanguageSelectActivity
import cynonix.com.smartconnect.compose.activity.MyAccountActivity
import cynonix.com.smartconnect.compose.activity.RegionSelectActivity
import cynonix.com.smartconnect.compose.activity.SettingActivity
import cynonix.com.smartconnect.compose.activity.UserExperienceActivity
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.net.Constant
import cynonix.com.smartconnect.net.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.cloud.CloudStandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val cloud = CloudStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    @Before fun startCloud() { cloud.start() }

    @After fun stopCloud() {
        AppStart.closeAll()
        cloud.close()
    }

    /** The Compose roots of every window shown: the activities' and their dialogs' and sheets'. */
    private fun composeRoots(): List<RootForTest> {
        // WindowManagerGlobal keeps every attached window's root view in mViews. Reading that list
        // by reflection reaches dialog and sheet windows that no activity's decor view holds.
        val views = ReflectionHelpers.getField<List<View>>(android.view.WindowManagerGlobal.getInstance(), "mViews")
        val roots = mutableListOf<RootForTest>()
        fun walk(view: View) {
            // Hidden windows and views are skipped, so texts on a dismissed dialog or a covered
            // screen are not found.
            if (!view.isShown) return
            if (view is RootForTest) roots.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        views.toList().forEach(::walk)
        return roots
    }

    /**
     * Unlike NotificationTest's nodes, this forces no layout; the trees are read as they stand.
     */
    private fun nodes() = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    /** The texts on every window shown. */
    private fun shown(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Waits for [text] to show on some window. */
    private fun awaitText(text: String) =
        try { await { text in shown() } } catch (e: IllegalStateException) { throw AssertionError("no $text in ${shown()}") }

    /** Taps the element showing [text], in whichever window it is. */
    private fun tap(text: String) {
        awaitText(text)
        // A text can show before its clickable element has its action, so the tap waits for a
        // clickable node with that text.
        await { nodes().any { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true } }
        // last prefers a later window, so a dialog over a screen wins over the same text behind
        // it.
        val node = nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types into the one text field shown. */
    private fun typeText(text: String) {
        await { nodes().any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        // SetText replaces the field's whole content; it does not append.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    private fun Activity.started(type: Class<out Activity>): Activity {
        val intent = nextStarted()
        // The started screen's class is checked before it starts, so a wrong screen fails here
        // rather than later.
        assertEquals(type.name, intent.component!!.className)
        return AppStart.start(intent)
    }

    /** Logs in to an account holding [permissions] and opens the Me tab. */
    private fun openMeTab(permissions: List<String> = emptyList()): Activity {
        val main = logInToMain(cloud)
        // The permissions are set after login and before the Me tab opens.
        cloud.account("13800138000")!!.permissions = permissions
        main.openMeTab()
        await { "Ann" in AppStart.visibleTexts(main) }
        return main
    }

    private fun openMyAccount(): Activity {
        val main = openMeTab()
        // Tapping the nickname on the Me tab opens the account screen.
        AppStart.clickText(main, "Ann")
        val account = main.started(MyAccountActivity::class.java)
        awaitText("13800138000")
        return account
    }

    private fun openSettings(permissions: List<String> = emptyList()): Activity {
        val main = openMeTab(permissions)
        AppStart.clickText(main, app.getString(R.string.Me_Setting))
        return main.started(SettingActivity::class.java)
    }

    private fun changeNickname(name: String) {
        // Tapping the current nickname opens the editor. The confirm button uses the same string
        // as the other confirmations in these tests.
        tap("Ann")
        typeText(name)
        tap(app.getString(R.string.Me_fromthe_album_ok))
    }

    @Test
    fun myAccountShowsTheProfileAndChangesTheNickname() {
        openMyAccount()

        changeNickname("Annie")

        await { cloud.account("13800138000")!!.nickName == "Annie" }
        await { "Annie" in shown() }
    }

    @Test
    fun theNicknameRefusesBlankTooLongSpecialCharactersAndEmoji() {
        openMyAccount()

        // Each bad name must bring its own toast: only spaces, 21 characters, markup characters,
        // and an emoji written as a surrogate pair.
        listOf("   " to R.string.Me_enter_a_nickname, "a".repeat(21) to R.string.Me_Modify_betweenCharacters,
            "Ann<b>" to R.string.Me_AnicsSpecialkname, "Ann\uD83D\uDE00" to R.string.Me_AnicsSpecialkname).forEach { (name, message) ->
            changeNickname(name)
            await { latestToast() == app.getString(message) }
        }
        // None of the names reached the cloud: the nickname is unchanged and no profile request
        // was sent.
        assertEquals("Ann", cloud.account("13800138000")!!.nickName)
        assertFalse(cloud.requests.contains("system/user/profile"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop decodes and cuts the picture for real
    fun theAvatarIsPickedCroppedUploadedAndShown() {
        val account = openMyAccount()
        val picked = File(app.cacheDir, "picked.png")
        // Writes a real 200 by 200 PNG into the cache, because uCrop decodes the file.
        picked.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        tap(app.getString(R.string.Me_changeAvatar))
        tap(app.getString(R.string.Me_fromthe_album))
        // The album choice asks for content with ACTION_GET_CONTENT. The result hands back the
        // file's Uri as the picked image.
        val picker = shadowOf(account).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // The picked image leads to uCrop's screen, started for a result, which is run here for
        // real.
        val crop = shadowOf(account).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        val cropper = AppStart.start(crop.intent)
        // The crop menu item works only once the image view holds the decoded drawable.
        await { cropper.findViewById<View>(com.yalantis.ucrop.R.id.image_view_crop)?.let { (it as com.yalantis.ucrop.view.GestureCropImageView).drawable != null } == true }
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop)
        await { cropper.isFinishing }
        // The cropper's result code and intent are passed back to the account screen as its
        // activity result.
        shadowOf(account).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        await { cloud.account("13800138000")!!.avatar.isNotEmpty() }
        // The saved avatar must equal the value the cloud stored, which shows that the app kept
        // the upload's answer.
        await { app.getSharedPreferences("app_shared_prefs", 0).getString("avatar", null) == cloud.account("13800138000")!!.avatar }
    }

    @Test
    fun deletingTheAccountGoesBackToLoginAndTheAccountIsGone() {
        // A second account checks that only the logged-in account is deleted.
        cloud.addAccount("13900139000", "Other123")
        val account = openMyAccount()

        tap(app.getString(R.string.Me_Unsubscribe))
        tap(app.getString(R.string.Me_fromthe_album_ok))

        assertEquals(LoginActivity::class.java.name, account.nextStarted().component!!.className)
        assertEquals(null, cloud.account("13800138000"))
        assertTrue(cloud.account("13900139000") != null)
        await { !LoginManager.isLoggedIn(app) }
    }

    @Test
    fun theCloudRefusingTheDeletionKeepsTheAccountAndTheScreen() {
        // The cloud refuses to destroy this account and answers with this message.
        cloud.undeletable["13800138000"] = "This account still owns devices"
        val account = openMyAccount()

        tap(app.getString(R.string.Me_Unsubscribe))
        tap(app.getString(R.string.Me_fromthe_album_ok))

        // Waiting for the request makes sure the deletion was asked for before the state is
        // checked.
        await { cloud.requests.contains("system/user/destroy") }
        assertTrue(cloud.account("13800138000") != null)
        assertTrue(LoginManager.isLoggedIn(app))
        assertFalse(account.isFinishing)
    }

    @Test
    fun loggingOutGoesBackToLogin() {
        val account = openMyAccount()

        tap(app.getString(R.string.Me_Log_Out))
        tap(app.getString(R.string.Me_fromthe_album_ok))

        assertEquals(LoginActivity::class.java.name, account.nextStarted().component!!.className)
        assertTrue(cloud.requests.contains("auth/logout"))
        await { !LoginManager.isLoggedIn(app) }
    }

    @Test
    fun settingsShowRegionLanguageDarkModeAndTheEnvironmentRow() {
        // With this permission the settings list also shows the environment switch row.
        val settings = openSettings(listOf("iotmanager:type:add"))

        await { shown().containsAll(listOf(app.getString(R.string.Setting_Region), app.getString(R.string.Language_Selection),
            app.getString(R.string.MODEL_SYSTEMCLOSED), app.getString(R.string.ENVIRONMENT_SWITCH))) }
        tap(app.getString(R.string.ENVIRONMENT_SWITCH))
        settings.started(EnvironmentSwitchActivity::class.java)
    }

    @Test
    @Config(qualifiers = "fr-rFR") // a phone language that the language list does not offer
    fun settingsOpenOnAPhoneInAnotherLanguage() {
        // Under fr-FR, which the language list does not offer, the settings screen must still show
        // its language row.
        openSettings()
        awaitText(app.getString(R.string.Language_Selection))
    }

    @Test
    fun aRegionIsFoundBySearchingSavedAndShown() {
        val settings = openSettings()
        tap(app.getString(R.string.Setting_Region))
        val regions = settings.started(RegionSelectActivity::class.java)

        // Typing part of a name filters the region list.
        typeText("Germ")
        awaitText("Germany")
        tap("Germany")

        await { regions.isFinishing }
        // The region is saved under its resource entry name, not its shown text. The settings row
        // shows the name once the region screen has closed.
        assertEquals("Region_Germany", app.getSharedPreferences("app_shared_prefs", 0).getString("Select_Region_Res_EntityName", null))
        awaitText("Germany")
    }

    @Test
    fun aRegionSearchWithNoMatchSaysSo() {
        val settings = openSettings()
        tap(app.getString(R.string.Setting_Region))
        settings.started(RegionSelectActivity::class.java)

        typeText("zzzz")

        await { app.getString(R.string.Region_Nohascontrory) in shown() }
    }

    @Test
    fun choosingALanguageSavesItAndTheAppRestartsInIt() {
        val settings = openSettings()
        tap(app.getString(R.string.Language_Selection))
        val languages = settings.started(LanguageSelectActivity::class.java)

        tap(app.getString(R.string.SETTING_ITEM_LANGUAGE_OPTION_JAPAN))

        // Choosing a language restarts at MainActivity, and the new screen's configuration already
        // uses the saved code.
        val main = languages.started(MainActivity::class.java)
        assertEquals("ja", LanguageUtils.getSavedLanguage(app))
        assertEquals("ja", main.resources.configuration.locales[0].language)
        assertEquals("ja", app.getSharedPreferences("app_shared_prefs", 0).getString("Select_Language_Code", null))
    }

    @Test
    fun darkModeFollowsTheSystemAndRestartsTheMainScreen() {
        val settings = openSettings()
        tap(app.getString(R.string.MODEL_DarkMode))
        val dark = settings.started(DarkSystemActivity::class.java)

        // Setting isChecked alone is enough to save the choice and restart the main screen, as the
        // checks below expect.
        dark.findViewById<SwitchButton>(R.id.switch_toggle1)!!.isChecked = true

        assertEquals(MainActivity::class.java.name, dark.nextStarted().component!!.className)
        assertTrue(AppTheme.followSystem)
        assertTrue(app.getSharedPreferences("app_shared_prefs", 0).getBoolean("theme_mode", false))
        // followSystem is shared state, so it is reset here for later tests.
        AppTheme.followSystem = false
    }

    @Test
    fun theTestEnvironmentIsSavedTheLoginClearedAndTheAppExits() {
        val settings = openSettings(listOf("iotmanager:type:add"))
        tap(app.getString(R.string.ENVIRONMENT_SWITCH))
        settings.started(EnvironmentSwitchActivity::class.java)
        val exits = mutableListOf<Int>()
        // The security manager records each exit status and throws, so System.exit cannot end the
        // test JVM. Every other permission check passes.
        @Suppress("DEPRECATION") System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) { exits.add(status); throw SecurityException("exit $status") }
            override fun checkPermission(perm: java.security.Permission) {}
        })
        try {
            tap(app.getString(R.string.ENVIRONMENT_TEST))

            await { !LoginManager.isLoggedIn(app) }
            assertEquals("test", app.getSharedPreferences("app_shared_prefs", 0).getString("selected_environment_code", null))
            // Closing the last screen is what leads the app to exit, which is recorded as status
            // 0.
            AppStart.closeAll() // the last screen gone, the app ends its process
            assertEquals(listOf(0), exits)
        } finally {
            // Removed whatever happens, so later tests run without it.
            @Suppress("DEPRECATION") System.setSecurityManager(null)
            // The next test plays a new process, where the app has not asked to exit.
            ReflectionHelpers.setField(AppHolder.instance, "isCompleteExit", false)
        }
    }

    @Test
    fun theBaseUrlIsTheSavedEnvironmentsUnlessThisMachineIsSet() {
        val prefs = app.getSharedPreferences("app_shared_prefs", 0)
        // commit writes synchronously, so currentBaseUrl reads the new value straight away.
        prefs.edit().putString("selected_environment_code", "test").commit()
        // While the system property is set, it takes precedence over the saved environment.
        assertEquals(System.getProperty(RetrofitClient.BASE_URL_PROPERTY), RetrofitClient.currentBaseUrl())
        // With the property cleared, "test" maps to Constant.BASE_URL and "production" to
        // Constant.BASE_URL_REALEASE_AC.
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        assertEquals(Constant.BASE_URL, RetrofitClient.currentBaseUrl())
        prefs.edit().putString("selected_environment_code", "production").commit()
        assertEquals(Constant.BASE_URL_REALEASE_AC, RetrofitClient.currentBaseUrl())
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        val main = openMeTab()
        AppStart.clickText(main, app.getString(R.string.Me_About))
        val about = main.started(AboutActivity::class.java)
        await { shown().any { it.contains("1.0.0") } }

        tap(app.getString(R.string.Register_read_service_agreement))
        val privacy = about.started(LegalPrivacyActivity::class.java)

        val web = privacy.findViewById<WebView>(R.id.customWebView)
        // The shadow records the last URL loaded into the WebView, which is checked for the
        // privacy path.
        await { shadowOf(web).lastLoadedUrl?.contains("/privacy") == true }
    }

    @Test
    fun theUserExperienceScreenStarts() {
        val screen = AppStart.start(Intent(app, UserExperienceActivity::class.java))
        // Passes once the started screen has composed any text.
        await { screen.javaClass == UserExperienceActivity::class.java && shown().isNotEmpty() }
    }
}
