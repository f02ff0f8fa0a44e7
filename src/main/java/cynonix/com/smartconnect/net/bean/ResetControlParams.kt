package cynonix.com.smartconnect.net.bean

/*params	{"reset_hepa":1}	resetHEPA
重置HEPA*/
data class ResetControlParams(
    val reset_hepa:Int = 1,
):ControlParams
