/*
 * Collects the six-digit email code that ends either registration or a password reset, and sends
 * it to the view model for whichever flow the launching intent names. The email, uuid, type and
 * password arrive as extras in setupViews, which also fills the header text and wires the input
 * boxes through vertify. The verify button builds the code, stores it in mVerificationCode and
 * calls registerEnd or forgetPasswordEmailValid. observeData then handles the results: a
 * registration goes on to login, and a reset goes on to the reset screen, which also receives the
 * stored code.
 */
package cynonix.com.smartconnect.register

import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.EditText
import androidx.core.content.ContextCompat
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityRegisterEndBinding
import cynonix.com.smartconnect.forget.ForgetPasswordCompleteActivity
import cynonix.com.smartconnect.login.LoginActivity
import cynonix.com.smartconnect.net.bean.ForgetPasswordEmailValidBody
import cynonix.com.smartconnect.net.bean.RegisterEmailCompleteBody
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ToastUtils

class RegisterEndActivity : BaseActivity<ActivityRegisterEndBinding, RegisterViewModel>() {
    private lateinit var email: String
    private lateinit var uuid: String
    private lateinit var type: String
    private lateinit var password: String
    /**
     * Set only when the verify button is tapped, before either request is sent. The reset result
     * observer reads it, so that result must come from a tap on this screen.
     */
    private lateinit var mVerificationCode: String

