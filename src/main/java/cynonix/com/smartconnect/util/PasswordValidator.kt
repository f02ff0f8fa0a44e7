/*
 * Checks password strength and scans text for particular characters. isValid rejects null, and any
 * length outside 8 to 32 UTF-16 chars. It then counts how many of four classes occur: digits,
 * lowercase, uppercase and listed symbols. It accepts three or more. The other functions are
 * stateless string checks.
 */
package cynonix.com.smartconnect.util

import kotlin.text.Regex

/**
 * 密码校验工具类
 * 密码要求：8-32个字符，至少包含数字、大写字母、小写字母、特殊符号中的3种
 */
object PasswordValidator {

    /**
     * Only ASCII digits and letters count here. contains(Regex) looks for a match anywhere in the
     * string.
     */
    private val digitRegex = Regex(".*[0-9].*")
    private val lowerCaseRegex = Regex(".*[a-z].*")
    private val upperCaseRegex = Regex(".*[A-Z].*")
    /**
     * Symbols outside this set, such as space, tilde or backtick, count toward the length but
     * toward no class.
     */
    private val specialCharRegex = Regex(".*[!@#$%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?].*")

    /**
     * 校验密码是否符合要求
     * @param password 要校验的密码
     * @return Boolean 是否符合要求
     */
    fun isValid(password: String?): Boolean {
        // 检查长度
        if (password.isNullOrEmpty()) return false
        // Example: "Abcdefg1" has 8 chars with lowercase, uppercase and digit, so three classes
        // pass. "abcdefgh1" reaches only two and fails.
        if (password.length !in 8..32) return false

        var validTypeCount = 0

        // 检查是否包含数字
        if (password.contains(digitRegex)) {
            validTypeCount++
        }

        // 检查是否包含小写字母
        if (password.contains(lowerCaseRegex)) {
            validTypeCount++
        }

        // 检查是否包含大写字母
        if (password.contains(upperCaseRegex)) {
            validTypeCount++
        }

        // 检查是否包含特殊符号
        if (password.contains(specialCharRegex)) {
            validTypeCount++
        }

        // 至少包含3种字符类型
        return validTypeCount >= 3
    }

    /**
     * 获取密码要求描述
     * @return 密码要求的文本描述
     */
    fun getPasswordRequirements(): String {
        return "密码要求：8-32个字符，至少包含数字、大写字母、小写字母、特殊符号中的3种"
    }

    fun analyzeInput(input: String): Pair<Boolean, Boolean> {
        // Markup and quote characters plus line breaks. Any one of them in the input sets the
        // first flag of the returned pair.
        val specialChars = setOf('<', '>', '\'', '"', '/', '`', '&', '\n', '\r')
        var hasSpecialChar = false
        var hasChinese = false

        for (i in input.indices) {
            val char = input[i]
            if (char in specialChars) {
                hasSpecialChar = true
            }
        }

        // 检查中文字符
        val chinesePattern = "[\\u4e00-\\u9fff]".toRegex()
        if (chinesePattern.containsMatchIn(input)) {
            hasChinese = true
        }

        // 检查emoji
        hasChinese = containsEmoji(input)

        return Pair(hasSpecialChar, hasChinese)
    }

    fun containChinese(input: String):Boolean{
        // 检查中文字符
        val chinesePattern = "[\\u4e00-\\u9fff]".toRegex()
        // Only the CJK Unified Ideographs block U+4E00 to U+9FFF matches, so Chinese punctuation
        // and extension-block characters do not.
        return chinesePattern.containsMatchIn(input)
    }


    fun contain5G(input: String):Boolean{
        // Case-sensitive substring test, so "5g" does not match.
        return input.contains("5G")
    }


    /**
     * 检查字符串是否包含emoji表情
     */
    fun containsEmoji(source: String): Boolean {
        val len = source.length
        for (i in 0 until len) {
            val codePoint = source[i]
            if (!isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true
            }
        }
        return false
    }

    private fun isEmojiCharacter(codePoint: Char): Boolean {
        return false || codePoint.code == 0x0 || codePoint.code == 0x9 || codePoint.code == 0xA || codePoint.code == 0xD || codePoint.code in 0x20..0xD7FF || codePoint.code in 0xE000..0xFFFD ||
                codePoint.code in 0x10000..0x10FFFF
    }
}
