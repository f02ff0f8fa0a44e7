/*
 * Finishes a password reset started on earlier screens: the user enters a new password twice, and
 * it is sent to the server together with the email, code and uuid passed in through the launching
 * Intent. setupViews reads those extras into fields, wires the two show/hide toggles and attaches
 * the submit handler. The handler validates the input locally, then calls
 * forgetPasswordPhoneComplete inside lifecycleScope. On success it saves the password to shared
 * preferences and opens the login screen as a new task. On any failure it shows a toast and the
 * screen stays open.
 */
package cynonix.com.smartconnect.forget

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.IOException
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityForgetCompleteBinding
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailCompleteBody
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

class PhoneForgetPasswordCompleteActivity :
    BaseActivity<ActivityForgetCompleteBinding, ForgetPwdCompleteViewModel>() {

    /**
     * Assigned only after the server confirms the reset, so reading it earlier throws because the
     * lateinit field is uninitialized.
     */
    private lateinit var password: String
    private lateinit var email: String
    private lateinit var code: String
    private lateinit var uuid: String

    override fun createViewBinding(): ActivityForgetCompleteBinding {
        return ActivityForgetCompleteBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ForgetPwdCompleteViewModel> {
        return ForgetPwdCompleteViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        ScreenUtils.setBold(binding.tvForgetPwdTip, true)
        binding.passwordInput.disableSpaces()
        binding.confirmPasswordInput.disableSpaces()


        // These lateinit fields must be set here before any click, because the request body built
        // in the click handler reads them.
        email = intent.getStringExtra("email").toString()
        code = intent.getStringExtra("code").toString()
        uuid = intent.getStringExtra("uuid").toString()

        binding.togglePasswordVisibility.setOnClickListener {
            togglePasswordVisibility(binding.passwordInput, binding.togglePasswordVisibility)
        }
        binding.toggleConfirmPasswordVisibility.setOnClickListener {
            togglePasswordVisibility(
                binding.confirmPasswordInput,
                binding.toggleConfirmPasswordVisibility
            )
        }

        // The checks run in a fixed order, and each failure shows one toast and stops: empty
        // password, then PasswordValidator, then empty confirmation, then mismatch. A password
        // that fails the validator is rejected there, even when the confirmation box is empty.
        binding.registerButton.setOnClickListener {
            ScreenUtils.hideKeyboard(this)
            // This local val shadows the password field, which stays unset until the success
            // branch.
            val password = binding.passwordInput.text.toString()
            val password2 = binding.confirmPasswordInput.text.toString()
            if (password.isNotEmpty()) {

                val result = PasswordValidator.isValid(password)
                if (!result) {
                    ToastUtils.showErroriOSStyleToast(
                        this,
                        R.string.Forgot_uppercase_letters,
                        1
                    )
                    return@setOnClickListener
                }
                if (password2.isNotEmpty()) {
                    if (password2 != password) {
                        ToastUtils.showErroriOSStyleToast(
                            this,
                            R.string.Register_Inconsistent_password
                        )
                        return@setOnClickListener
                    }
                    // A new service instance is created on each valid submit.
                    val apiService = ApiServiceHelper.createService(ApiService::class.java)
                    // lifecycleScope cancels the coroutine when the activity is destroyed, so a
                    // late response is not handled on a finished screen.
                    lifecycleScope.launch {
                        try {
                            val body = ForgetPasswordEmailCompleteBody(
                                "",
                                password,
                                code,
                                uuid,
                                email,
                            )
                            val response = apiService.forgetPasswordPhoneComplete(body)
                            // Both conditions are needed. For example, code 200 with data false
                            // still goes to the else branch and shows response.msg.
                            if (response.code == 200 && response.data) {
                                // The text is read again from the input here rather than from the
                                // captured local, so the saved value is whatever the box holds
                                // when the response arrives.
                                this@PhoneForgetPasswordCompleteActivity.password =
                                    binding.passwordInput.text.toString()
                                SharedPreferencesUtil.getInstance(this@PhoneForgetPasswordCompleteActivity)
                                    .put("user_password", this@PhoneForgetPasswordCompleteActivity.password)
                                ToastUtils.showiOSStyleToast(
                                    this@PhoneForgetPasswordCompleteActivity,
                                    R.string.Forgot_password_resetCompleted
                                )
                                // CLEAR_TASK together with NEW_TASK empties the current task
                                // before login opens, so Back from login cannot return to the
                                // reset screens.
                                val intent = Intent(
                                    this@PhoneForgetPasswordCompleteActivity,
                                    LoginActivity::class.java
                                ).apply {
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                startActivity(intent)
                                finish()
                            } else {
                                ToastUtils.showErroriOSStyleToast(
                                    this@PhoneForgetPasswordCompleteActivity,
                                    response.msg
                                )
                            }
                        } catch (e: IOException) {
                            // IOException is caught before the general Exception, so network
                            // failures get the fixed network message instead of a raw exception
                            // message.
                            ToastUtils.showErroriOSStyleToast(
                                this@PhoneForgetPasswordCompleteActivity,
                                R.string.DEVICEDETAILS_NetWoreError
                            )
                        } catch (e: Exception) {
                            // Any other failure shows the exception message, or an empty toast
                            // text when the message is null.
                            ToastUtils.showErroriOSStyleToast(
                                this@PhoneForgetPasswordCompleteActivity,
                                e.message ?: ""
                            )
                        }
                    }
                } else {
                    ToastUtils.showErroriOSStyleToast(
                        this,
                        R.string.Register_input_surepassword
                    )
                }

            } else {
                ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_password)
            }
        }

    }

    /**
     * Only the exact class-text plus visible-password combination counts as shown. Any other
     * inputType is treated as hidden and is switched to visible with the hide icon.
     */
    private fun togglePasswordVisibility(editText: EditText, icon: ImageView) {
        if (editText.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
            icon.setImageResource(R.mipmap.input_password_show)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            icon.setImageResource(R.mipmap.input_password_hide)
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        // Puts the cursor back at the end of the text after the input type changes, so the user
        // can keep typing where they left off.
        editText.setSelection(editText.text.length)
    }


    override fun onStop() {
        super.onStop()
    }
}
