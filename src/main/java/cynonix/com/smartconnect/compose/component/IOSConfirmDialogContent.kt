/*
 * Renders the body of a two-choice confirmation dialog as a composable function object. It shows a
 * centered bold title, an optional message, a faint horizontal divider, and then a row with cancel
 * and confirm buttons split by a thin vertical line. Pressing either button runs that button's own
 * callback and then onDismiss, so closing the dialog is handled in one place for both choices. The
 * background and title/message text colors are read from LocalAppColors when the content is
 * composed, while the button label colors come from the constructor.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

internal class IOSConfirmDialogContent(
  private val title: String,
  private val message: String?,
  private val onCancel: () -> Unit,
  private val onDismiss: () -> Unit,
  private val onConfirm: () -> Unit,
  private val cancelText: String,
  private val cancelColor: Color,
  private val confirmText: String,
  private val confirmColor: Color,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Column(
      modifier =
        Modifier.background(
          color = LocalAppColors.current.containerGrayBeColor,
        ),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        modifier =
          Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 24.dp, end = 24.dp),
        text = title,
        color = LocalAppColors.current.contentTextColor,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        textAlign = TextAlign.Center,
      )


      // When message is null, nothing is drawn here, not even padding, so the title is followed
      // directly by the 20dp spacer.
      if (message != null) {
        Text(
          modifier =
            Modifier
              .fillMaxWidth()
              .padding(12.dp),
          text = message,
          color = LocalAppColors.current.contentTextColor,
          style = MaterialTheme.typography.bodyMedium,
          textAlign = TextAlign.Center,
        )
      }

      Spacer(modifier = Modifier.height(20.dp))

      Divider(
        color = Color.LightGray.copy(alpha = 0.3f),
      )

      // The row gets no explicit width, so how wide it is depends on the constraints of the
      // enclosing column.
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
      ) {
        // Both buttons use weight(1f), so they split the row's width evenly after the 1dp
        // separator is measured.
        TextButton(
          modifier = Modifier.weight(1f),
          onClick = {
            onCancel()
            onDismiss()
          },
        ) {
          Text(
            text = cancelText,
            color = cancelColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
          )
        }

        // Vertical separator between the two buttons
        Divider(
          modifier = Modifier.width(1.dp).height(44.dp),
          color = Color.LightGray.copy(alpha = 0.3f),
        )

        // Confirm follows the same order as cancel: its own action first, then dismissal.
        TextButton(
          modifier = Modifier.weight(1f),
          onClick = {
            onConfirm()
            onDismiss()
          },
        ) {
          Text(
            text = confirmText,
            color = confirmColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
          )
        }
      }
    }
  }
}
