/*
 * Declares a ViewModel that holds no state and defines no methods.
 */
package cynonix.com.smartconnect.home.viewmodel

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
}
