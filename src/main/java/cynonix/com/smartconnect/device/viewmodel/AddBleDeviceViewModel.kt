/*
 * Declares an empty ViewModel with no state or methods.
 */
package cynonix.com.smartconnect.device.viewmodel

import androidx.lifecycle.ViewModel

class AddBleDeviceViewModel : ViewModel()
