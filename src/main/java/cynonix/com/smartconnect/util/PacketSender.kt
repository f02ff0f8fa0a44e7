/*
 * Splits a byte array into consecutive slices and passes each one to a callback in order. One
 * overload cuts 20-byte slices. The other cuts 128-byte slices and also passes a 1-based slice
 * number. Empty input triggers no callback.
 */
package cynonix.com.smartconnect.util

/**
 * 分包发送工具类
 *
 * 用于将大数据包分割成多个小数据包发送
 */
class PacketSender {
    /**
     * 分包发送数据
     *
     * @param data 要发送的完整数据
     * @param sendBlock 发送数据的回调函数，接收每个数据包
     */
    fun sendInPackets(data: ByteArray, sendBlock: (ByteArray) -> Unit) {
        val maxPacketSize = 20 // 单包最大字节数

        var offset = 0
        while (offset < data.size) {
            // Only the last slice can be shorter, so 50 bytes give slices of 20, 20 and 10.
            val packetSize = minOf(maxPacketSize, data.size - offset)
            val packet = data.copyOfRange(offset, offset + packetSize)

            sendBlock(packet)
            offset += packetSize
        }
    }

    /**
     * 分包发送数据（带序号）
     *
     * @param data 要发送的完整数据
     * @param sendBlock 发送数据的回调函数，接收每个数据包和序号
     */
    fun sendInPackets(data: ByteArray, sendBlock: (ByteArray, Int) -> Unit) {
        val maxPacketSize = 128 // 单包最大字节数

        var offset = 0
        // Numbering starts at 1, so 300 bytes arrive as 128, 128 and 44 bytes, numbered 1, 2 and
        // 3.
        var packetIndex = 1
        while (offset < data.size) {
            val packetSize = minOf(maxPacketSize, data.size - offset)
            val packet = data.copyOfRange(offset, offset + packetSize)

            sendBlock(packet, packetIndex)

            offset += packetSize
            packetIndex++
        }
    }
}
