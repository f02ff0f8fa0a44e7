/*
 * Registers an account with a phone number, a password typed twice and an image captcha.
 * setupViews wires the inputs, the LiveData observers and a two-link agreement text, and it starts
 * a network watcher that shows or hides the error banner. Each onResume asks the view model for a
 * new captcha, and the captcha observer stores the uuid that register() must send. register()
 * checks the fields in a fixed order and sends the start request only once a uuid exists. A
 * successful start opens PhoneRegisterEndActivity with the account and the server uuid.
 */
package cynonix.com.smartconnect.register

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.BuildConfig
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.activity.LegalPrivacyActivity
import cynonix.com.smartconnect.activity.LegalUserActivity
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityRegsiterPhoneBinding
import cynonix.com.smartconnect.net.bean.RegisterEmailStartBody
import cynonix.com.smartconnect.util.BitmapUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ToastUtils

class PhoneRegisterActivity : BaseActivity<ActivityRegsiterPhoneBinding, RegisterViewModel>() {

    /**
     * Ties the typed captcha answer to the image on screen. It stays null until a captcha response
     * with code 200 arrives, and each new image replaces it. While it is null, register() sends
     * nothing.
     */
    private var uuid: String? = null

    override fun getViewModelClass(): Class<RegisterViewModel> = RegisterViewModel::class.java

    override fun createViewBinding(): ActivityRegsiterPhoneBinding {
        return ActivityRegsiterPhoneBinding.inflate(layoutInflater)
    }

