/*
 * Empty ViewModel type that LuangeXmlActivity returns from getViewModelClass for BaseActivity.
 */
package cynonix.com.smartconnect.hilt.lauange

import androidx.lifecycle.ViewModel

class LuangeXmlViewMode : ViewModel() {
}