    override fun createViewBinding(): ActivityRegisterEndBinding {
        return ActivityRegisterEndBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }
    override fun setupViews() {
        ScreenUtils.setBold(binding.titleTextView, true)
        // A missing extra here becomes the text "null" through toString, whereas the password
        // below becomes empty through orEmpty.
        email = intent.getStringExtra("email").toString()
        uuid = intent.getStringExtra("uuid").toString()
        type = intent.getStringExtra("type").toString()
        password = intent.getStringExtra("password").orEmpty()
        setSpannableText()
        vertify()


        binding.ivBack.setOnClickListener {
         finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun observeData() {
        super.observeData()
        // Both toast observers skip null, and the resource-id observer also skips -1, which it
        // treats as no message.
        viewModel.toastMessage.observe(this) {
            if (it != null) {
                ToastUtils.showErroriOSStyleToast(this, it)
            }
        }
        viewModel.toastMessageResId.observe(this) {
            if (it != null && it != -1) {
                ToastUtils.showErroriOSStyleToast(this, it)
            }
        }
        // On code 200, the email and password are saved as user_name and user_password before
        // LoginActivity starts. This activity stays on the back stack, because finish is not
        // called.
        viewModel.registerEndR.observe(this) {
            if (it.code == 200) {
                SharedPreferencesUtil.getInstance(this).put("user_name", email).put("user_password", password)
                ToastUtils.showiOSStyleToast(this, getString(R.string.Register_Registration_ompletede))
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                ToastUtils.showErroriOSStyleToast(this, it.msg)
            }
        }
        viewModel.forgetPasswordEmailValidR.observe(this) {
            if (it.code == 200) {
                ToastUtils.showiOSStyleToast(this, getString(R.string.Forgot_password_Resond))
                SharedPreferencesUtil.getInstance(this).put("user_name", email)
                val intent = Intent(this, ForgetPasswordCompleteActivity::class.java)
                intent.putExtra("email", email)
                intent.putExtra("code", mVerificationCode)
                // The reset screen gets the uuid from the response body rather than the one passed
                // to this activity.
                intent.putExtra("uuid", it.data.uuid)
                startActivity(intent)
            } else {
                ToastUtils.showErroriOSStyleToast(this, it.msg)
                // A failed reset check closes this screen. A failed registration only shows the
                // message and keeps the screen open for another try.
                finish()
            }
        }
    }

    // 处理粘贴的验证码
    private fun handlePastedText(pastedText: String, editTexts: List<EditText>) {
        // Keeps at most six digits in order. For example, pasting "12-34 56789" gives "123456",
        // and all other characters are dropped.
        val numbersOnly = pastedText.filter { it.isDigit() }.take(6)
        
        // 清空所有输入框
        editTexts.forEach { it.setText("") }
        
        // 分配每个数字到对应的输入框
        numbersOnly.forEachIndexed { index, char ->
            if (index < editTexts.size) {
                editTexts[index].setText(char.toString())
            }
        }
        
        // 聚焦到下一个空的输入框
        val lastFilledIndex = minOf(numbersOnly.length, editTexts.size)
        // When fewer digits than boxes were pasted, focus moves after 100 ms to the first box left
        // empty. For "123", that is box index 3. A full six-digit paste gives index 6, which
        // equals the list size, so focus is not moved.
        if (lastFilledIndex < editTexts.size) {
            editTexts[lastFilledIndex].postDelayed({
                editTexts[lastFilledIndex].requestFocus()
                editTexts[lastFilledIndex].setSelection(editTexts[lastFilledIndex].text?.length ?: 0)
            }, 100)
        }
    }

    // 聚焦到第一个空的输入框
    private fun focusFirstEmptyEditText(editTexts: List<EditText>) {
        // Stops at the first empty box. If every box holds text, focus is not moved.
        for (editText in editTexts) {
            if (editText.text.isEmpty()) {
                editText.requestFocus()
                break
            }
        }
    }

    /**
     * Wires the six single-digit boxes. The shared editTexts list keeps the boxes in visual order,
     * and each listener below relies on that order.
     */
    private fun vertify() {

        // 获取所有的 EditText
        val editTexts = listOf(
            binding.digit1,
            binding.digit2,
            binding.digit3,
            binding.digit4,
            binding.digit5,
            binding.digit6
        )

        // 聚焦到第一个空的输入框
        focusFirstEmptyEditText(editTexts)

        // 设置 TextWatcher 来自动跳转逻辑
        for (i in editTexts.indices) {
            val editText = editTexts[i]
            editText.addTextChangedListener(object : android.text.TextWatcher {
                // The flag belongs to this one watcher. While handlePastedText runs setText on the
                // other boxes, their own watchers still run their normal single-character logic.
                private var isPasting = false
                private var beforeText = ""

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    beforeText = s?.toString() ?: ""
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!isPasting) {
                        // 改变背景颜色逻辑
                        if (!s.isNullOrEmpty()) {
                            editText.background =
                                ContextCompat.getDrawable(this@RegisterEndActivity, R.drawable.edittext_background_data)
                        } else {
                            editText.background =
                                ContextCompat.getDrawable(this@RegisterEndActivity, R.drawable.edittext_background_normal)
                        }
                        
                        // 检测粘贴操作 - 如果增加了多个字符
                        if (count > 1 && beforeText.length + count > 1) {
                            isPasting = true
                            handlePastedText(s.toString(), editTexts)
                            isPasting = false
                        } else if (s != null && s.length == 1 && i < editTexts.size - 1) {
                            // 正常输入时自动跳转到下一个
                            editTexts[i + 1].requestFocus()
                            editTexts[i + 1].setSelection(editTexts[i + 1].text?.length ?: 0)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                    // Typing into a box that is already full gives count 1 and length 2, so
                    // onTextChanged does nothing. Here the text is then cut back to its first
                    // character: a box holding "4" that receives "7" keeps "4".
                    if (!isPasting && (s?.length ?: 0) > 1) {
                        // 如果长度超过1但不是粘贴操作，只保留第一个字符
                        val firstChar = s.toString().take(1)
                        editText.setText(firstChar)
                        editText.setSelection(firstChar.length)
                    }
                }
            })

            // 设置删除按键的处理
            editText.setOnKeyListener { v, keyCode, event ->
                if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.action == android.view.KeyEvent.ACTION_DOWN) {
                    // Backspace in an empty box moves focus back one box and clears that box. The
                    // listener returns false so the key still reaches the focused box as usual.
                    if (editText.text.isEmpty() && i > 0) {
                        // 删除时跳转到上一个输入框
                        editTexts[i - 1].requestFocus()
                        editTexts[i - 1].setSelection(editTexts[i - 1].text?.length ?: 0)
                        editTexts[i - 1].text.clear()
                    }
                }
                false
            }
        }

        // 设置验证按钮的点击事件
        binding.verifyButton.setOnClickListener {
            // 拼接所有的验证码
            val verificationCode = buildVerificationCode(editTexts)
            mVerificationCode = verificationCode
            // Only a six-character code is sent. A type other than "register" or "forget" sends
            // nothing and shows no message.
            if (verificationCode.length == 6) {
                // 输入的验证码是6位的情况
               if (type == "register") {
                   viewModel.registerEnd(RegisterEmailCompleteBody(verificationCode, email, uuid))
               } else if (type == "forget") {
                   viewModel.forgetPasswordEmailValid(ForgetPasswordEmailValidBody(email, verificationCode, uuid))
               }
            } else {
                // 提示用户验证码不完整
                ToastUtils.showErroriOSStyleToast(this, getString(R.string.Register_complete_code))
            }
        }
    }

    // 拼接验证码的函数
    private fun buildVerificationCode(editTexts: List<EditText>): String {
        // Joins the box texts in list order. Empty boxes add nothing, which gives the short result
        // that the length check above rejects.
        val stringBuilder = StringBuilder()
        for (editText in editTexts) {
            stringBuilder.append(editText.text.toString())
        }
        return stringBuilder.toString()
    }


    /**
     * Builds the header from string resources. The email is drawn bold and in the link colour, and
     * the note is set as plain spans.
     */
    fun setSpannableText() {
        // 设置标题文本
        binding.titleTextView.text = getString(R.string.Forgot_password_Required)
        
        // 设置邮箱文本
        val fullEmailText = getString(R.string.Forgot_password_emailAddress) + " " + email
        val emailSpannable = SpannableString(fullEmailText)
        
        // 设置邮箱地址部分为粗体和链接颜色
        val emailStartIndex = fullEmailText.indexOf(email)
        val emailEndIndex = emailStartIndex + email.length
        emailSpannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.link_text_color)),
            emailStartIndex,
            emailEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        emailSpannable.setSpan(
            StyleSpan(Typeface.BOLD),
            emailStartIndex,
            emailEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.emailTextView.text = emailSpannable
        
        // 设置提示文本
        val noteText = getString(R.string.Forgot_password_emailCheck) + " "
        val noteSpannable = SpannableString(noteText)
        binding.noteTextView.text = noteSpannable
        
    }
}
