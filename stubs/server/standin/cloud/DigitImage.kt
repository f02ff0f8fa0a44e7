// Draws the captcha's digits into a small PNG, so the app shows an answer a person can read.
package standin.cloud

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object DigitImage {
    // 5x7 glyphs, one row of five bits a line.
    private val glyphs = mapOf(
        '0' to "01110 10001 10011 10101 11001 10001 01110", '1' to "00100 01100 00100 00100 00100 00100 01110",
        '2' to "01110 10001 00001 00010 00100 01000 11111", '3' to "11110 00001 00001 01110 00001 00001 11110",
        '4' to "00010 00110 01010 10010 11111 00010 00010", '5' to "11111 10000 11110 00001 00001 10001 01110",
        '6' to "00110 01000 10000 11110 10001 10001 01110", '7' to "11111 00001 00010 00100 01000 01000 01000",
        '8' to "01110 10001 10001 01110 10001 10001 01110", '9' to "01110 10001 10001 01111 00001 00010 01100",
    )
    private const val SCALE = 4

    fun png(text: String): ByteArray {
        val width = (text.length * 6 + 1) * SCALE
        val height = 9 * SCALE
        val raw = ByteArrayOutputStream()
        for (y in 0 until height) {
            raw.write(0)
            for (x in 0 until width) {
                val cx = x / SCALE - 1
                val row = y / SCALE - 1
                val ch = text.getOrNull(cx / 6)
                val col = cx % 6
                val ink = cx >= 0 && row in 0..6 && col < 5 && ch != null &&
                    glyphs.getValue(ch).split(' ')[row][col] == '1'
                raw.write(if (ink) 0x20 else 0xF0)
            }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk(out, "IHDR", ByteArrayOutputStream().also {
            DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 0, 0, 0, 0)) }
        }.toByteArray())
        chunk(out, "IDAT", ByteArrayOutputStream().also { b -> DeflaterOutputStream(b).use { it.write(raw.toByteArray()) } }.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val d = DataOutputStream(out)
        d.writeInt(data.size)
        val typeBytes = type.toByteArray()
        d.write(typeBytes)
        d.write(data)
        d.writeInt(CRC32().apply { update(typeBytes); update(data) }.value.toInt())
    }
}
