/*
 * Holds no state; it only fills LegalPrivacyActivity's view model type.
 */
package cynonix.com.smartconnect.activity

import androidx.lifecycle.ViewModel

class LegalPrivacyViewModel : ViewModel() {
}
