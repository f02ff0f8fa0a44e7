/*
 * Collects an email, password, password confirmation and captcha answer for sign-up, checks them
 * locally, and passes them to the view model's registerStart. When the server accepts, it opens
 * RegisterEndActivity with the email, password and server uuid. A captcha is fetched on each
 * onResume and whenever its image is tapped. The uuid that comes back with it is stored and must
 * be set before register sends anything. The offline banner is set once in onResume from the
 * current state, then kept in step by a network flow collected while the screen is STARTED.
 */
package cynonix.com.smartconnect.register

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.activity.LegalPrivacyActivity
import cynonix.com.smartconnect.activity.LegalUserActivity
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityRegsiterBinding
import cynonix.com.smartconnect.net.bean.RegisterEmailStartBody
import cynonix.com.smartconnect.util.BitmapUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ToastUtils

class RegisterActivity : BaseActivity<ActivityRegsiterBinding, RegisterViewModel>() {

    /**
     * Captcha id from the latest successful captcha response. While it is null, register() can
     * pass every check and still send nothing.
     */
    private var uuid: String? = null

    override fun createViewBinding(): ActivityRegsiterBinding {
        return ActivityRegsiterBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK, Intent())
        finish()
    }


    /**
     * repeatOnLifecycle stops collecting when the activity drops below STARTED and starts again
     * when it returns, so the banner is not updated while the screen is stopped.
     */
    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@RegisterActivity).networkState
                    .collect { isConnected ->
                        if (isConnected.not()) {
                            showNetworkDisconnected()
                        } else {
                          showNetworkConnected()
                        }
                    }
            }
        }
    }
    private fun showNetworkConnected() {
        binding.tvNetError.visibility = View.GONE
    }

    private fun showNetworkDisconnected() {
        binding.tvNetError.visibility = View.VISIBLE
    }

    override fun setupViews() {

        ScreenUtils.setBold(binding.title, true)
        binding.emailInput.disableSpaces()
        binding.passwordInput.disableSpaces()
        binding.confirmPasswordInput.disableSpaces()
        binding.captchaInput.disableSpaces()

        // password visibility toggle
        binding.togglePasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.passwordInput, binding.togglePasswordVisibility)
        }

        // Confirm password visibility toggle
        binding.toggleConfirmPasswordVisibility.setOnClickListener {
            togglePasswordVisibility(
                binding.confirmPasswordInput,
                binding.toggleConfirmPasswordVisibility
            )
        }


        startNetworkMonitoring()

        // refresh captcha
        binding.captchaImage.setOnClickListener { refreshCaptcha() }

        binding.registerButton.setOnClickListener { register() }

        binding.closeButton.setOnClickListener {
            setResult(RESULT_OK, Intent())
            finish()
        }

        // Only code 200 counts as success. The base64 img is decoded into the image, the old
        // answer is cleared because it belonged to the previous image, and uuid is replaced so the
        // next request pairs the answer with this image.
        viewModel.code.observe(this) { captchaResponse ->
            if (captchaResponse.code == 200) {
                binding.captchaImage.setImageBitmap(BitmapUtils.base64ToBitmap(captchaResponse.img))
                binding.captchaInput.setText("")
                uuid = captchaResponse.uuid
            }else{
                ToastUtils.showErroriOSStyleToast(this,captchaResponse.msg)
            }
        }

        // On success the email and password are read from the fields again at this moment, not
        // taken from the request that was sent. An expired-captcha error code also fetches a new
        // captcha, so the user can retry without tapping the image.
        viewModel.registerStartR.observe(this) { response ->
            if (response.code == 200) {
                val email = binding.emailInput.text.toString()
                var password = binding.passwordInput.text.toString()
                ToastUtils.showiOSStyleToast(this, R.string.Logged_registrationBegins)
                val intent = Intent(this, RegisterEndActivity::class.java).apply {
                    putExtra("email", email)
                    putExtra("uuid", response.data.uuid)
                    putExtra("type", "register")
                    putExtra("password", password)
                }
                startActivity(intent)
            } else if ("captcha.is.expired.error" == response.errCode) {
                ToastUtils.showErroriOSStyleToast(this,response.msg)
                viewModel.refreshCaptcha()
            } else {
                ToastUtils.showErroriOSStyleToast(this, response.msg)
            }
        }

        // The clear button shows only while the trimmed email text is not empty, and hides again
        // once the field is cleared.
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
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
        // Same show/hide rule as the email field, applied to the captcha field and its own clear
        // button.
        binding.captchaInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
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

        // The link offsets below are computed from the lengths of these pieces, including the
        // spaces appended here. For example, if read is 5 characters plus the space (6) and the
        // user-agreement text is 9 plus a space (10), the first link covers 6 to 16. The second
        // link then starts at 16 plus the length of readAnd.
        val read = getString(R.string.Register_read) + " "
        val readUserAgreement = getString(R.string.Register_read_user_agreement) + " "
        val readAnd = getString(R.string.Register_read_and) + " "
        val readServiceAgreement = getString(R.string.Register_read_service_agreement)

        val fullText = read + readUserAgreement + readAnd + readServiceAgreement

        val spannable = SpannableStringBuilder(fullText)

        val color = ContextCompat.getColor(this, R.color.link_text_color)

        // user agreement
        val userAgrementStart = read.length
        val userAgrementEnd = userAgrementStart + readUserAgreement.length
        // The span covers the user-agreement text together with its trailing space. It draws in
        // the link colour with no underline and opens LegalUserActivity when tapped.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent =
                    Intent(this@RegisterActivity, LegalUserActivity::class.java)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, userAgrementStart, userAgrementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // privacy
        val privacyStart = userAgrementEnd + readAnd.length
        val privacyEnd = privacyStart + readServiceAgreement.length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent =
                    Intent(this@RegisterActivity, LegalPrivacyActivity::class.java)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)




        binding.agreementText.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun observeData() {
        super.observeData()


        // Null messages are ignored.
        viewModel.toastMessage.observe(this) { message ->
            message?.let { ToastUtils.showErroriOSStyleToast(this, it) }
        }

        // -1 is treated as "no message" and shows nothing.
        viewModel.toastMessageResId.observe(this) { messageResId ->
            messageResId?.let {
                if (messageResId != -1) {
                    ToastUtils.showErroriOSStyleToast(this, it)
                }
            }
        }
    }

    /**
     * The check compares inputType exactly with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, which is the
     * value the else branch sets. Any other value, including the class-text password type, counts
     * as hidden and is switched to visible.
     */
    private fun togglePasswordVisibility(editText: EditText, icon: ImageView) {
        if (editText.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            icon.setImageResource(R.mipmap.input_password_show)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            icon.setImageResource(R.mipmap.input_password_hide)
            editText.inputType =
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        editText.setSelection(editText.text.length) // 光标定位到末尾
    }

    private fun initPasswordVisibility(editText: EditText) {
        editText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
    }

    /**
     * The banner is set directly here because the flow collector may not have emitted yet. The
     * captcha is refreshed on every resume, including on return from RegisterEndActivity or the
     * legal pages, so any earlier answer no longer applies.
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


    private fun refreshCaptcha() = viewModel.refreshCaptcha()

    /**
     * Returns true when the password holds any character outside the listed ASCII letters, digits
     * and symbols, for example "abc€". The + in the pattern also makes an empty string count as
     * illegal, but register() rejects an empty password before reaching this check.
     */
    fun containsIllegalChars(password: String): Boolean {
        val allowedChars = "^[a-zA-Z0-9!@#\$%^&*()_+\\-=\\[\\]{};':\",.?\\\\|~`]+$".toRegex()
        return !allowedChars.matches(password)
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees only one
     * toast per tap. The keyboard is hidden first so it does not cover that toast.
     */
    private fun register() {

        ScreenUtils.hideKeyboard(this)
        val email = binding.emailInput.text.toString()
        val password = binding.passwordInput.text.toString()
        val confirmPassword = binding.confirmPasswordInput.text.toString()
        val captcha = binding.captchaInput.text.toString()

        if (email.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_email)
            return
        }

        if (!isEmailValid(email)) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_Emailformat_error)
            return
        }

        if (password.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_password)
            return
        }

        // If PasswordValidator rejects the password, that message is shown before any
        // illegal-character check. A password failing both therefore only reports this one.
        if (!PasswordValidator.isValid(password)) {
            ToastUtils.showErroriOSStyleToast(
                this,
                R.string.Forgot_uppercase_letters,
                Toast.LENGTH_LONG
            )
            return
        }

        if (containsIllegalChars(password)) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_special_symbols)
            return
        }

        // The confirmation is compared exactly, and only after the password itself passes, so a
        // mismatch is reported last among the password checks.
        if (password != confirmPassword) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_Inconsistent_password)
            return
        }


        if (captcha.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_cannot_empty)
            return
        }

        // The agreement checkbox is checked after all field checks.
        if (!binding.agreeCheckbox.isChecked) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_eview_check)
            return
        }

        // With no captcha uuid yet, the tap does nothing and shows no message.
        uuid?.let { uuid ->
            viewModel.registerStart(RegisterEmailStartBody(email, password, uuid, captcha))
        }
    }

    /**
     * Uses Android's EMAIL_ADDRESS pattern, and matches() requires the whole string to fit it, not
     * just part of it.
     */
    private fun isEmailValid(email: CharSequence): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
