/*
 * Empty `ViewModel` with no state, supplying the type the legal page's base activity requires.
 */
package cynonix.com.smartconnect.activity

import androidx.lifecycle.ViewModel

class LegalUserViewModel: ViewModel() {
}
