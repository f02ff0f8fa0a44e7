/*
 * All eleven fields are non-null Strings with no defaults, so every value must be supplied. port
 * and time are also kept as text, so any numeric use needs parsing first.
 */
package cynonix.com.smartconnect.net.bean

data class AuthUserData(
    val clientId: String,
    val physicsId: String,
    val rootCa: String,
    val subTopic: String,
    val deviceCa: String,
    val devicePri: String,
    val deviceP12:String,
    val broker: String,
    val port: String,
    val time: String,
    val salt:String
)
