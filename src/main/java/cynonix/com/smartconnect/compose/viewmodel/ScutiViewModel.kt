/*
 * A ViewModel with an injectable constructor that holds only a log tag and an ApiService created
 * lazily on first access. It exposes no state and no methods.
 */
package cynonix.com.smartconnect.compose.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper

class ScutiViewModel @Inject constructor() : ViewModel() {
    private val TAG = ScutiViewModel::class.java.simpleName
    private val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }
}
