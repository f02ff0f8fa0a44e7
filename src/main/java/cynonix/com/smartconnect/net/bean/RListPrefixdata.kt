/*
 * Response holder with a Prefixdata list; its text field is message, not msg.
 */
package cynonix.com.smartconnect.net.bean

data class RListPrefixdata(
    val code: Int,
    val errCode: String,
    val message: String,
    val data: MutableList<Prefixdata>
)
