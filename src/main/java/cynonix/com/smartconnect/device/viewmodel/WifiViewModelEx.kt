/*
 * Runs a BLE Wi-Fi provisioning session through the BlufiClient held by BleConnectionManager and
 * reports its progress as LiveData. connectDevice gets a client, installs a callback from
 * createBlufiCallback, then starts the connection. That callback moves connectionState to
 * Connected or Error, stores the device's Wi-Fi scan list and records whether the device version
 * supports a Wi-Fi list. requestDeviceVersion and requestDeviceWifiScan only send requests, and
 * their answers reach this class through that callback. isSsidInList and getBssid read the last
 * stored scan list.
 */
package cynonix.com.smartconnect.device.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import blufi.espressif.BlufiCallback
import blufi.espressif.BlufiClient
import blufi.espressif.response.BlufiScanResult
import blufi.espressif.response.BlufiVersionResponse

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import cynonix.com.smartconnect.device.manager.BleConnectionManager
import cynonix.com.smartconnect.util.LogUtil

class WifiViewModelEx : ViewModel() {
    
    // 配网超时设置（30秒）
    private val PROVISION_TIMEOUT_MS = 30000L
    
    // 定义连接状态
    sealed class ConnectionState {
        object Disconnected : ConnectionState()
        object Connecting : ConnectionState()
        object Connected : ConnectionState()
        data class Error(val code: Int, val message: String) : ConnectionState()
    }
    
    // LiveData
    private val _connectionState = MutableLiveData<ConnectionState>()
    val connectionState: MutableLiveData<ConnectionState> get() = _connectionState
    private val _blufiScanResultList = MutableLiveData<List<BlufiScanResult>>()
    val blufiScanResultList: MutableLiveData<List<BlufiScanResult>> get() = _blufiScanResultList

    private val _isWIfiVersion = MutableLiveData<Boolean>()
    val isWIfiVersion: MutableLiveData<Boolean> get() = _isWIfiVersion

    /**
     * Becomes true on any version response, even one with a null body.
     */
    val isShowSsidInfo = MutableLiveData(false)
    companion object {
        private const val TAG = "WifiViewModel"
    }
    /**
     * Needs an exact, case-sensitive match and returns false while no scan list has been stored.
     * Example: if the list holds "home", then "Home" gives false here, but getBssid still finds
     * it.
     */
    fun isSsidInList(targetSsid: String?): Boolean {
        return _blufiScanResultList.value?.any { item ->
            item.ssid == targetSsid
        } == true
    }

    fun requestDeviceVersion(){
        BleConnectionManager.getBlufiClientInstance()?.requestDeviceVersion()
    }

    /**
     * Returns an empty string for a blank target, an unset or empty list, or no match. Otherwise
     * it gives the bssid of the first entry that matches without regard to case.
     */
    fun getBssid(targetSsid: String?):String{
        return if(targetSsid.isNullOrBlank()){
            ""
        } else if(_blufiScanResultList.value.isNullOrEmpty()) {
            ""
        }else{
            _blufiScanResultList.value?.firstOrNull() {
                it.ssid.equals(targetSsid, ignoreCase = true)
            }?.bssid.orEmpty()
        }
    }

    fun requestDeviceWifiScan(){
        BleConnectionManager.getBlufiClientInstance()?.requestDeviceWifiScan()
    }

    /**
     * Builds a new callback on each call, and connectDevice installs a fresh one for every
     * attempt.
     */
    internal fun createBlufiCallback(): BlufiCallback {
        return object : BlufiCallback() {
            override fun onGattPrepared(client: BlufiClient, status: Int, gatt: BluetoothGatt) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.e(TAG,"================================connect 设备已经连接：statue:${status}")
                    _connectionState.value = ConnectionState.Connected
                    // A failed status is only logged, and connectionState keeps its current value.
                    gatt.requestMtu(247)
                }else{
                    LogUtil.e(TAG,"================================connect 设备连接失败：statue:${status}")

                }
            }

            override fun onDeviceVersionResponse(
                client: BlufiClient?,
                status: Int,
                response: BlufiVersionResponse?
            ) {
                super.onDeviceVersionResponse(client, status, response)
                isShowSsidInfo.value = true
                response?.let {
                    _isWIfiVersion.value = it.isSupportWifiList
                }
                LogUtil.e(TAG,"==================================onDeviceVersionResponse:${response?.versionString}")
            }

            override fun onDeviceScanResult(
                client: BlufiClient?,
                status: Int,
                results: List<BlufiScanResult>?
            ) {
                super.onDeviceScanResult(client, status, results)
                // A null list keeps the previous results, while a non-null list replaces them,
                // even when it is empty.
                if (results != null) {
                    LogUtil.e(TAG,"==================================onDeviceScanResult:${results}")

                    // Null entries are dropped, so a list holding only nulls stores an empty list.
                    val filteredResults = results.filterNotNull()

                    if(filteredResults.isNotEmpty()){
                        _blufiScanResultList.value = filteredResults
                    }else{
                        _blufiScanResultList.value = ArrayList()
                    }
                } else {
                    LogUtil.e(TAG,"==================================onDeviceScanResult:扫描为空对象列表")
                }
            }

            override fun onError(client: BlufiClient?, errCode: Int) {
                super.onError(client, errCode)

                // Only CODE_CONNECTION_FAILED changes state. Other codes go only to the base
                // handler.
                when(errCode){
                    BlufiCallback.CODE_CONNECTION_FAILED->{
                        _connectionState.value = ConnectionState.Error(-3, "连接超时")
                    }
                }

            }
        }
    }


    fun connectDevice(context: Context, device: BluetoothDevice) {

        // Skips a second attempt while one is still marked Connecting.
        if (_connectionState.value == ConnectionState.Connecting) {
            return
        }

        viewModelScope.launch {

            _connectionState.value = ConnectionState.Connecting

            try {
                // Because the block waits 10 s, the 30 s limit trips only if getClient and connect
                // together take more than 20 s.
                withTimeout(PROVISION_TIMEOUT_MS){
                    val client = BleConnectionManager.getClient(
                        context,
                        device)

                    // Installed before connect so that onGattPrepared for this attempt reaches the
                    // new callback.
                    BleConnectionManager.setCallback(createBlufiCallback())
                    // 启动连接流程
                    LogUtil.e(TAG,"==============================start connect... FillWillActiviy")
                    client.connect()
                    delay(10000)
                }
            } catch (e: TimeoutCancellationException) {
                _connectionState.value = ConnectionState.Error(-1, "连接超时")
            } catch (e: Exception) {
                _connectionState.value = ConnectionState.Error(-2, "连接失败: ${e.message}")
            }

        }
    }

    fun disconnect() {
        viewModelScope.launch {
            LogUtil.e(TAG,"============取消连接")
            try {
                BleConnectionManager.disconnect()
            }catch (e:Exception){
                e.printStackTrace()
            } finally {
                // Sets Disconnected even when BleConnectionManager.disconnect throws.
                _connectionState.value = ConnectionState.Disconnected
            }
        }
    }
}
