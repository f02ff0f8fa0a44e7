/*
 * Runs the splash screen and login screen, and sends a user who is already logged in straight to
 * the home screen once a menu of navigation tabs is ready. Splash timing, login state and menu
 * readiness live in flags that a coroutine, the view-model observers and the cache check all set,
 * and checkNavigationConditions opens MainActivity only once all of them agree. Users who are not
 * logged in stay on the form. They log in with account, password and a captcha image whose uuid
 * must be fetched first, or through Google sign-in. Both success paths store the login and then
 * reuse the menu request to move on to the home screen.
 */
package cynonix.com.smartconnect.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.activity.LegalPrivacyActivity
import cynonix.com.smartconnect.activity.LegalUserActivity
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityLoginBinding
import cynonix.com.smartconnect.forget.PhoneForgetPasswordStartActivity
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.home.viewmodel.DeviceDataModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.register.PhoneRegisterActivity
import cynonix.com.smartconnect.util.BitmapUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

@AndroidEntryPoint(BaseActivity::class)
class LoginActivity : Hilt_LoginActivity<ActivityLoginBinding, LoginViewModel>() {
    /**
     * Stays null until the captcha observer gets a code-200 response, and a login request is only
     * sent while it holds a value.
     */
    private var uuid: String? = null // getCode 返回的uuid，用来 login 登录时带上
    private lateinit var googleSignInClient: GoogleSignInClient
    private val deviceDataModel: DeviceDataModel by viewModels()
    /**
     * Request code for the Google sign-in activity; onActivityResult handles only results that
     * carry this code.
     */
    private val RC_SIGN_IN = 9002
    private var isPhoneLogin = true // 默认选中手机
    private lateinit var splashScreen: SplashScreen
    private var startTime: Long = 0

    //标记闪屏启动时间是否达到100ms
    private var isSplashMinTimeElapsed = false
    
    //标记获取数据是否成功
    private var isNavMenuDataSuccess = false
    
    //闪屏最小显示时间(ms)
    private val minSplashTime = 100L
    

    
    //标记用户是否已登录
    private var isUserLoggedIn = false
    
    //标记是否已经触发页面跳转
    private var isNavigationTriggered = false



