package cynonix.com.smartconnect.net.bean

/**
 * mode模式，模式状态：
 * 自动:【auto】
 * 性能:【quite】
 * 效率:【fast】
 * 自定义:【manual】
 * 睡眠:【sleep】
 */
enum class  MODE(val value: String) {
    /**
     * Each value matches a mode string listed above, so keep the two in step.
     */
    AUTO("auto"),
    QUITE("quite"),
    FAST("fast"),
    MANUAL("manual"),
    SLEEP("sleep")
}
