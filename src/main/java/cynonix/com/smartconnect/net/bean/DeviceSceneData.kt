package cynonix.com.smartconnect.net.bean

/**
 * Ids here are Int, while EditSceneBody takes sceneId as a String.
 */
data class DeviceSceneData(
    //场景id
    val sceneId: Int,
    //父id
    val parentId: Int,
    //场景名
    val name: String,
    //排序号
    val orderNum: Int
)