    override fun createViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }


    /**
     * Starts the splash timer and installs the splash screen; the AndroidX splash-screen library
     * requires installSplashScreen to run before the content view is set.
     */
    override fun initScreen() {
        startTime = System.currentTimeMillis()
        
        // 使用SplashScreen API配置启动页
        splashScreen = installSplashScreen()
        
        // 配置闪屏保持条件：检查是否已登录
        splashScreen.setKeepOnScreenCondition {
            // 如果用户已登录，闪屏最短显示100ms并等待获取导航菜单数据
            // 如果用户未登录，直接显示100ms即可
            if (isUserLoggedIn) {
                // For a logged-in user the splash stays until both the 100 ms minimum has passed
                // and menu data is ready; for example, menu data arriving at 40 ms still keeps it
                // until 100 ms.
                !isSplashMinTimeElapsed || !isNavMenuDataSuccess
            } else {
                // A user who is not logged in is held only for the 100 ms minimum and then sees
                // the login form.
                !isSplashMinTimeElapsed
            }
        }
        
        // 设置闪屏最小显示时间为100ms
        lifecycleScope.launch {
            // The flag is set after the delay, so a check that ran earlier with the menu already
            // cached could not navigate; this call gives it another chance.
            delay(minSplashTime)
            isSplashMinTimeElapsed = true
            checkNavigationConditions()
        }
    }
    
    /**
     * 检查登录状态并请求导航菜单数据
     */
    private fun checkLoginStatusAndRequestNavMenu() {
        // 检测用户是否已登录
        isUserLoggedIn = LoginManager.isLoggedIn(this)
        // Records the first launch by storing isOpenApp as true when it is not yet set.
        val has = SharedPreferencesUtil.getInstance(this).get("isOpenApp",false)
        if(!has){
            SharedPreferencesUtil.getInstance(this).put("isOpenApp",true)
        }
        // The not-logged-in branch still calls the check, but it returns without navigating
        // because isUserLoggedIn is false.
        if (isUserLoggedIn) {
            // 已登录用户：请求导航菜单数据
            requestNavMenuData()
        }else{
            // 未登录用户：直接检查跳转条件
            checkNavigationConditions()
        }
    }
    
    /**
     * 请求导航菜单数据
     */
    private fun requestNavMenuData() {
        // 检查本地缓存中是否存在导航菜单数据
        val sharedPrefsUtil = SharedPreferencesUtil.getInstance(this)
        // A non-empty cached list lets the app skip the network request on later launches.
        val navMenuList = sharedPrefsUtil.getNavMenuList("nav_menu_list")
        println("====naMeuList:$navMenuList")
        if (navMenuList.isEmpty()) {
            // 本地缓存中不存在，通过 ViewModel 获取数据
            val storeText = getString(R.string.TabBar_Store)
            val forumText = getString(R.string.TabBar_Forum)
            // The localized store and forum tab titles are passed to the view model, whose result
            // arrives in the rGetNavMenuRespData observer in setupViews.
            viewModel.mockGetNavMenuResponse(storeText, forumText)
        } else {
            // 本地缓存中存在数据，标记已完成
            isUserLoggedIn = true
            // isUserLoggedIn is also set here because after a fresh login it still holds the false
            // value read at startup.
            isNavMenuDataSuccess = true
            checkNavigationConditions()
        }
    }
    
    /**
     * 检查所有条件是否满足，触发页面跳转
     */
    private fun checkNavigationConditions() {
        // 已登录、最短时间已到且导航数据就绪时跳转
        if (!isNavigationTriggered && isUserLoggedIn && isSplashMinTimeElapsed && isNavMenuDataSuccess) {
            // 标记已触发跳转，防止重复执行
            isNavigationTriggered = true
            // isNavigationTriggered is set first, so later success, error or timer callbacks
            // cannot open MainActivity a second time.
            navigateToMainActivity()
        }
    }
    
    // 页面跳转方法
    fun navigateToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the existing task, so Back from MainActivity
        // cannot return to the login screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private lateinit var registerLauncher: ActivityResultLauncher<Intent>

    private lateinit var forgetPasswordLauncher: ActivityResultLauncher<Intent>



    /**
     * 第一次打开app的时候，询问要不要选中“服务协议”和“隐私政策”
     */
    private fun checkAgreement() {
        // Agreement acceptance is kept in its own app_prefs file, apart from
        // SharedPreferencesUtil, and defaults to false, so the dialog shows until the agree button
        // is pressed.
        val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        if (!sharedPreferences.getBoolean("user_agreement_accepted", false)) {
            showAgreementDialog(sharedPreferences)
        }
    }

    private fun showAgreementDialog(prefs: SharedPreferences) {
        // 构建完全自定义的 Dialog 布局
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(40, 40, 40, 40)
            background = ContextCompat.getDrawable(context, R.drawable.bg_dialog_round)
        }

        // 标题（20sp）
        val titleView = TextView(this).apply {
            text = "服务协议和隐私政策"
            textSize = 20f
            setPadding(0, 0, 0, 32)
            setTextColor(ContextCompat.getColor(this@LoginActivity, android.R.color.black))
            textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        }
        container.addView(titleView)

        // 计算链接位置
        val agreementText = "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于:为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "您可阅读《服务协议》和《隐私政策》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。"
        
        // The link spans are located by searching the full text for these bracketed titles;
        // indexOf gives -1 when a title is missing, and the checks below skip that span.
        val serviceAgreementText = "《服务协议》"
        val privacyPolicyText = "《隐私政策》"
        
        val serviceAgreementStart = agreementText.indexOf(serviceAgreementText)
        val serviceAgreementEnd = serviceAgreementStart + serviceAgreementText.length
        
        val privacyPolicyStart = agreementText.indexOf(privacyPolicyText)
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicyText.length

        // 创建Spannable字符串，添加点击事件和样式
        val spannableString = SpannableStringBuilder(agreementText)
        
        // 设置链接颜色
        val linkColor = ContextCompat.getColor(this, R.color.link_text_color)
        
        // 设置《服务协议》的点击事件
        if (serviceAgreementStart >= 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link;
            // updateDrawState turns the default underline off and applies the link colour.
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@LoginActivity, LegalUserActivity::class.java)
                        startActivity(intent)
                    }
                    
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = false
                    }
                },
                serviceAgreementStart,
                serviceAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // 设置《隐私政策》的点击事件
        if (privacyPolicyStart >= 0) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(this@LoginActivity, LegalPrivacyActivity::class.java)
                        startActivity(intent)
                    }
                    
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = false
                    }
                },
                privacyPolicyStart,
                privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 正文
        val dialog = AlertDialog.Builder(this)
            .setView(container)
            .setCancelable(false)
            .create()

        // ClickableSpan taps reach onClick only when LinkMovementMethod is set on the TextView.
        val contentView = TextView(this).apply {
            text = spannableString
            movementMethod = LinkMovementMethod.getInstance()
            setPadding(0, 0, 0, 40)
        }
        container.addView(contentView)

        // 按钮顺序：退出应用、暂不同意、同意并继续
        val btnExit = android.widget.Button(this).apply {
            // The dialog cannot be cancelled, so one of these three buttons is the only way to
            // close it.
            text = "退出应用"
            setOnClickListener {
                dialog.dismiss()
                finishAffinity()
                // finishAffinity closes this task's activities, then System.exit ends the process.
                System.exit(0)
            }
        }
        container.addView(btnExit)

        val btnCancel = android.widget.Button(this).apply {
            text = "暂不同意"
            // Nothing is saved here, so checkAgreement shows the dialog again the next time
            // setupViews runs.
            setOnClickListener {
                dialog.dismiss()
            }
        }
        container.addView(btnCancel)

        val btnAgree = android.widget.Button(this).apply {
            text = "同意并继续"
            setOnClickListener {
                prefs.edit().putBoolean("user_agreement_accepted", true).apply()
                dialog.dismiss()
            }
        }
        container.addView(btnAgree)

        // A transparent window background lets the rounded drawable on the container show as the
        // dialog's shape.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent) // 去掉默认背景
        dialog.show()
    }

    /**
     * Syncs the network banner with the current state and fetches a fresh captcha, with a new
     * uuid, on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        viewModel.refreshCaptcha()
    }


    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts when it
            // returns there, so no UI updates happen while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@LoginActivity).networkState.collect { isConnected ->
                    if (isConnected) {
                        showNetworkConnected()
                    } else {
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }

    fun initConfig() {


    }

    private fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    private fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }

    /**
     * Sets up the form, checks login status, fills in saved credentials, registers result
     * launchers and observers, and shows the agreement dialog when needed.
     */
    override fun setupViews() {
        binding.llOther.visibility = View.GONE
        binding.llGoogleSignIn.visibility = View.GONE

        // 当前构建环境固定为 AC
        val isChina = "AC" == "AC"
        // 根据环境设置图标和hint
        val registerIconRes = if (isChina) R.mipmap.icon_phone_number else R.mipmap.icon_email_number
        val emailHint = if (isChina) getString(R.string.Register_input_phone) else getString(R.string.Register_input_email)

        binding.ivEmailIcon.setImageResource(registerIconRes)
        binding.emailInput.hint = emailHint

        // Login status must be read here, before any navigation check can pass.
        checkLoginStatusAndRequestNavMenu()

        LoginState.loginCompleted()

        ScreenUtils.setBold(binding.title,true)

        // 获取用户信息
        val userName = SharedPreferencesUtil.getInstance(this).get("user_name","")
        // The saved password is put back in the field with the cursor at its end.
        val userPassword = SharedPreferencesUtil.getInstance(this).get("user_password","")

        binding.emailInput.setText(userName)
        // The clear button is shown even when the saved account name is empty.
        binding.clearButton.visibility = View.VISIBLE
        
        binding.passwordInput.setText(userPassword)
        binding.passwordInput.setSelection(userPassword.length)


        // 设置输入框禁止输入空格
        binding.emailInput.disableSpaces()
        binding.passwordInput.disableSpaces()
        binding.captchaInput.disableSpaces()

        // 监听网络状态
        startNetworkMonitoring()


        // Activity Result launchers have to be registered before the activity reaches STARTED.
        // Both launchers reload the account name that the next screen saved, but only when it
        // returns RESULT_OK.
        registerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // 从 SharedPreferences 中获取保存的信息
                    val userName = SharedPreferencesUtil.getInstance(this).get("user_name", "")
                    binding.emailInput.setText(userName) // 设置账号
                }
            }

        forgetPasswordLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // 从 SharedPreferences 中获取保存的信息
                    val userName = SharedPreferencesUtil.getInstance(this).get("user_name", "")
                    binding.emailInput.setText(userName) // 设置账号
                }
            }

        // 点击 ImageView 切换密码可见性
        binding.togglePasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.passwordInput, binding.togglePasswordVisibility)
        }


        // 点击刷新验证码
        binding.captchaImage.setOnClickListener {
            viewModel.refreshCaptcha()
        }

        //判断是否已同意协议
        checkAgreement()

        // 登录
        binding.loginIn.setOnClickListener {
            // Checks run in order (account, password, captcha) and stop at the first empty field;
            // text is trimmed first, so input of only spaces counts as empty.
            val inputUsername = binding.emailInput.text.trim()
            // 验证输入是否为空
            if (inputUsername.isEmpty()) {
                val msg = getString(R.string.Register_input_phone)
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, msg)
                return@setOnClickListener
            }

            val password = binding.passwordInput.text.trim()

            // 验证输入是否为空
            if (password.isEmpty()) {
                ToastUtils.showErroriOSStyleToast(
                    this@LoginActivity,
                    getString(R.string.Login_input_password)
                )
                return@setOnClickListener
            }

            // After all three fields pass, the login request is sent only if a captcha uuid has
            // arrived; otherwise the tap does nothing.
            val captcha = binding.captchaInput.text.trim()

            // 验证输入是否为空
            if (captcha.isEmpty()) {
                ToastUtils.showErroriOSStyleToast(
                    this@LoginActivity,
                    getString(R.string.Forgot_password_txcode)
                )
                return@setOnClickListener
            }

            //开始登陆
            uuid?.let { viewModel.login(inputUsername.toString(), password.toString(),captcha.toString(), it) }
        }

        binding.registerButton.setOnClickListener {
            // 处理注册逻辑
            println("================login 手机")
            val intent = Intent(this@LoginActivity, PhoneRegisterActivity::class.java)
            registerLauncher.launch(intent)

        }
        //忘记密码
        binding.tvLoginForgetPassword.setOnClickListener {
            // 处理忘记密码逻辑
            println("================login 手机")
            val intent = Intent(this@LoginActivity, PhoneForgetPasswordStartActivity::class.java)
            // The trimmed account text is passed as emailSave so the reset screen can fill it in.
            intent.putExtra("emailSave",binding.emailInput.text.toString().trim())
            forgetPasswordLauncher.launch(intent)
        }

        // 配置 Google 登录选项
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        // 初始化 GoogleSignInClient
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // 设置点击事件，触发 Google 登录
        binding.signInGoogle.setOnClickListener {

            // Without Google Play services a toast is shown and no sign-in intent is started.
            if (!SmartConnectApplication.getInstance().isGooglePlayServicesAvailable()) {
                ToastUtils.showErroriOSStyleToast(
                    this@LoginActivity,
                    getString(R.string.error_google_play_services_not_supported)
                )
                return@setOnClickListener
            }

            try {
                val signInIntent = googleSignInClient.signInIntent
                // The result comes back through onActivityResult, which matches it by RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            } catch (e: ActivityNotFoundException) {
                Log.e("=========GoogleSignIn", "Google Play Services not available", e)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("=========GoogleSignIn", "Sign-in error", e)
            }
        }

        
        // 观察导航菜单数据响应
        viewModel.rGetNavMenuRespData.observe(this) { state ->
            when (state) {
                is ApiState.Loading -> {
                    // 加载中，保持闪屏和最小显示时间计时
                }
                is ApiState.Success -> {
                    // 获取成功，缓存数据并标记完成
                    val data = state.data.data
                    // A successful response caches the list under nav_menu_list, so the next
                    // launch skips the request.
                    val sharedPrefsUtil = SharedPreferencesUtil.getInstance(this)
                    sharedPrefsUtil.saveNavMenuList("nav_menu_list", data)
                    isUserLoggedIn = true // 确保登录状态
                    isNavMenuDataSuccess = true
                    checkNavigationConditions()
                }
                is ApiState.Error -> {
                    // 获取失败，仍然允许跳转并提示错误
                    isUserLoggedIn = true
                    // On error the menu-ready flag is still set, so a logged-in user moves on to
                    // MainActivity anyway and a toast shows the message or a default text.
                    isNavMenuDataSuccess = true // 设为true以允许跳转
                    checkNavigationConditions()
                    ToastUtils.showErroriOSStyleToast(this, state.message ?: "Failed to get navigation data")
                }
                is ApiState.Initing ->{
                    // 初始状态，不处理
                }
            }
        }


        // 观察验证码响应
        viewModel.code.observe(this, Observer { response ->
            // 验证码有效（code == 200）
            if (response.code == 200) {
                // A code-200 captcha reply replaces the uuid, decodes the Base64 image and clears
                // the old captcha input, because the previous code no longer matches.
                uuid = response.uuid // 更新字段
                val bitmap = BitmapUtils.base64ToBitmap(response.img)
                binding.captchaImage.setImageBitmap(bitmap)
                binding.captchaInput.setText("")

            } else {
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, response.msg)
            }
        })

        // 观察登录响应
        viewModel.loginResp.observe(this, Observer { response ->
            // 登录成功（code == 200）
            if (response.code == 200) {
                // 登录成功处理逻辑
                // 例如：保存token，跳转到主界面等
                SharedPreferencesUtil.getInstance(this).put("login_type","common")
                // On success the login type is stored as common, cached device data, avatar and
                // nickname are cleared for the new account, and the login is saved.
                ToastUtils.showiOSStyleToast(
                    this@LoginActivity, R.string.Login_logining,
                    Toast.LENGTH_SHORT, R.mipmap.icon_white_loading
                )
                
                val oldUserName = SharedPreferencesUtil.getInstance(this).get("user_name","")

                deviceDataModel.clearAllDevices()

                SharedPreferencesUtil.getInstance(this).remove("avatar")
                SharedPreferencesUtil.getInstance(this).remove("nickName")
                println("=================nickName(loading):"+(SharedPreferencesUtil.getInstance(this).get("nickName","") as String))


                // The saved account and password come from the form fields; the token and its
                // expiry come from the response.
                LoginManager.saveLoginInfo(
                    this@LoginActivity,
                    binding.emailInput.text.toString(),
                    binding.passwordInput.text.toString(),
                    response.data.access_token,
                    response.data.expires_in
                )

                ToastUtils.showiOSStyleToast(
                    this@LoginActivity, R.string.Login_success
                )

                initConfig()

                //跳转主页
                requestNavMenuData()

            }else if( "captcha.is.expired.error" == response.errCode) {
                // An expired captcha shows the server message and fetches a new image and uuid,
                // since the old captcha cannot be reused.
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, response.msg)
                viewModel.refreshCaptcha()
            }else {
                // 登录失败，提示错误信息
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, response.msg)

            }
        })


        // 观察 Google 登录响应
        viewModel.loginByGoogle.observe(this, Observer { response ->
            // 登录成功（code == 200）
            if (response.code == 200) {
                // 登录成功处理逻辑
                // 例如：保存token，跳转到主界面等
                SharedPreferencesUtil.getInstance(this).put("login_type","google")
                // Google success follows the same steps as the normal login, except that the login
                // type is stored as google.
                ToastUtils.showiOSStyleToast(
                    this@LoginActivity, R.string.Login_logining,
                    Toast.LENGTH_SHORT, R.mipmap.icon_white_loading
                )

                val oldUserName = SharedPreferencesUtil.getInstance(this).get("user_name","")

                deviceDataModel.clearAllDevices()

                SharedPreferencesUtil.getInstance(this).remove("avatar")
                SharedPreferencesUtil.getInstance(this).remove("nickName")

                // The account and password saved here are read from the form fields, not from the
                // Google account.
                LoginManager.saveLoginInfo(
                    this@LoginActivity,
                    binding.emailInput.text.toString(),
                    binding.passwordInput.text.toString(),
                    response.data.access_token,
                    response.data.expires_in
                )

                ToastUtils.showiOSStyleToast(
                    this@LoginActivity, R.string.Login_success
                )

                initConfig()

                // Reuses the menu request to move on: it reads the cache or waits for the
                // observer, and both paths set isUserLoggedIn and the menu-ready flag before
                // navigating.
                requestNavMenuData()

            } else if( "captcha.is.expired.error" == response.errCode) {
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, response.msg)
                    viewModel.refreshCaptcha()
                }else {
                // 登录失败，提示错误信息
                ToastUtils.showErroriOSStyleToast(this@LoginActivity, response.msg)

            }
        })

        // 监听输入框文本变化
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            // Shows the clear button only when the trimmed account text is not empty.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            // Both flags belong to this watcher instance. isFirstInput makes the replacement below
            // happen only once, and isProcessing stops a second trigger before the posted block
            // runs.
            private var isFirstInput = true // 标记是否是首次输入
            private var isProcessing = false // 防止重复处理

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Triggers on the first single-character insertion, for example typing over the
                // saved password, when one character is added and none is removed.
                if (isFirstInput && !isProcessing && count == 1 && before == 0) {
                    isProcessing = true
                    // 使用延迟逻辑，在输入完成后处理文本替换
                    binding.passwordInput.post {
                        // The posted block runs after the current edit is done and replaces the
                        // whole field with its last character, so the prefilled password is
                        // dropped; for example, saved text abc plus a typed d at the end leaves
                        // just d.
                        val lastChar = s?.last()?.toString() ?: ""
                        binding.passwordInput.setText(lastChar)
                        binding.passwordInput.setSelection(lastChar.length) // 将光标移到末尾
                        isFirstInput = false // 标记首次输入完成
                        isProcessing = false
                        binding.togglePasswordVisibility.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })

        // 清空输入框
        binding.clearButton.setOnClickListener {
            binding.emailInput.setText("")
        }

        // 监听输入框文本变化
        binding.captchaInput.addTextChangedListener(object : TextWatcher {
            // Shows the captcha clear button only while the trimmed captcha text is not empty.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton2.visibility = View.VISIBLE
                } else {
                    binding.clearButton2.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 清空输入框
        binding.clearButton2.setOnClickListener {
            binding.captchaInput.setText("")
        }

        // 清除 client_id rootCA
        SharedPreferencesUtil.getInstance(this).remove("clientId")
        // These removals run every time setupViews runs, so any stored client id and root CA are
        // gone whenever the login screen is set up.
        SharedPreferencesUtil.getInstance(this).remove("rootCa")

    }

    // 写回调处理方法
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that path logs
            // the status code and passes null on.
            val account = completedTask.getResult(ApiException::class.java)
            updateUI(account)
        } catch (e: ApiException) {
            Log.w("googleTAG:", "signInResult:failed code=" + e.statusCode)
            updateUI(null)
        }
    }

    /**
     * Only a non-null account with a non-null ID token is sent to the view model, and any other
     * result is ignored.
     */
    private fun updateUI(account: GoogleSignInAccount?) {
        if (account != null) {
            val token = account.idToken
            if (token != null) {
                viewModel.loginByGoogle(token.toString())
            }
        }
    }

    // 切换密码显示/隐藏
    private fun togglePasswordVisibility(editText: EditText, icon: ImageView) {
        // Visibility is detected by an exact match with the visible-password variation, so any
        // other inputType value is treated as hidden and switched to visible.
        if (editText.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // 隐藏密码
            icon.setImageResource(R.mipmap.input_password_show)
            editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            // 显示密码
            icon.setImageResource(R.mipmap.input_password_hide)
            editText.inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        // Changing inputType can move the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.text.length)
    }


    /**
     * Shows view-model messages as error toasts; a null string or a null or -1 resource id is
     * skipped.
     */
    override fun observeData() {
        super.observeData()
        // 观察Toast消息
        viewModel.toastMessage.observe(this) { message ->
            message?.let {
                ToastUtils.showErroriOSStyleToast(
                    this@LoginActivity,
                    it
                )
            }
        }

        viewModel.toastMessageResId.observe(this) { messageResId ->
            if (messageResId != null && messageResId != -1) {
                ToastUtils.showErroriOSStyleToast(
                    this@LoginActivity,
                    messageResId
                )
            }
        }
    }
}
