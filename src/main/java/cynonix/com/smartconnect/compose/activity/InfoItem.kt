package cynonix.com.smartconnect.compose.activity

import androidx.compose.ui.graphics.Color

// 信息项数据类
data class InfoItem(
    val label: String,
    val value: String = "",
    val valueColor: Color? = null
)
