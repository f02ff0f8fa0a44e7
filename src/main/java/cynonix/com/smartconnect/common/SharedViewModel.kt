/*
 * Holds screen-independent app state as read-only StateFlows backed by private MutableStateFlows:
 * region and language ids with entity names, a preview image, auto-scan and new-device flags, an
 * address, auth data, a prefix, a nickname and a permission flag. Callers observe the public flows
 * and change values only through the setters, except for address. Some setters assign directly and
 * others assign inside viewModelScope coroutines.
 */
package cynonix.com.smartconnect.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SharedViewModel : ViewModel() {
    private val _rSelectRegion = MutableStateFlow<Int?>(null)
    val rSelectRegion: StateFlow<Int?> = _rSelectRegion

    private val _rSelectRegionEntityName = MutableStateFlow<String?>(null)
    val rSelectRegionEntityName: StateFlow<String?> = _rSelectRegionEntityName

    private val _rSelectLanuage = MutableStateFlow<Int?>(null)
    val rSelectLanuage: StateFlow<Int?> = _rSelectLanuage

    private val _rSelectLanuageEntityName = MutableStateFlow<String?>(null)
    val rSelectLanuageEntityName: StateFlow<String?> = _rSelectLanuageEntityName

    private val _previewImg = MutableStateFlow<String?>(null)
    val previewImg: StateFlow<String?> = _previewImg

    private val _auto = MutableStateFlow(false)
    val auto: StateFlow<Boolean> = _auto

    private val _address = MutableStateFlow<String?>(null)
    /**
     * Exposed as a MutableStateFlow, so holders of this reference can write the address directly
     * as well as through updateAddress.
     */
    val address: MutableStateFlow<String?> = _address

    private val _newBleDevice = MutableStateFlow(false)
    /**
     * StateFlow skips values equal to the current one, so setting true twice in a row emits to
     * collectors only once.
     */
    val newBleDevice: StateFlow<Boolean> = _newBleDevice

    private val _authData = MutableStateFlow<String?>(null)
    val authData: StateFlow<String?> = _authData

    private val _prefixT = MutableStateFlow<String?>(null)
    val prefixT: StateFlow<String?> = _prefixT

    private val _nickName = MutableStateFlow<String?>(null)
    val nickname: StateFlow<String?> = _nickName

    private val _isPermisson = MutableStateFlow<Boolean>(false)
    val isPermisson: StateFlow<Boolean> = _isPermisson

    fun updateAddress(address: String) {
        this._address.value = address
    }

    fun updatePermisson(isPermisson: Boolean) {
        // The assignment runs in a coroutine on viewModelScope. After the ViewModel is cleared
        // that scope is cancelled, so a later call changes nothing.
        viewModelScope.launch {
            _isPermisson.value = isPermisson
        }
    }

    fun setNickName(name: String?) {
        viewModelScope.launch {
            _nickName.value = name
        }
    }

    fun setLanuageId(lanuage: Int) {
        viewModelScope.launch {
            this@SharedViewModel._rSelectLanuage.value = lanuage
        }
    }

    fun setLanuageEntityName(EntityName: String) {
        viewModelScope.launch {
            this@SharedViewModel._rSelectLanuageEntityName.value = EntityName
        }
    }

    fun setRegionId(region: Int) {
        viewModelScope.launch {
            this@SharedViewModel._rSelectRegion.value = region
        }
    }

    fun setRegionEntityName(Region: String) {
        viewModelScope.launch {
            this@SharedViewModel._rSelectRegionEntityName.value = Region
        }
    }

    fun updatePreviewImg(img: String) {
        this._previewImg.value = img
    }

    fun updateAutoScan(autoT: Boolean) {
        this._auto.value = autoT
    }

    fun updateNewBleDevice(newBleDevice: Boolean) {
        this._newBleDevice.value = newBleDevice
    }

    /**
     * Passing null clears the stored auth data, and collectors receive null.
     */
    fun updateAuthData(authDataT: String?) {
        this._authData.value = authDataT
    }

    /**
     * Passing null clears the stored prefix, and collectors then see null.
     */
    fun updateprefixT(prefixT: String?) {
        this._prefixT.value = prefixT
    }
}
