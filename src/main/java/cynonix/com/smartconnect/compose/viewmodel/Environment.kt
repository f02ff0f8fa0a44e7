package cynonix.com.smartconnect.compose.viewmodel

// 定义环境数据类
data class Environment(val code: String, val name: String, val resId: Int, val displayName: String)
