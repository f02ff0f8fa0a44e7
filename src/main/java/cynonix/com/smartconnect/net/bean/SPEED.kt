/*
 * Enum of modes, each holding the lowercase string kept in value.
 */
package cynonix.com.smartconnect.net.bean

/**
 * 模式枚举对象
 */
enum class SPEED(val value: String) {
    AUTO("auto"),
    MID("mid"),
    HIGH("high"),
    SLEEP("sleep")
}
