/*
 * Supplies one prebuilt close icon as a @Composable () -> Unit for a text field's trailing slot.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Clear-button icon shown in the trailing slot of the outlined text field
object `ComposableSingletons$OutlinedTextFieldExtKt` {
    /**
     * The tint is a fixed ARGB gray, not a LocalAppColors value, so it does not change with the
     * app color set.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "\u6e05\u9664",
            modifier = Modifier.size(16.dp),
            tint = Color(0xFF8E8E93)
        )
    }
}
