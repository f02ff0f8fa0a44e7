package cynonix.com.smartconnect.net.bean

/**
 * 速度档位
 */
data class  ModeControlParams2(
    val speed: String? = "",
) : ControlParams
