/*
 * Finishes a password reset by email. The email, code and uuid come from the launching Intent, and
 * the new password is checked on the device before all four are sent to the server. setupViews
 * wires the two visibility toggles and the submit button. A reply with code 200 and data true
 * saves the password locally and restarts the app at LoginActivity. Any other reply, or a failure,
 * shows an error toast and leaves the user on this screen.
 */
package cynonix.com.smartconnect.forget

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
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
import java.io.IOException

class ForgetPasswordCompleteActivity :
    BaseActivity<ActivityForgetCompleteBinding, ForgetPwdCompleteViewModel>() {
    override fun createViewBinding(): ActivityForgetCompleteBinding {
        return ActivityForgetCompleteBinding.inflate(layoutInflater)
    }


    override fun getViewModelClass(): Class<ForgetPwdCompleteViewModel> {
        return ForgetPwdCompleteViewModel::class.java
    }

    /**
     * Filled in setupViews. The password field is assigned only after the server confirms the
     * reset.
     */
    lateinit var uuid: String
    lateinit var email: String
    lateinit var code: String
    lateinit var password: String
    override fun setupViews() {
        setDecorFitsSystemWindows()

        ScreenUtils.setBold(binding.tvForgetPwdTip,true)
       binding.passwordInput.disableSpaces()
        binding.confirmPasswordInput.disableSpaces()

        // Calling toString on a null extra gives the text "null", so a missing extra does not fail
        // here but is sent to the server as that string.
        email = intent.getStringExtra("email").toString()
        code = intent.getStringExtra("code").toString()
        uuid = intent.getStringExtra("uuid").toString()
        binding.togglePasswordVisibility.setOnClickListener {
            binding.passwordInput.togglePasswordVisibility(binding.togglePasswordVisibility)
        }

        binding.toggleConfirmPasswordVisibility.setOnClickListener {
            binding.confirmPasswordInput.togglePasswordVisibility(
                binding.toggleConfirmPasswordVisibility
            )
        }
        binding.registerButton.setOnClickListener {
            ScreenUtils.hideKeyboard(this)
            val password = binding.passwordInput.text.toString()
            val confirmPassword = binding.confirmPasswordInput.text.toString()
            // Checks run in a fixed order: password present, password passes PasswordValidator,
            // confirmation present, confirmation equal. The first failure shows its toast and ends
            // the click, so no request is made.
            if (password.isNotEmpty()){
                if (!PasswordValidator.isValid(password)){
                    ToastUtils.showErroriOSStyleToast(this,
                        R.string.Forgot_uppercase_letters, 1
                    )
                    return@setOnClickListener
                }
                if (confirmPassword.isNotEmpty()){
                    if (confirmPassword != password){
                        ToastUtils.showErroriOSStyleToast(this,
                            R.string.Register_Inconsistent_password
                        )
                        return@setOnClickListener
                    }
                }else{
                    ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_surepassword)
                    return@setOnClickListener
                }
            }else{
                ToastUtils.showErroriOSStyleToast(this, R.string.Register_input_password)
                return@setOnClickListener
            }
            val service = ApiServiceHelper.createService(ApiService::class.java)
            // The coroutine runs in the activity's lifecycle scope and is cancelled if the
            // activity is destroyed before the reply arrives.
            lifecycleScope.launch {
                try {
                    val body = ForgetPasswordEmailCompleteBody(email, password, code, uuid)
                    val rb = service.forgetPasswordEmailComplete(body)
                    // Success needs both a 200 code and data equal to true. A 200 with false or
                    // null data falls to the else branch and shows the server message.
                    if (rb.code == 200) {
                        if (rb.data == true){
                             this@ForgetPasswordCompleteActivity.password = binding.passwordInput.text.toString()
                            // save  password
                            SharedPreferencesUtil.getInstance(this@ForgetPasswordCompleteActivity).put("user_password", this@ForgetPasswordCompleteActivity.password)
                            ToastUtils.showiOSStyleToast(this@ForgetPasswordCompleteActivity,
                                R.string.Forgot_password_resetCompleted
                            )

                            Intent(this@ForgetPasswordCompleteActivity, LoginActivity::class.java)
                                .apply {
                                    // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                    // pressing back from login cannot return to the reset screens.
                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                    startActivity(this)
                                }
                            finish()
                        }else{
                            ToastUtils.showErroriOSStyleToast(this@ForgetPasswordCompleteActivity, rb.msg)
                        }
                    }else{
                        ToastUtils.showErroriOSStyleToast(this@ForgetPasswordCompleteActivity, rb.msg)
                    }
                } catch (e: IOException) {
                    ToastUtils.showErroriOSStyleToast(this@ForgetPasswordCompleteActivity,
                        R.string.DEVICEDETAILS_NetWoreError)
                } catch (e: Exception) {
                    ToastUtils.showErroriOSStyleToast(this@ForgetPasswordCompleteActivity, e.message ?: "")
                }
            }
        }

    }

    // Switches between visible and masked password input and updates the eye icon
    private fun EditText.togglePasswordVisibility(icon: ImageView) {
        // Only the exact VISIBLE_PASSWORD value counts as shown. The masked value is CLASS_TEXT or
        // PASSWORD, so from masked, or any other input type, a tap switches to visible with the
        // hide icon.
        if (inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            icon.setImageResource(R.mipmap.input_password_show)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            icon.setImageResource(R.mipmap.input_password_hide)
            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        // Changing inputType can move the caret, so it is put back at the end of the current text.
        setSelection(text.length)
    }

    override fun onStop() {
        super.onStop()
    }


}
