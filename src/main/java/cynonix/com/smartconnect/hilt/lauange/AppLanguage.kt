/*
 * Holds the chosen language code as Compose state, so composables reading it recompose whenever
 * changeLanguage assigns it.
 */
package cynonix.com.smartconnect.hilt.lauange

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AppLanguage {
    var currentLanguage by mutableStateOf("en")

    fun changeLanguage(language: String) {
        currentLanguage = language
    }
}
