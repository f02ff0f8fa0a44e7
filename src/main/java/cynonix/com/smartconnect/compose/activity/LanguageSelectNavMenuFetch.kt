package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.net.bean.GetNavMenuBody
import cynonix.com.smartconnect.net.bean.RGetNavMenuResp
import cynonix.com.smartconnect.util.TimeUtils

/** Fetches the navigation menu for the current time; yields null if the request throws. */
internal class LanguageSelectNavMenuFetch(
    private val activity: LanguageSelectActivity
) {
    suspend fun invoke(): Result<RGetNavMenuResp>? {
            // The timestamp is read on each call.
            val body = GetNavMenuBody(TimeUtils.getCurrentTimestamp().toString())
            // A thrown Exception becomes null, which is separate from a failed Result.
            return try {
                activity.viewModel.fetchUser(body)
            } catch (e: Exception) {
                null
            }
    }
}
