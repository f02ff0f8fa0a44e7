/*
 * Holds no state or behaviour; an empty ViewModel subclass.
 */
package cynonix.com.smartconnect.home.viewmodel

import androidx.lifecycle.ViewModel

class LivingViewModel : ViewModel()
