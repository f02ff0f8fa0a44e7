/*
 * Resolves each ad URL to a local image, drops URLs that yield null, and shows the rest in the
 * banner.
 */
package cynonix.com.smartconnect.home.fragment

import cynonix.com.smartconnect.util.FileDownloadUtil

suspend fun IHomeFragment.loadBannerAds(adList: List<String>) {
    val localList = adList.mapNotNull { url ->
        FileDownloadUtil.getOrDownloadImage(requireContext(), url)
    }
    // Unlike loadAdImages, this sets the adapter even when the list is empty.
    setBannerAdapter(localList)
}
