/*
 * Turns a base64 image string into a Bitmap, with every bad input reported as null rather than an
 * exception.
 */
package cynonix.com.smartconnect.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object BitmapUtils {

    /**
     * Decodes a base64 image such as the captcha. Accepts plain base64 or a data URI
     * ("data:image/png;base64,..."). Returns null for empty, malformed or undecodable input.
     */
    fun base64ToBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrBlank()) return null
        val payload = if (base64.trimStart().startsWith("data:", ignoreCase = true)) {
            // For a data URI only the part after the first comma is decoded; without a comma the
            // payload is empty.
            base64.substringAfter(',', "")
        } else {
            base64
        }
        return try {
            val bytes = Base64.decode(payload.trim(), Base64.DEFAULT)
            if (bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
