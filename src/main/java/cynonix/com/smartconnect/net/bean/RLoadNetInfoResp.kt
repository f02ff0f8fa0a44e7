/*
 * Holds a response's code, errCode, msg and one LoadNetInfoData payload.
 */
package cynonix.com.smartconnect.net.bean

data class RLoadNetInfoResp (
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: LoadNetInfoData,
    )
