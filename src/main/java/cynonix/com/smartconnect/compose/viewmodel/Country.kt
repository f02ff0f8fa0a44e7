package cynonix.com.smartconnect.compose.viewmodel

// 国家列表数据类
data class Country(val code: String, val name: String, val resId: Int)
