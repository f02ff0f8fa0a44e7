/*
 * Exposes stored device records to the UI as a StateFlow and passes replace, insert and delete-all
 * requests to the injected repository, each launched on viewModelScope so the work is cancelled
 * when the ViewModel is cleared.
 */
package cynonix.com.smartconnect.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.net.bean.DeviceData
import cynonix.com.smartconnect.room.DeviceDataRepository

@HiltViewModel
class DeviceDataModel @Inject constructor(
    private val repository: DeviceDataRepository
) : ViewModel() {

    /**
     * Starts collecting only when first subscribed and reads as an empty list until the repository
     * emits.
     */
    val deviceList: StateFlow<List<DeviceData>> = repository.getAllDeviceDatas()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Each mutator returns its Job so callers can wait for or cancel it.
     */
    fun updateDevices(devices: List<DeviceData>): Job =
        viewModelScope.launch {
            repository.replaceAllDevices(devices)
        }

    fun addDevice(device: DeviceData): Job =
        viewModelScope.launch {
            repository.insertDeviceData(device)
        }

    fun clearAllDevices(): Job =
        viewModelScope.launch {
            repository.deleteAllDeviceData()
        }
}
