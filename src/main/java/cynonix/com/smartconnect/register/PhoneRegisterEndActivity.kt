/*
 * Drives the last step of a phone sign-up or password reset, where the user types a six-digit code
 * into six one-character fields. The fields cooperate through shared text watchers and key
 * listeners: typing moves focus forward, delete moves it back, and a multi-character paste is
 * spread across all six. On the verify tap, the joined code goes to the view model as a
 * registration-complete or reset-validation request, chosen by the "type" extra. The observed
 * responses then store credentials and open the login or reset-complete screen. A sixty-second
 * countdown runs alongside and closes the screen when it ends.
 */
package cynonix.com.smartconnect.register

import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.widget.EditText
import androidx.core.content.ContextCompat
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityRegisterEndPhoneBinding
import cynonix.com.smartconnect.forget.PhoneForgetPasswordCompleteActivity
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailValidBody
import cynonix.com.smartconnect.net.bean.RegisterEmailCompleteBody
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

class PhoneRegisterEndActivity : BaseActivity<ActivityRegisterEndPhoneBinding, RegisterViewModel>() {

    override fun createViewBinding(): ActivityRegisterEndPhoneBinding {
        return ActivityRegisterEndPhoneBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    /**
     * Held so onDestroy can cancel it; otherwise onTick and onFinish could still fire and touch
     * the binding after the screen is gone.
     */
    private var timer: CountDownTimer? = null
    /**
     * Assigned only in the verify click handler, and read later by the reset observer, so it holds
     * the code that produced that response.
     */
    private lateinit var mVerificationCode: String
    private lateinit var email: String
    private lateinit var uuid: String
    private lateinit var password: String
    private lateinit var type: String


    override fun setupViews() {
        ScreenUtils.setBold(binding.titleTextView, true)
        // toString on a missing extra yields the text "null", while the password below falls back
        // to an empty string instead.
        email = intent.getStringExtra("email").toString()
        uuid = intent.getStringExtra("uuid").toString()
        type = intent.getStringExtra("type").toString()
        password = intent.getStringExtra("password").orEmpty()
        setSpannableText()
        vertify()
        binding.ivBack.setOnClickListener {
            finish()
        }
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()

    }

    override fun observeData() {
        super.observeData()

        // toast
        viewModel.toastMessage.observe(this) { message ->
            message?.let { ToastUtils.showErroriOSStyleToast(this, it) }
        }
        // A value of -1 is treated like null, meaning there is no message to show.
        viewModel.toastMessageResId.observe(this) { resId ->
            if (resId != null && resId != -1) {
                ToastUtils.showErroriOSStyleToast(this, resId)
            }
        }

        viewModel.registerEndR.observe(this) { response ->
            if (response.code == 200) {
                // The email and password from the intent are saved only after the server answers
                // 200, so a failed registration leaves the stored login unchanged.
                SharedPreferencesUtil.getInstance(this)
                    .put("user_name", email)
                    .put("user_password", password)
                ToastUtils.showiOSStyleToast(this,getString( R.string.Register_Registration_ompletede_phone))
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                ToastUtils.showErroriOSStyleToast(this, response.msg)
            }
        }
        viewModel.forgetPasswordEmailValidR.observe(this) { response ->
            if (response.code == 200) {
                ToastUtils.showiOSStyleToast(this, getString(R.string.Forgot_password_Resond))
                SharedPreferencesUtil.getInstance(this).put("user_name", email)
                val intent = Intent(this, PhoneForgetPasswordCompleteActivity::class.java)
                intent.putExtra("email", email)
                intent.putExtra("code", mVerificationCode)
                // The uuid passed on comes from this response, not from the one this screen
                // received in its intent.
                intent.putExtra("uuid", response.data.uuid)
                startActivity(intent)
            } else {
                ToastUtils.showErroriOSStyleToast(this, response.msg)
                // Any non-200 reset response closes this screen after the error toast, whereas a
                // failed registration keeps it open.
                finish()
            }
        }


    }


    /**
     * Keeps only digits, up to six, clears every field, then writes one digit per field. For
     * example, "12-34" becomes "1234" in fields 0 to 3, and focus moves to field 4.
     */
    fun handlePastedText(pastedText: String, editTexts: List<EditText>) {
        val digitsOnly = pastedText.filter { it.isDigit() }
        val digitsToFill = digitsOnly.take(6)

        editTexts.forEach { it.setText("") }

        for (i in digitsToFill.indices) {
            if (i < editTexts.size) {
                editTexts[i].setText(digitsToFill[i].toString())
            }
        }

        // When all six fields are filled, targetIndex equals the list size and no field gets
        // focus.
        val targetIndex = minOf(digitsToFill.length, editTexts.size)

        if (targetIndex < editTexts.size) {
            // The focus change is posted with a 100 ms delay rather than made at once, so it runs
            // after the text changes made above have finished.
            editTexts[targetIndex].postDelayed({
                editTexts[targetIndex].requestFocus()
                editTexts[targetIndex].setSelection(editTexts[targetIndex].text?.length ?: 0)
            }, 100)
        }
    }


    /**
     * Focuses the first field whose text is empty; if every field has text, focus is left as it
     * is.
     */
    private fun focusFirstEmptyEditText(editTexts: List<EditText>) {

        for (editText in editTexts) {
            if (editText.text.isEmpty()) {
                editText.requestFocus()
                break
            }
        }
    }


    /**
     * Builds the six-field list that every listener below shares by index, so the list order is
     * the order of the code's digits.
     */
    private fun vertify() {
        val editTexts = listOf(
            binding.digit1,
            binding.digit2,
            binding.digit3,
            binding.digit4,
            binding.digit5,
            binding.digit6
        )
        focusFirstEmptyEditText(editTexts)

        for ((index, editText) in editTexts.withIndex()) {
            editText.addTextChangedListener(object : TextWatcher {
                // Each field gets its own watcher, so beforeText and isPasting belong to a single
                // field.
                private var beforeText: String = ""
                private var isPasting: Boolean = false

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    beforeText = s?.toString() ?: ""
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // While a paste is being spread, the setText calls made by handlePastedText
                    // re-enter this watcher; this flag makes them skip the focus and trimming
                    // logic.
                    if (isPasting) return

                    if (!s.isNullOrEmpty()) {
                        editText.background = ContextCompat.getDrawable(
                            this@PhoneRegisterEndActivity,
                            R.drawable.edittext_background_data
                        )
                    } else {
                        editText.background = ContextCompat.getDrawable(
                            this@PhoneRegisterEndActivity,
                            R.drawable.edittext_background_normal
                        )
                    }

                    // More than one character inserted at once is treated as a paste, and the
                    // field's whole new text is handed to handlePastedText.
                    if (count > 1 && beforeText.length + count > 1) {
                        isPasting = true
                        handlePastedText(s.toString(), editTexts)
                        isPasting = false
                        return
                    }

                    // A field that now holds exactly one character passes focus to the next field;
                    // the last field keeps focus.
                    if (s?.length == 1 && index < editTexts.size - 1) {
                        editTexts[index + 1].requestFocus()
                        editTexts[index + 1].setSelection(editTexts[index + 1].text?.length ?: 0)
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    if (isPasting) return

                    // Trims to the first character. The setText call re-enters this watcher, which
                    // then sees length 1 and stops.
                    if ((s?.length ?: 0) > 1) {
                        val firstChar = s?.toString()?.take(1) ?: ""
                        editText.setText(firstChar)
                        editText.setSelection(firstChar.length)
                    }
                }
            })
            // Delete in an already empty field moves back one field and clears that field's digit,
            // so repeated deletes walk leftward.
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (editText.text.isEmpty() && index > 0) {
                            editTexts[index - 1].requestFocus()
                            editTexts[index - 1].setSelection(
                                editTexts[index - 1].text?.length ?: 0
                            )
                            editTexts[index - 1].text.clear()
                        }
                    }
                }
                // Returning false lets the system still handle the key normally.
                false
            }
        }
        binding.verifyButton.setOnClickListener {
            // Because each field is trimmed to one character, length 6 here means all six fields
            // are filled.
            mVerificationCode = buildVerificationCode(editTexts)
            if (mVerificationCode.length == 6) { //  6 位
                // Any type other than "register" or "forget" sends nothing and shows no message.
                if (type == "register") {
                    viewModel.phoneRegisterEnd(
                        RegisterEmailCompleteBody(
                            mVerificationCode,
                            "",
                            uuid,
                            email
                        )
                    )
                } else if (type == "forget") {
                    viewModel.forgetPasswordPhoneValid(
                        ForgetPasswordEmailValidBody(
                            "",
                            mVerificationCode,
                            uuid,
                            email
                        )
                    )
                }
            } else {
                ToastUtils.showErroriOSStyleToast(this,getString( R.string.Register_complete_code))
            }

        }
    }


    /**
     * Concatenates the field texts in list order; empty fields add nothing.
     */
    private fun buildVerificationCode(editTexts: List<EditText>): String {
        val sb = StringBuilder()
        for (editText in editTexts) {
            sb.append(editText.text.toString())
        }
        return sb.toString()
    }

    fun setSpannableText() {
        binding.titleTextView.text = getString(R.string.Forgot_password_Required)
        val rawText =
            getString(R.string.Forgot_password_emailAddress_phone) + " " + email

        // 使用 SpannableString 来创建可以修改样式的文本
        val spannableString = SpannableString(rawText)

        // 确定 email 的起始和结束索引
        val startIndex = rawText.indexOf(email)
        // indexOf finds the first occurrence, so the span assumes the label itself does not
        // contain the email text.
        val endIndex = startIndex + email.length

        // 设置 email 的颜色
        val emailColor = ContextCompat.getColor(this, R.color.link_text_color)
        spannableString.setSpan(
            ForegroundColorSpan(emailColor),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置 email 的加粗样式
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.emailTextView.text = spannableString

        val rawText2 = getString(R.string.Forgot_password_emailCheck_phone)
        val spannableString2 = SpannableString(rawText2)
        binding.noteTextView.text = spannableString2

    }

    private fun startTimer() {
        val totalTime = 60_000L  // 60 秒

        // Ticks every second. The label shows whole seconds rounded down, for example 59 when
        // 59,999 ms remain.
        timer = object : CountDownTimer(totalTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                binding.verifyButton.text =
                    getString(R.string.Forgot_password_Resond) + " (" + seconds + "s)"

            }

            override fun onFinish() {
                binding.verifyButton.text = getString(R.string.Forgot_password_Resond)
                // When the countdown ends, the screen closes whether or not a code was entered.
                finish()
            }
        }.start()
    }
}
