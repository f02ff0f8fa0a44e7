/*
 * Payload carried by RRegisterEmailStartResp, holding only a uuid string.
 */
package cynonix.com.smartconnect.net.bean

data class RRegisterEmailStartData(val uuid: String)