    /**
     * Reports RESULT_OK with an empty Intent, the same result the close button gives.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * repeatOnLifecycle cancels the collection when the screen stops and restarts it on start, so
     * the banner is updated only while the screen is at least STARTED.
     */
    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@PhoneRegisterActivity).networkState.collect { isConnected ->
                    if (isConnected) {
                        showNetworkConnected()
                    } else {
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }

    fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }
    
    override fun setupViews() {
        // Only the "AC" flavor shows the phone icon; every other flavor uses the email icon.
        val icon = if (BuildConfig.FLAVOR == "AC") {
            R.mipmap.icon_phone_number
        } else {
            R.mipmap.icon_email_number
        }
        binding.ivEmailIcon.setImageResource(icon)
        ScreenUtils.setBold(binding.title, true)
        // 禁用空格
        binding.emailInput.disableSpaces()
        binding.passwordInput.disableSpaces()
        binding.confirmPasswordInput.disableSpaces()
        binding.captchaInput.disableSpaces()


        binding.togglePasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.passwordInput, binding.togglePasswordVisibility)
        }

        binding.toggleConfirmPasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.confirmPasswordInput, binding.toggleConfirmPasswordVisibility)
        }

        // 设置网络状态监听
        startNetworkMonitoring()


        // Tapping the image requests a fresh captcha, which the code observer then installs.
        binding.captchaImage.setOnClickListener {
            refreshCaptcha()
        }

        binding.registerButton.setOnClickListener {
           register()
        }

        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish()

        }

        //验证码
        viewModel.code.observe(this) {
            // On success the base64 image is decoded and shown. The old answer is cleared because
            // it belonged to the previous image, and the new uuid is kept. On failure only a toast
            // appears and the previous uuid stays in place.
            if (it.code == 200) {
                binding.captchaImage.setImageBitmap(BitmapUtils.base64ToBitmap(it.img))
                binding.captchaInput.setText("")
                uuid = it.uuid
            } else {
                ToastUtils.showErroriOSStyleToast(this, it.msg)
            }
        }


        viewModel.registerStartR.observe(this) {

            if (it.code == 200) {
                // These values are read when the response arrives, not when the button was tapped,
                // so any edit made in between is what gets passed on.
                val account_id = binding.emailInput.text.toString()
                val password = binding.passwordInput.text.toString()
                ToastUtils.showiOSStyleToast(
                    this,
                    R.string.Logged_registrationBegins_phone
                )
                val intent = Intent(this, PhoneRegisterEndActivity::class.java)
                // The "email" extra carries the phone number, because this field holds the phone.
                intent.putExtra("email", account_id)
                intent.putExtra("uuid", it.data.uuid)
                intent.putExtra("type", "register")
                intent.putExtra("password", password)
                startActivity(intent)
            } else if ("captcha.is.expired.error" == it.errCode) {

                // An expired captcha gets a new image, and with it a new uuid, so the user can
                // retry without leaving the screen.
                ToastUtils.showErroriOSStyleToast(this, it.msg)
                viewModel.refreshCaptcha()

            } else {
                ToastUtils.showErroriOSStyleToast(this, it.msg)
            }
        }




        //监听输入变化，显示/隐藏清除按钮
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // The clear button shows only when the trimmed text is non-empty. A value of only
            // whitespace keeps it hidden.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE
                } else {
                    binding.clearButton.visibility = View.GONE
                }
            }
        })
        binding.clearButton.setOnClickListener {
            binding.emailInput.setText("")
        }
        binding.captchaInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton2.visibility = View.VISIBLE
                } else {
                    binding.clearButton2.visibility = View.GONE
                }
            }
        })


        binding.clearButton2.setOnClickListener {
            binding.captchaInput.setText("")
        }

        // 设置注册协议的可点击文本
        // 定义每个部分的文字
        val part1 = getString(R.string.Register_read) + " "
        // Every part except the last ends with a space, and that space counts in its length. So a
        // link span also covers its trailing space. For example, with part1 "Read " (5) and part2
        // "User Agreement " (15), the user link spans [5, 20).
        val part2 = getString(R.string.Register_read_user_agreement) + " "
        val part3 = getString(R.string.Register_read_and) + " "
        val part4 = getString(R.string.Register_read_service_agreement)

        // 合并成完整文本
        val fullText = part1 + part2 + part3 + part4

        val spannableString = SpannableStringBuilder(fullText)

        // 设置颜色
        val linkColor = ContextCompat.getColor(this, R.color.link_text_color)

        // 设置用户协议的范围
        val userAgreementStart = part1.length
        // End is exclusive. The user-agreement span is exactly part2, including its trailing
        // space.
        val userAgreementEnd = userAgreementStart + part2.length

        val userAgreementClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 处理用户协议点击事件，跳转到协议页面
                val intent = Intent(this@PhoneRegisterActivity, LegalUserActivity::class.java)
                startActivity(intent)
            }

            // Without this override, ClickableSpan draws the default underlined link style. Here
            // the link gets the theme colour and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            userAgreementClick,
            userAgreementStart,
            userAgreementEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置隐私政策的范围
        val privacyPolicyStart = userAgreementEnd + part3.length
        // This skips part3, the unlinked joining word and its space, so the privacy link covers
        // all of part4 up to the end of fullText.
        val privacyPolicyEnd = privacyPolicyStart + part4.length

        val privacyPolicyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 处理隐私政策点击事件，跳转到隐私政策页面
                val intent = Intent(this@PhoneRegisterActivity, LegalPrivacyActivity::class.java)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            privacyPolicyClick,
            privacyPolicyStart,
            privacyPolicyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.agreementText.text = spannableString
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan.onClick,
        // so neither link would open.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null message is skipped, and a resource id of -1 counts as "no message".
     */
    override fun observeData() {
        super.observeData()
        viewModel.toastMessage.observe(this) { message ->
            if (message != null) {
                ToastUtils.showErroriOSStyleToast(this, message)
            }
        }
        viewModel.toastMessageResId.observe(this) { resId ->
            if (resId != null && resId != -1) {
                ToastUtils.showErroriOSStyleToast(this, resId)
            }
        }

    }


    /**
     * The check is an exact equality with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the value the else
     * branch sets. Any other inputType, including whatever the layout starts with, counts as
     * hidden, so the first tap reveals the text. Changing inputType can move the caret, which is
     * why the selection is reset.
     */
    private fun togglePasswordVisibility(editText: EditText, icon: ImageView) {
        if (editText.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            icon.setImageResource(R.mipmap.input_password_show)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            icon.setImageResource(R.mipmap.input_password_hide)
            editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        editText.setSelection(editText.text.length) // Move cursor to end
    }

    private fun initPasswordVisibility(editText: EditText) {
        // Sets the masked type, the same value the toggle uses for the hidden state.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    /**
     * The banner is set at once from the current connection state rather than waiting for the flow
     * to emit. The captcha is refreshed on every resume, so returning from the agreement pages or
     * the next step shows a new image and clears the old answer.
     */
    override fun onResume() {
        super.onResume()
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        refreshCaptcha()
    }

    private fun refreshCaptcha() {
        viewModel.refreshCaptcha()
    }
    fun containsIllegalChars(password: String): Boolean {
        // Allows only ASCII letters, digits and the listed punctuation, with one or more
        // characters. For example, "abc 1" has a space, fails the match and returns true, and so
        // does any non-ASCII letter.
        val regex = Regex("^[a-zA-Z0-9!@#$%^&*()_+\\-=\\[\\]{};':\",.?\\\\|~`]+$")
        return !password.matches(regex)
    }
    /**
     * The keyboard is hidden first, then each check runs in turn. The first failure shows its
     * toast and stops, so the user sees one error at a time, in field order.
     */
    private fun register() {
        ScreenUtils.hideKeyboard(this)
        val email = binding.emailInput.text.toString()
        val password = binding.passwordInput.text.toString()
        val confirmPassword = binding.confirmPasswordInput.text.toString()
        val captcha = binding.captchaInput.text.toString()


        if (email.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_phone)
            return
        }
        // The "email" field is checked as a phone number.
        if (!isEmailValid(email)) {
            ToastUtils.showErroriOSStyleToast(
                this,
                R.string.Register_Emailformat_error_phone
            )
            return
        }

        if (password.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_password)
            return
        }

        // The password rules live in PasswordValidator. The toast text names uppercase letters,
        // and LENGTH_LONG gives time to read the longer rule message.
        if (!PasswordValidator.isValid(password)) {
            ToastUtils.showErroriOSStyleToast(
                this,
                R.string.Forgot_uppercase_letters,
                Toast.LENGTH_LONG
            )
            return
        }
        // 禁止特殊字符
        if (containsIllegalChars(password)) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_special_symbols)
            return
        }
        // This runs after the format checks, so a mismatch is reported only for a password that is
        // otherwise acceptable.
        if (password != confirmPassword) {
            ToastUtils.showErroriOSStyleToast(
                this,
                R.string.Register_Inconsistent_password
            )
            return
        }

        if (captcha.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_cannot_empty)
            return
        }

        if (!binding.agreeCheckbox.isChecked) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_eview_check)
            return
        }


        // If no captcha response has set uuid yet, the tap does nothing and shows no message.
        uuid?.let {

            // The phone number goes in phone and email is sent empty.
            viewModel.phoneRegisterStart(
                RegisterEmailStartBody(
                    email = "",
                    password = password,
                    uuid = it,
                    code = captcha,
                    phone = email
                )
            )
        }

    }

    /**
     * Delegates to the phone check; no email rule is applied.
     */
    private fun isEmailValid(email: CharSequence): Boolean {
        return  isValidPhoneNumber(email.toString())
    }
    /**
     * Null or empty input returns false before the regex runs.
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrEmpty()) return false
        if (phoneNumber.length != 11) return false
        // This requires 11 digits that start with 1 and have 3 to 9 as the second digit.
        // "13812345678" passes, while "12345678901" fails on its second digit.
        val regex = "^1[3-9]\\d{9}$".toRegex()
        return phoneNumber.matches(regex)
    }

}
