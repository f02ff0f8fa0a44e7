/*
 * Gathers date and time helpers on the companion object, plus one per-instance check that
 * throttles repeated clicks. Each helper formats or parses with a fresh SimpleDateFormat in the
 * device's default locale. The conversion helpers differ in how they fail: some return 0, -1, -2
 * or an empty string, while daysBetween and parseDate let the parser's exception reach the caller.
 */
package cynonix.com.smartconnect.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class TimeUtils {
    val lastClickTime = AtomicLong(0)
    val FAST_CLICK_TIME = 3000L

    /**
     * Only a call that lands outside the 3000 ms window updates lastClickTime, so rapid repeats do
     * not extend the window. With an accepted click at t=0, a call at 2500 returns true and one at
     * 3000 returns false and becomes the new base. The very first call always passes, because the
     * stored time starts at 0.
     */
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime.get() < FAST_CLICK_TIME) {
            true
        } else {
            lastClickTime.set(currentTime)
            false
        }
    }

    companion object {
        // 常用日期格式常量
        private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private val defaultFormat = SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault())

        // 获取当前时间
        fun getCurrentTime(): String {
            // A new SimpleDateFormat is built per call because the class holds mutable parse
            // state, and sharing one instance across threads would let concurrent calls corrupt
            // each other.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return sdf.format(Date())
        }


        // 时间戳转日期字符串
        fun timestampToDate(
            timestamp: Long,
            pattern: String = "yyyy-MM-dd HH:mm:ss"
        ): String {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(Date(timestamp))
        }

        // 日期字符串转时间戳
        fun dateToTimestamp(
            date: String,
            pattern: String = "yyyy-MM-dd HH:mm:ss"
        ): Long {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            // Unparseable text throws ParseException from parse rather than reaching the fallback.
            // The fallback of 0 applies only when the parse result is null.
            return sdf.parse(date)?.time ?: 0
        }

        // 获取当前时间戳
        fun getCurrentTimestamp(): Long {
            return System.currentTimeMillis()
        }

        // 计算两个日期之间的天数
        fun daysBetween(
            startDate: String,
            endDate: String,
            pattern: String = "yyyy-MM-dd"
        ): Int {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Unlike stringToTimestamp, this method has no try block, so bad input propagates as
            // an exception.
            val start = sdf.parse(startDate).time
            val end = sdf.parse(endDate).time
            // The division truncates toward zero: 172800000 ms gives 2, and an end before the
            // start gives a negative count. Both dates are read in UTC, so daylight-saving
            // changes do not shorten the span.
            return ((end - start) / (1000 * 60 * 60 * 24)).toInt()
        }


        // 格式化日期
        fun formatDateNowDay(
            date: Date,
            pattern: String = "yyyy-MM-dd"
        ): String {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(date)
        }

        // 格式化日期
        fun formatDateNowDay2(
            date: Date,
            pattern: String = "yyyy.MM.dd"
        ): String {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(date)
        }


        // 格式化日期
        fun formatDate(
            date: Date,
            pattern: String = "yyyy-MM-dd HH:mm:ss"
        ): String {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            return sdf.format(date)
        }

        // 解析日期字符串
        fun parseDate(
            date: String,
            pattern: String = "yyyy-MM-dd HH:mm:ss"
        ): Date? {
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            // The nullable return type does not mean failure returns null; unparseable text throws
            // ParseException.
            return sdf.parse(date)
        }

        // 获取当前时间戳
        fun currentTimeMillis(): Long {
            return System.currentTimeMillis()
        }

        /**
         * 时间戳转字符串
         */
        fun timestampToString(
            timestamp: Long,
            pattern: String = DEFAULT_PATTERN
        ): String {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which is turned into an empty string here.
            return try {
                SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 字符串转时间戳
         */
        fun stringToTimestamp(
            timeString: String,
            pattern: String = DEFAULT_PATTERN
        ): Long {
            return try {
                // 先尝试作为毫秒时间戳解析
                if (timeString.matches("\\d+".toRegex())) {
                    timeString.toLong()
                } else {
                    // 再尝试作为日期字符串解析
                    SimpleDateFormat(pattern, Locale.getDefault()).parse(timeString)?.time ?: -1
                }
            } catch (e: Exception) {
                -1 // 返回-1表示转换失败
            }
        }

        /**
         * 比较两个时间字符串的大小
         * @return 1: time1 > time2, -1: time1 < time2, 0: time1 = time2, -2: 比较失败
         */
        fun compareTimeStrings(
            time1: String,
            time2: String,
            pattern: String = DEFAULT_PATTERN
        ): Int {
            val timestamp1 = stringToTimestamp(time1, pattern)
            val timestamp2 = stringToTimestamp(time2, pattern)

            // A failure in either string stops the comparison and yields -2, keeping failure
            // separate from the 1, -1 and 0 results.
            if (timestamp1 == -1L || timestamp2 == -1L) {
                return -2
            }

            return when {
                timestamp1 > timestamp2 -> 1
                timestamp1 < timestamp2 -> -1
                else -> 0
            }
        }

        /**
         * 计算两个时间之间的差值
         */
        fun formatTimeDiff(startTime: Long, endTime: Long): String {
            // The first unit whose count is still below its threshold is chosen, and every
            // division truncates. For example, 90000 ms gives 90 seconds, which is not under 60,
            // so the result is "1 分钟".
            val diff = endTime - startTime
            if (diff < 0) return "时间错误"

            val millis = diff
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24

            return when {
                millis < 1000 -> "$millis 毫秒"
                seconds < 60 -> "$seconds 秒"
                minutes < 60 -> "$minutes 分钟"
                hours < 24 -> "$hours 小时"
                else -> "$days 天"
            }
        }

        /**
         * 判断是否为今天
         */
        fun isToday(timestamp: Long): Boolean {
            // Today starts at local midnight in the default time zone. The until range is
            // half-open, so a timestamp exactly 24 hours after that midnight counts as not today.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val todayStart = calendar.timeInMillis
            val todayEnd = todayStart + TimeUnit.DAYS.toMillis(1)
            return timestamp in todayStart until todayEnd
        }
    }
}
