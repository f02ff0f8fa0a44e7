/*
 * Builds one row of the language list and drives the language switch when that row is tapped. The
 * row counts as selected when its Country equals the shared searchCountry state, and a tap turns
 * on the shared showLoading flag before a main-thread coroutine runs. That coroutine stores the
 * choice, saves it through the activity and asks the activity for the navigation menu. Only in
 * that request's callback does it clear the loading flag, show a toast and restart in the new
 * language.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.viewmodel.Country
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Renders one language row. Clicking it shows the loading state, waits two seconds,
 * saves the chosen language, reloads the navigation menu and then restarts in that language.
 */
class LanguageSelectScreenItemContent(
    private val items: List<Country>,
    private val activity: LanguageSelectActivity,
    private val context: ComponentActivity,
    private val searchCountry: MutableState<Country?>,
    private val showLoading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            // The index comes from the lazy list and must lie within items; an index outside that
            // range throws.
            val country = items[index]

                        activity.CountryItem(
                            country = country,
                            isSelected = country == searchCountry.value,
                            onSelect = {
                                showLoading.value = true
                                CoroutineScope(Dispatchers.Main).launch {
                                    // The loading state is already showing during this two-second
                                    // wait, and the selection itself changes only after it.
                                    delay(2000)
                                    searchCountry.value = country
                                    // Saving and the menu request happen only when the chosen
                                    // country has a name.
                                    if (searchCountry.value?.name != null) {
                                        activity.saveLanguageSettings(context, searchCountry.value!!)
                                        // The success text is looked up in the chosen country's
                                        // locale, not the current one, so it already appears in
                                        // the new language before the restart.
                                        activity.requestNavMenuAndSwitchLanguage { result ->
                                            val successText = getStringByLocale(
                                                context,
                                                R.string.SETTING_ITEM_LANGUAGE_OPTION_Success,
                                                Locale(country.code)
                                            )
                                            showLoading.value = false
                                            ToastUtils.showiOSStyleToast(context, successText)
                                            // Restarting comes last, so the loading flag is
                                            // cleared and the toast is shown first.
                                            activity.restartWithNewLanguage(context, country.code)
                                        }
                                    }
                                }
                            }
                        )

    }
}
