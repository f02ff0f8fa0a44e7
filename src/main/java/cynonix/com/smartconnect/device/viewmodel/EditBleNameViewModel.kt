package cynonix.com.smartconnect.device.viewmodel

import androidx.lifecycle.ViewModel

/**
 * No fields or methods; it adds nothing beyond the base ViewModel.
 */
class EditBleNameViewModel : ViewModel()
