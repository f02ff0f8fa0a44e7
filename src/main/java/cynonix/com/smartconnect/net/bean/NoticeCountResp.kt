package cynonix.com.smartconnect.net.bean

/**
 * 平台公告 - 公告数量
 */

data class NoticeCountResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: NoticeCountData
)
