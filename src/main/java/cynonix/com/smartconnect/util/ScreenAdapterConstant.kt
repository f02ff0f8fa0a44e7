/*
 * Float layout sizes for screen adaptation: a 375 by 812 reference screen, plus widths and heights
 * for home, add-device and device-detail elements.
 */
package cynonix.com.smartconnect.util

object ScreenAdapterConstant {
    const val SCREEN_WIDTH = 375f
    const val SCREEN_HEIGHT = 812f
    const val HOME_MODE_SCENE_WIDTH = 80f
    const val HOME_MODE_SCENE_HEIGHT = 80f
    const val HOME_DEVICE_ITEM_WIDTH = 165f
    const val HOME_DEVICE_ITEM_HEIGHT = 126f
    const val ADD_DEVICE_TOP_HEIGHT  = 300f
    const val DEVICE_DETAIL_CIRCIE_WIDTH = 252f
    const val DEVICE_DETAIL_CIRCIE_HEIGHT = 252f

    const val DEVICE_DETAIL_CIRCIE_WIDTH_SMALL = 220f
    const val DEVICE_DETAIL_CIRCIE_HEIGHT_SMALL = 220f
}
