/*
 * Lays out the body of the input dialog as a vertical stack: a centered title, an optional
 * centered message, a text field, a divider and a two-button row. The field both shows and updates
 * the text held in the caller's inputValue state, and the confirm button reads that state when it
 * is clicked. Each button runs its own callback first and then onDismiss, so callers do not need
 * to close the dialog from onCancel or onConfirm.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.background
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cynonix.com.smartconnect.compose.darkmode.localAppColors

/**
 * IOSInputDialogSurface 内部的内容：标题、消息、输入框与按钮行。
 */
@Composable
internal fun IOSInputDialogSurfaceContent(
    title: String,
    message: String?,
    placeholder: String,
    filterSpace: Boolean,
    inputValue: MutableState<String>,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    cancelText: String,
    cancelColor: Color,
    confirmText: String,
    confirmColor: Color,
) {
    // Background and text colors come from localAppColors.current, so the dialog follows whatever
    // color set the enclosing composition provides.
    Column(
        modifier = Modifier.background(localAppColors.current.containerGrayBeColor),
        horizontalAlignment = Alignment.Start,
    ) {
        // 标题 + 消息 + 输入框
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = 24.dp,
                    end = 24.dp,
                    bottom = 12.dp
                ),
            color = localAppColors.current.contentTextColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center
        )

        // The 24dp horizontal padding matches the title's start and end padding, so the message
        // and the field line up with the title. This column has no bottom padding; the Spacer
        // below supplies that gap.
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only a null message skips this Text. An empty string still renders it and adds its
            // 12dp bottom padding.
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp),
                    color = localAppColors.current.contentTextColor,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }

            // Every change the field reports is written straight into the shared state, so
            // onConfirm receives the last value the field reported. filterSpace is only passed
            // through here, and IosStyleTextField decides how it affects the input.
            IosStyleTextField(
                value = inputValue.value,
                onValueChange = { inputValue.value = it },
                modifier = Modifier.fillMaxWidth(1F),
                placeholder = placeholder,
                filterSpace = filterSpace
            )
        }
        // This 12dp gap separates the field from the divider, because the column above ends
        // without bottom padding.
        Spacer(modifier = Modifier.height(12.dp))

        // 分隔线
        Divider(
            color = Color.LightGray.copy(alpha = 0.3f)
        )

        // 按钮行
        Row {
            // Cancel calls onCancel and then onDismiss. Both buttons use weight(1F), so each takes
            // half of the row width left over after the 1dp vertical divider.
            TextButton(
                onClick = {
                    onCancel()
                    onDismiss()
                },
                modifier = Modifier.weight(1F)
            ) {
                Text(
                    text = cancelText,
                    color = cancelColor,
                    fontWeight = FontWeight.Normal,
                    fontSize = 17.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // 竖向分隔线
            Divider(
                color = Color.LightGray.copy(alpha = 0.3f),
                modifier = Modifier
                    .width(1.dp)
                    .height(44.dp)
            )

            // Confirm passes the current text to onConfirm before onDismiss runs. For example, if
            // the field last reported "abc", onConfirm receives "abc" even if dismissing later
            // clears the state.
            TextButton(
                onClick = {
                    onConfirm(inputValue.value)
                    onDismiss()
                },
                modifier = Modifier.weight(1F)
            ) {
                // The bold weight sets the confirm label apart from the normal-weight cancel
                // label, while both keep the same 17sp size.
                Text(
                    text = confirmText,
                    color = confirmColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 17.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
