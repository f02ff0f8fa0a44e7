/*
 * Supplies a button label as a composable RowScope content object, the shape a button content slot
 * takes; invoke ignores the scope and draws buttonText in buttonColor, bold with labelLarge
 * typography, like the dialog's button labels.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class IOSInfoButtonContent(
  private val buttonText: String,
  private val buttonColor: Color,
) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(scope: RowScope) {
    Text(
      text = buttonText,
      color = buttonColor,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.labelLarge,
    )
  }
}
