/*
 * Demo entry point: the single-parameter lambda selects the 20-byte overload, so 300 bytes are
 * logged as fifteen 20-byte packets.
 */
@file:JvmName("PacketSenderKt")

package cynonix.com.smartconnect.util

private val TAG = "PacketSender"

// 示例用法
fun main() {
    val sender = PacketSender()
    val data = ByteArray(300) { it.toByte() } // 300字节数据

    LogUtil.d(TAG, """原始数据大小: ${data.size} 字节""")

    sender.sendInPackets(data) { packet ->
        LogUtil.d(TAG, """发送数据包: 大小=${packet.size} 字节, 内容=${packet.contentToString()}""")
    }
}
