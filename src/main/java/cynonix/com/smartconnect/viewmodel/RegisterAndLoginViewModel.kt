package cynonix.com.smartconnect.viewmodel

import androidx.lifecycle.ViewModel

/**
 * 登录ViewModel
 */
class RegisterAndLoginViewModel : ViewModel() {
}
