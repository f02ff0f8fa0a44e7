package cynonix.com.smartconnect.net.bean

import com.google.gson.annotations.SerializedName

/**
 * 接口返回数据结果实体类
 */
data class UserData(
    @SerializedName("admin") val admin: Boolean,
    val avatar: String,
    val createBy: String,
    val createTime: String,
    val delFlag: Int,
    val dept: Any?,
    val deptId: String?,
    val email: String?,
    val loginDate: String?,
    val loginIp: String?,
    val nickName: String?,
    val password: String,
    val phonenumber: String?,
    val postIds: String?,
    val roleId: String?,
    val roleIds: String?,
    val roles: List<Any>?,
    val sex: Int?,
    val status: Int?,
    val userAuths: String?,
    val userId: Long,
    val userName: String?,
)
