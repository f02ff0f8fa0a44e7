package cynonix.com.smartconnect.compose.activity

import androidx.compose.runtime.Composable

/** Root content of the activity: the language selection screen. */
internal class LanguageSelectComposeContent(
    private val activity: LanguageSelectActivity
) {
    /**
     * Delegates the whole content to the screen on each composition.
     */
    @Composable
    operator fun invoke() {
        activity.LanguageSelectScreen()
    }
}
