package cynonix.com.smartconnect

import android.app.Activity
import android.widget.CheckBox
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.register.PhoneRegisterActivity
import cynonix.com.smartconnect.register.PhoneRegisterEndActivity
import cynonix.com.smartconnect.forget.PhoneForgetPasswordCompleteActivity
import cynonix.com.smartconnect.forget.PhoneForgetPasswordStartActivity
import cynonix.com.smartconnect.forget.ForgetPasswordCompleteActivity
import cynonix.com.smartconnect.forget.ForgetPasswordStartActivity
import cynonix.com.smartconnect.register.RegisterActivity
import cynonix.com.smartconnect.register.RegisterEndActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.cloud.CloudStandIn
import standin.google.GoogleSignInStandIn
import standin.google.ShadowGoogleApiAvailability

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val cloud = CloudStandIn()
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()

    @Before fun startCloud() { cloud.start() }
    @After fun stopCloud() {
        AppStart.closeAll()
        cloud.close()
    }

    private fun Activity.answerCaptcha() = answerCaptcha(cloud)

    /**
     * Counts the log entries that begin with "captcha ". The expired-captcha test expects two of
     * them: the one answered at the start and the one fetched after the expiry.
     */
    private fun captchasServed() = cloud.log.count { it.startsWith("captcha ") }

    private fun logIn(login: Activity, phone: String, password: String) = logIn(cloud, login, phone, password)

    @Test
    fun logInWithPhonePasswordAndCaptcha() {
        cloud.addAccount("13800138000", "Secret123")
        val login = AppStart.launch()

        logIn(login, "13800138000", "Secret123")

        // Only the class name of the intent the login screen started is checked. That activity is
        // not built here.
        assertEquals(MainActivity::class.java.name, login.nextStarted().component!!.className)
        assertTrue(LoginManager.isLoggedIn(app))
        // Mode 0 is MODE_PRIVATE. The login is expected to save the phone number under user_name
        // in app_shared_prefs.
        assertEquals("13800138000", login.getSharedPreferences("app_shared_prefs", 0).getString("user_name", null))
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        cloud.addAccount("13800138000", "Secret123")
        val login = AppStart.launch()

        logIn(login, "13800138000", "Wrong1234")

        // This is a wait rather than a direct assertion, because the refusal comes back after the
        // request and not during the click.
        await { latestToast() == "Wrong account or password" }
        assertFalse(LoginManager.isLoggedIn(app))
    }

    @Test
    fun expiredCaptchaFetchesANewOne() {
        cloud.addAccount("13800138000", "Secret123")
        val login = AppStart.launch()
        login.answerCaptcha()
        cloud.expireCaptchas()

        login.type(R.id.emailInput, "13800138000")
        login.type(R.id.passwordInput, "Secret123")
        login.click(R.id.login_in)

        await { captchasServed() == 2 }
        await { latestToast() == "The captcha has expired" }
        assertFalse(LoginManager.isLoggedIn(app))
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeSending() {
        val login = AppStart.launch()
        login.answerCaptcha()
        login.type(R.id.emailInput, "13800138000")
        login.type(R.id.passwordInput, "")

        login.click(R.id.login_in)

        assertEquals(app.getString(R.string.Login_input_password), latestToast())
        // No log entry starts with "token", which shows the empty password stopped the login
        // before any token request was made.
        assertFalse(cloud.log.any { it.startsWith("token") })
    }

    @Test
    fun registerByPhoneThenLogIn() {
        val login = AppStart.launch()
        login.click(R.id.registerButton)
        // The requested screen is started by hand through AppStart, so its controller joins the
        // list that closeAll destroys.
        val register = AppStart.start(login.nextStarted())
        register.type(R.id.emailInput, "13900139000")
        register.type(R.id.passwordInput, "Secret123")
        register.type(R.id.confirmPasswordInput, "Secret123")
        // The agreement box is ticked directly on the CheckBox, with no click.
        register.findViewById<CheckBox>(R.id.agreeCheckbox).isChecked = true
        register.answerCaptcha()
        register.click(R.id.registerButton)

        val end = AppStart.start(register.nextStarted())
        assertEquals(PhoneRegisterEndActivity::class.java, end.javaClass)
        await { cloud.lastCode("13900139000") != null }
        end.typeCode(cloud.lastCode("13900139000")!!)
        end.click(R.id.verifyButton)

        val again = AppStart.start(end.nextStarted())
        assertEquals(LoginActivity::class.java, again.javaClass)
        // After registration, the login screen comes back with the new number already filled in.
        assertEquals("13900139000", again.text(R.id.emailInput))
        again.answerCaptcha()
        again.click(R.id.login_in)
        assertEquals(MainActivity::class.java.name, again.nextStarted().component!!.className)
    }

    @Test
    fun registerRefusesABadPhoneOrAWeakPassword() {
        // This test skips the login screen and opens the phone registration screen by intent.
        val register = AppStart.start(android.content.Intent(app, PhoneRegisterActivity::class.java))
        register.answerCaptcha()
        register.findViewById<CheckBox>(R.id.agreeCheckbox).isChecked = true

        // "12345" is too short to be a phone number, so the format error is shown.
        register.type(R.id.emailInput, "12345")
        register.click(R.id.registerButton)
        assertEquals(app.getString(R.string.Register_Emailformat_error_phone), latestToast())

        register.type(R.id.emailInput, "13900139000")
        // With a valid number, the password "short" is refused with the uppercase-letters message.
        register.type(R.id.passwordInput, "short")
        register.type(R.id.confirmPasswordInput, "short")
        register.click(R.id.registerButton)
        assertEquals(app.getString(R.string.Forgot_uppercase_letters), latestToast())
        assertTrue(cloud.log.none { it.startsWith("code for") })
    }

    @Test
    fun forgotPasswordByPhoneThenLogIn() {
        cloud.addAccount("13800138000", "Secret123")
        val login = AppStart.launch()
        // The number is typed on the login screen first. With it filled in, the forgotten-password
        // link is expected to open the phone variant of the start screen.
        login.type(R.id.emailInput, "13800138000")
        login.click(R.id.tv_login_forget_password)
        val start = AppStart.start(login.nextStarted())
        assertEquals(PhoneForgetPasswordStartActivity::class.java, start.javaClass)
        start.answerCaptcha()
        start.type(R.id.emailInput, "13800138000")
        start.click(R.id.btn_submit)

        val code = AppStart.start(start.nextStarted())
        await { cloud.lastCode("13800138000") != null }
        code.typeCode(cloud.lastCode("13800138000")!!)
        code.click(R.id.verifyButton)

        val complete = AppStart.start(code.nextStarted())
        assertEquals(PhoneForgetPasswordCompleteActivity::class.java, complete.javaClass)
        complete.type(R.id.passwordInput, "Newpass456")
        complete.type(R.id.confirmPasswordInput, "Newpass456")
        complete.click(R.id.registerButton)

        val again = AppStart.start(complete.nextStarted())
        assertEquals("Newpass456", cloud.account("13800138000")!!.password)
        logIn(again, "13800138000", "Newpass456")
        assertEquals(MainActivity::class.java.name, again.nextStarted().component!!.className)
    }

    /**
     * Types each character into its own box, digit1 to digit6 in order. A code longer than six
     * characters would index past the list and throw.
     */
    private fun Activity.typeCode(code: String) = code.forEachIndexed { i, digit ->
        type(listOf(R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5, R.id.digit6)[i], digit.toString())
    }

    @Test
    fun registerByEmailScreens() {
        val register = AppStart.start(android.content.Intent(app, RegisterActivity::class.java))
        register.type(R.id.emailInput, "ann@example.com")
        register.type(R.id.passwordInput, "Secret123")
        register.type(R.id.confirmPasswordInput, "Secret123")
        register.findViewById<CheckBox>(R.id.agreeCheckbox).isChecked = true
        register.answerCaptcha()
        register.click(R.id.registerButton)

        val end = AppStart.start(register.nextStarted())
        assertEquals(RegisterEndActivity::class.java, end.javaClass)
        await { cloud.lastCode("ann@example.com") != null }
        end.typeCode(cloud.lastCode("ann@example.com")!!)
        end.click(R.id.verifyButton)

        await { cloud.account("ann@example.com")?.password == "Secret123" }
    }

    @Test
    fun forgotPasswordByEmailScreens() {
        cloud.addAccount("ann@example.com", "Secret123")
        val start = AppStart.start(android.content.Intent(app, ForgetPasswordStartActivity::class.java))
        start.type(R.id.emailInput, "ann@example.com")
        start.answerCaptcha()
        start.click(R.id.btn_submit)

        val code = AppStart.start(start.nextStarted())
        await { cloud.lastCode("ann@example.com") != null }
        code.typeCode(cloud.lastCode("ann@example.com")!!)
        code.click(R.id.verifyButton)

        val complete = AppStart.start(code.nextStarted())
        assertEquals(ForgetPasswordCompleteActivity::class.java, complete.javaClass)
        complete.type(R.id.passwordInput, "Newpass456")
        complete.type(R.id.confirmPasswordInput, "Newpass456")
        complete.click(R.id.registerButton)

        await { cloud.account("ann@example.com")!!.password == "Newpass456" }
    }

    @Test
    fun anExpiredTokenTakesTheScreenBackToLogin() {
        cloud.addAccount("13800138000", "Secret123")
        val login = AppStart.launch()
        logIn(login, "13800138000", "Secret123")
        val main = AppStart.start(login.nextStarted())
        cloud.expireTokens()

        // Rebuilding the home screen makes it start up again with the expired token.
        main.recreate()

        // The home tab may ask for the location permission first.
        await { shadowOf(main).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        await { !LoginManager.isLoggedIn(app) }
    }

    /**
     * The Config swaps in a shadow for GoogleApiAvailability. Its package is listed as
     * instrumented so that Robolectric can shadow a class from outside the Android framework.
     */
    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class], instrumentedPackages = ["com.google.android.gms.common.GoogleApiAvailability"])
    fun googleLogIn() {
        // The availability flag is static, so the finally block resets it and later tests see
        // Google services as unavailable.
        ShadowGoogleApiAvailability.available = true
        try {
            val login = AppStart.launch()
            // The sign-in button forwards its inner button's clicks to the app's listener.
            login.findViewById<android.view.ViewGroup>(R.id.sign_in_google).getChildAt(0).performClick()
            val signIn = login.nextStarted()
            shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInStandIn.signedIn("ann@example.com"))

            assertEquals(MainActivity::class.java.name, login.nextStarted().component!!.className)
            assertTrue(LoginManager.isLoggedIn(app))
            assertTrue(cloud.log.contains("token for ann@example.com"))
        } finally {
            ShadowGoogleApiAvailability.available = false
        }
    }
}
