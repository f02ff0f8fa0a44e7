/*
 * Declares a ViewModel with no state or behaviour.
 */
package cynonix.com.smartconnect.viewmodel

import androidx.lifecycle.ViewModel

class EmptyViewmodel : ViewModel() {

}
