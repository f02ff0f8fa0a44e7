/*
 * Downloads the ad images; only if at least one local path comes back is the list saved under
 * ad_list and shown in the banner.
 */
package cynonix.com.smartconnect.home.fragment

import cynonix.com.smartconnect.util.FileDownloadUtil
import cynonix.com.smartconnect.util.SharedPreferencesUtil

suspend fun IHomeFragment.loadAdImages(imageUrls: List<String>, spUtil: SharedPreferencesUtil) {
    val cachedList = FileDownloadUtil.downloadAllImages(requireContext(), imageUrls)
    // An empty result leaves both the saved list and the banner unchanged.
    if (cachedList.isNotEmpty()) {
        spUtil.saveStringList("ad_list", cachedList)
        setBannerAdapter(cachedList)
    }
}
