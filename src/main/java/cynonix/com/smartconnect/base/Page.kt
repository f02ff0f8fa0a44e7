/*
 * Three fixed pages, each holding its title's string resource id; pages lists them Home, Living,
 * BedRoom.
 */
package cynonix.com.smartconnect.base

import cynonix.com.smartconnect.R

sealed class Page(val title: Int) {  // 密封类，限制继承范围
    companion object{
        val pages by lazy { listOf(Home,Living,BedRoom) }
    }
    object Home : Page(R.string.ihome_SmartHome)
    object Living : Page(R.string.ihome_Livingroom)
    object BedRoom : Page(R.string.ihome_Bedroom)
}
