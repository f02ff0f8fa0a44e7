/*
 * Maps the OTA-data request state onto the screen's loading flag. Loading sets the flag, Error and
 * Success clear it, and Initing leaves it unchanged, so the flag stays false before any request
 * starts. The screen reruns this whenever the request state changes.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RLoadOTADataResp

internal class DeviceManagerScreenLoadingEffect(
    private val rLoadOTADataResp: State<ApiState<RLoadOTADataResp?>>,
    private val isLoading: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val type = rLoadOTADataResp.value
        when (type) {
            is ApiState.Initing -> {

            }
            is ApiState.Loading -> {
                isLoading.value = true
            }
            is ApiState.Error,
            is ApiState.Success -> {
                isLoading.value = false
            }
        }
    }
}
