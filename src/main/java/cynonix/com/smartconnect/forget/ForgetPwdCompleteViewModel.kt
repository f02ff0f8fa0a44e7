/*
 * An empty ViewModel subclass with no state or methods of its own.
 */
package cynonix.com.smartconnect.forget

import androidx.lifecycle.ViewModel

class ForgetPwdCompleteViewModel: ViewModel()
