/*
 * Runs the first step of an email-based password reset. The user types an email and a captcha
 * answer, and a new captcha image is requested from the view model on every resume. Each captcha
 * response supplies a uuid, which is kept in the uuid field and sent with the email and answer on
 * submit. A successful reply opens RegisterEndActivity in "forget" mode. The network error banner
 * is set once on resume and then kept current by a flow that is collected while the screen is
 * started.
 */
package cynonix.com.smartconnect.forget

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityForgetStartBinding
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailStartBody
import cynonix.com.smartconnect.register.RegisterEndActivity
import cynonix.com.smartconnect.util.BitmapUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

class ForgetPasswordStartActivity
    : BaseActivity<ActivityForgetStartBinding, ForgetPwdStartViewModel>() {

    override fun createViewBinding() = ActivityForgetStartBinding.inflate(layoutInflater)
    override fun getViewModelClass(): Class<ForgetPwdStartViewModel> = ForgetPwdStartViewModel::class.java

    // Holds the captcha id from the latest captcha response, replaced by the reset response's uuid
    // on success; while it is null, submitting sends nothing and shows no message.
    private var uuid: String? = null

    // Reports RESULT_OK with an empty Intent, the same result the close button gives, so the
    // caller cannot tell the two exits apart.
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the screen drops below STARTED and
            // restarts it on the next start, so the banner is only updated while the screen is
            // visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                NetworkManager.getInstance(this@ForgetPasswordStartActivity).networkState.collect { connected ->
                    if (connected) showNetworkConnected() else showNetworkDisconnected()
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
        ScreenUtils.setBold(binding.tvForgetPwdTitle, true)
        val emailSave = intent.extras?.getString("emailSave")
        // The clear button is shown before the text is set, and the watcher below is attached only
        // afterwards, so it stays visible even when no emailSave extra was passed, until the text
        // first changes.
        binding.clearButton.visibility = View.VISIBLE
        binding.emailInput.setText(emailSave)
        binding.emailInput.disableSpaces()
        binding.captchaInput.disableSpaces()

        startNetworkMonitoring()
        binding.captchaImage.setOnClickListener {
            refreshCaptcha()
        }
        binding.btnSubmit.setOnClickListener {
            onSubmit()
        }

        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent())
            finish() // 关闭当前 Activity
        }

        // 监听输入框内容变化
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton.visibility = View.VISIBLE // 显示清除按钮
                } else {
                    binding.clearButton.visibility = View.GONE // 隐藏清除按钮
                }
            }
        })
        // Clearing the text fires the watcher above, which then hides this button.
        binding.clearButton.setOnClickListener {
            binding.emailInput.setText("") // 清空输入框内容
        }

        binding.captchaInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    binding.clearButton2.visibility = View.VISIBLE // 显示清除按钮
                } else {
                    binding.clearButton2.visibility = View.GONE // 隐藏清除按钮
                }
            }
        })
        binding.clearButton2.setOnClickListener {
            binding.captchaInput.setText("") // 清空输入框内容
        }
    }

    override fun onResume() {
        super.onResume()
        super.onResume()
        // 判断网络状态并调用相应的方法
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            showNetworkConnected()
        } else {
            showNetworkDisconnected()
        }
        // Runs on every resume, including on return from RegisterEndActivity, so each return shows
        // a fresh image and, through the code observer, an empty captcha field.
        refreshCaptcha()
    }

    override fun observeData() {
        super.observeData()
        viewModel.toastMessage.observe(this) { message ->
            message?.let {
                ToastUtils.showErroriOSStyleToast(this, it)
            }
        }
        viewModel.toastMessageResId.observe(this) { message ->
            message?.let {
                ToastUtils.showErroriOSStyleToast(this, it)
            }
        }
        // On code 200 the captcha uuid is kept in memory and in SharedPreferences under "uuid",
        // the base64 image is decoded into the ImageView, and any typed answer is cleared because
        // it belonged to the previous image.
        viewModel.code.observe(this) { resp ->
            if (resp.code == 200) {
                uuid = resp.uuid
                SharedPreferencesUtil.getInstance(this).put("uuid", resp.uuid)
                binding.captchaImage.setImageBitmap(BitmapUtils.base64ToBitmap(resp.img))
                binding.captchaInput.setText("")
            } else {
                ToastUtils.showErroriOSStyleToast(this, resp.msg)
            }
        }
        viewModel.rForgetPasswordEmailStartResp.observe(this) { resp ->
            val email = binding.emailInput.text.toString()
            if (resp.code == 200) {
                uuid = resp.data.uuid
                ToastUtils.showiOSStyleToast(this, R.string.Forgot_password_beenSent)
                val intent = Intent(this, RegisterEndActivity::class.java)
                intent.putExtra("email", email)
                intent.putExtra("uuid", uuid)
                intent.putExtra("type", "forget")
                startActivity(intent)
            } else {
                // This case is recognised by comparing msg with the localized string, so it only
                // matches when the server message equals that string in the current locale.
                if (getString(R.string.Forgot_password_notexist) == resp.msg) {
                    binding.tvForgetNotexist.visibility = View.VISIBLE
                    ToastUtils.showErroriOSStyleToast(this, resp.msg)
                } else if ("captcha.is.expired.error" == resp.errCode) {
                    ToastUtils.showErroriOSStyleToast(this, resp.msg)
                    viewModel.refreshCaptcha()
                } else {
                    ToastUtils.showErroriOSStyleToast(this, resp.msg)
                }
            }
        }
    }

    // The checks run in order (empty email, email format, empty captcha), and each stops at the
    // first failure with its own toast.
    private fun onSubmit() {
        val email = binding.emailInput.text.toString()
        if (email.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_email)
            return
        }
        if (!isEmailValid(email)) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_Emailformat_error)
            return
        }
        val code = binding.captchaInput.text.toString()
        if (code.isEmpty()) {
            ToastUtils.showErroriOSStyleToast(this, R.string.Register_cannot_empty)
            return
        }
        uuid?.let {
            viewModel.getForgetPasswordEmailStart(ForgetPasswordEmailStartBody(email, it, code))
        }
    }

    private fun refreshCaptcha() {
        viewModel.refreshCaptcha()
    }

    private fun isEmailValid(email: CharSequence): Boolean {
        val emailPattern = Patterns.EMAIL_ADDRESS
        return emailPattern.matcher(email).matches()
    }
}
