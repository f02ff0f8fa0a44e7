/*
 * Computes MQTT broker passwords on the device. The object keeps no state, and each call gets its
 * own Mac instance.
 */
package cynonix.com.smartconnect.mqtt

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object IHUtil {

    private const val ALGORITHM = "HmacSHA256"

    /**
     * MQTT login password for [username] (the physics id) and the [salt] issued with the broker
     * credentials.
     */
    fun passwordEncrypt(username: String, salt: String): String {
        // Stand-in for the cloud's undisclosed rule: lowercase hex of HMAC-SHA256(key = salt, message = username); the broker must apply the same.
        // HMAC zero-pads short keys, so one zero byte is the same key as an empty salt, which
        // SecretKeySpec would reject.
        val key = salt.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: ByteArray(1)
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key, ALGORITHM))
        val digest = mac.doFinal(username.toByteArray(Charsets.UTF_8))
        // Masking with 0xff turns each signed byte into 0 to 255, so byte -1 prints as ff, and the
        // 32 digest bytes give 64 characters.
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
