/*
 * A ViewModel with no state or methods of its own.
 */
package cynonix.com.smartconnect

import androidx.lifecycle.ViewModel

class TestViewModel: ViewModel()
