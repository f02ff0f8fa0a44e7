/*
 * Pairs a progress string with a message string, both declared non-null.
 */
package cynonix.com.smartconnect.net.bean

data class CheckOTAResultData(
    val progress: String,
    val msg: String
)
