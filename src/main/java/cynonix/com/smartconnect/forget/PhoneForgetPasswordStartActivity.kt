/*
 * Runs the first step of resetting a password by phone number: the user enters a number and a
 * captcha, and a successful submission opens PhoneRegisterEndActivity. Captcha images and
 * submission results arrive as LiveData from ForgetPwdStartViewModel, and observeData routes them
 * back into the views. The uuid field links the two flows: each captcha or success response
 * replaces it, and onSubmit sends it with the typed captcha, so nothing can be submitted until a
 * captcha has loaded. Network state comes from a NetworkManager flow while the screen is started,
 * plus a direct check on every resume.
 */
package cynonix.com.smartconnect.forget

import android.content.Intent
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityForgetStartPhoneBinding
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailStartBody
import cynonix.com.smartconnect.register.PhoneRegisterEndActivity
import cynonix.com.smartconnect.util.BitmapUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

class PhoneForgetPasswordStartActivity : BaseActivity<ActivityForgetStartPhoneBinding, ForgetPwdStartViewModel>() {
    /**
     * Captcha identifier from the latest captcha or successful submission response. It stays null
     * until the first captcha arrives, and while it is null onSubmit sends nothing.
     */
    private var uuid: String? = null
    override fun createViewBinding(): ActivityForgetStartPhoneBinding {
        return ActivityForgetStartPhoneBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ForgetPwdStartViewModel> {
        return ForgetPwdStartViewModel::class.java
    }

    /**
     * Back and the close button both finish with RESULT_OK and an empty Intent, so the caller gets
     * the same result either way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_OK, Intent())
        finish()
    }

    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the activity stops and starts a new
            // one each time it returns to STARTED, so the banner only changes while the screen is
            // visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@PhoneForgetPasswordStartActivity)
                    .networkState
                    .collect { isConnected ->
                        if (isConnected) {
                            showNetworkConnected()
                        } else {
                            showNetworkDisconnected()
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
        ScreenUtils.setBold(binding.tvForgetPwdTitle, true)

        // 设置输入框图标
        val iconRes = if ("AC" == "AC") {
            R.mipmap.icon_phone_number
        } else {
            R.mipmap.icon_email_number
        }
        binding.ivEmailIcon.setImageResource(iconRes)

        // Prefills the number that the caller passed under the "emailSave" extra. If the extra is
        // missing, the field stays empty.
        val emailSave = intent.extras?.getString("emailSave")
        val len = emailSave?.length
        // The clear button starts out visible whatever the prefill is. The watcher below only
        // updates it after the first edit.
        binding.clearButton.visibility = View.VISIBLE
        binding.emailInput.setText(emailSave)
        binding.emailInput.disableSpaces()
        binding.captchaInput.disableSpaces()

        // 网络监听
        startNetworkMonitoring()

        // 验证码点击刷新
        binding.captchaImage.setOnClickListener {
            refreshCaptcha()
        }

        // 提交按钮
        binding.btnSubmit.setOnClickListener {
            onSubmit()
        }

        binding.closeButton.setOnClickListener {
            setResult(RESULT_OK, Intent())
            finish()
        }

        // 输入监听清空按钮逻辑
        binding.emailInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Hides the clear button when the field holds only whitespace. For example, "  " trims
            // to empty, which gives GONE.
            override fun afterTextChanged(s: android.text.Editable?) {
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
        binding.captchaInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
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
    }

    override fun onResume() {
        super.onResume()
        // Sets the banner at once from the current state, because the flow collector may not have
        // emitted yet.
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // A new captcha is requested on every resume, including on return from the next screen, so
        // an old captcha is not reused.
        refreshCaptcha()
    }

    override fun observeData() {
        super.observeData()
        viewModel.toastMessage.observe(this) { message ->
            message?.let {
                ToastUtils.showErroriOSStyleToast(this, message)
            }
        }
        viewModel.toastMessageResId.observe(this) { resId ->
            resId?.let {
                ToastUtils.showErroriOSStyleToast(this, resId)
            }
        }
        // On code 200 the new uuid is kept in memory for onSubmit and also stored in
        // SharedPreferences under "uuid". The base64 image is decoded into the captcha view, and
        // the captcha text is cleared because it no longer matches.
        viewModel.code.observe(this) { data ->
            if (data.code == 200) {
                uuid = data.uuid
                SharedPreferencesUtil.getInstance(this).put("uuid", data.uuid)
                binding.captchaImage.setImageBitmap(BitmapUtils.base64ToBitmap(data.img))
                binding.captchaInput.setText("")
            } else {
                ToastUtils.showErroriOSStyleToast(this@PhoneForgetPasswordStartActivity, data.msg)
            }
        }
        viewModel.rForgetPasswordEmailStartResp.observe(this) { it ->
            val email = binding.emailInput.text.toString()
            if (it.code == 200) {
                uuid = it.data.uuid
                ToastUtils.showiOSStyleToast(this@PhoneForgetPasswordStartActivity, R.string.Forgot_password_beenSent_phone)
                //跳转代码的位置

                startActivity(Intent(
                    this,
                    PhoneRegisterEndActivity::class.java
                )
                    .apply {
                        putExtra("email", email)
                        putExtra("uuid", uuid)
                        putExtra("type", "forget")
                    }
                )
            } else {
                // A failure is first matched by comparing the message text with the localized
                // Forgot_password_notexist string, which also shows the inline not-exist label.
                // This match works only when the server message equals that resource in the
                // current locale.
                if (getString(R.string.Forgot_password_notexist) == it.msg) {
                    binding.tvForgetNotexist.visibility = View.VISIBLE
                    ToastUtils.showErroriOSStyleToast(this, it.msg)
                } else if ("captcha.is.expired.error" == it.errCode) {
                    ToastUtils.showErroriOSStyleToast(this, it.msg)
                    viewModel.refreshCaptcha()
                } else {
                    ToastUtils.showErroriOSStyleToast(this, it.msg)
                }
            }
        }
    }

    /**
     * Checks run in this order: empty number, number format, then empty captcha. The first check
     * that fails shows its toast and returns.
     */
    private fun onSubmit() {
        val email = binding.emailInput.text.toString()
        // 验证手机号格式
        if (email.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_phone)
            return
        } else if (!isEmailValid(email)) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_Emailformat_error_phone)
            return
        }
        val captcha = binding.captchaInput.text.toString()
        // 验证验证码
        if (captcha.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_cannot_empty)
            return
        }
        // While uuid is still null, a click sends nothing and shows nothing.
        uuid?.let { viewModel.getForgetPasswordPhoneStart(ForgetPasswordEmailStartBody("", it, captcha, email)) }
    }

    private fun refreshCaptcha() {
        viewModel.refreshCaptcha()
    }
    /**
     * Despite its name, it only delegates to the phone-number check.
     */
    private fun isEmailValid(email: CharSequence): Boolean {
        return isValidPhoneNumber(email.toString())
    }
    /**
     * Rejects null or empty input, then any length other than 11, then requires the pattern 1, a
     * digit from 3 to 9, and nine more digits. "13812345678" passes, "12812345678" fails on its
     * second digit, and "1381234567" fails on length.
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrEmpty()) {
            return false
        }
        // 先检查长度是否为 11 位
        if (phoneNumber.length != 11) {
            return false
        }
        // 再检查格式：以 1 开头，第二位是 3-9 的数字，后面跟着 9 个数字
        return phoneNumber.matches(Regex("^1[3-9]\\d{9}$"))
    }
}
