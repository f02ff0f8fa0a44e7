/*
 * Writes each emitted nickname into the home screen's name text view.
 */
package cynonix.com.smartconnect.home.fragment

import android.text.TextUtils
import kotlinx.coroutines.flow.FlowCollector

class NickNameCollector(private val fragment: IHomeFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null and empty values are skipped, so the last non-empty name stays shown.
        if (!TextUtils.isEmpty(value)) {
            fragment.binding.tvHomeName.text = value
        }
    }
}
