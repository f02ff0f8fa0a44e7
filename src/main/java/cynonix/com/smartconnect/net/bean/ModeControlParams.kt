package cynonix.com.smartconnect.net.bean

/**
 * mode模式，模式状态：
 * 自动【auto】
 * 性能【quite】
 * 效率【fast】
 * 自定义【manual】
 * 睡眠【sleep】
 */
data class  ModeControlParams(
    val mode: String? = "",
) : ControlParams
