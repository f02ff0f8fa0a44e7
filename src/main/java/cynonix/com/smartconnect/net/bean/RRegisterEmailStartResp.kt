/*
 * Holds code, msg and an RRegisterEmailStartData payload; errCode has a default, so callers may
 * omit it.
 */
package cynonix.com.smartconnect.net.bean

data class RRegisterEmailStartResp(val code: Int,
                                   val msg: String,
                                   val errCode: String = "",
                                   val data: RRegisterEmailStartData)
