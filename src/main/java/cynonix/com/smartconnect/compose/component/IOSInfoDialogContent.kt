/*
 * Draws the body of a single-button information dialog as a composable function object: a bold
 * centred title, an optional centred message, a faint divider and one full-width button. The class
 * keeps its texts, colours and two callbacks from construction and reads them each time invoke
 * runs. This lets one instance go wherever a @Composable () -> Unit is expected. Tapping the
 * button runs the confirm callback first and the dismiss callback second.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

/**
 * 信息对话框内容组件
 *
 * 对话框的正文部分，包括标题、消息内容和底部按钮区域。
 * 底部按钮为单个确认按钮，点击后执行确认回调并自动关闭对话框。
 *
 * @param backgroundColor 对话框背景色
 * @param title 对话框标题文本
 * @param message 对话框消息文本，可为 null
 * @param onConfirm 确认按钮点击回调
 * @param onDismiss 确认后关闭对话框的回调
 * @param buttonText 按钮文本
 * @param buttonColor 按钮文字颜色
 */
class IOSInfoDialogContent(
    private val backgroundColor: Color,
    private val title: String,
    private val message: String?,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val buttonText: String,
    private val buttonColor: Color
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The column's background comes from backgroundColor, while both text colours come from
        // LocalAppColors. So the title and message follow the app's colour scheme whatever
        // background is passed in.
        Column(
            modifier = Modifier.background(color = backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题区域
            Text(
                text = title,
                color = LocalAppColors.current.contentTextColor,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, start = 24.dp, end = 24.dp),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // 消息内容区域（可选）
            if (message != null) {
                // When message is null this block is skipped, and the divider then follows the
                // title directly with only the title's top and side padding above it.
                Text(
                    text = message,
                    color = LocalAppColors.current.contentTextColor,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // 底部按钮区域
            Divider(color = Color.LightGray.copy(alpha = 0.3f))
            // onConfirm runs before onDismiss, so confirm work happens while the dialog is still
            // shown; if onConfirm throws, onDismiss is not reached.
            TextButton(
                onClick = {
                    onConfirm.invoke()
                    onDismiss.invoke()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = buttonText,
                    color = buttonColor
                )
            }
        }
    }
}
