/*
 * Renders the bold label for a dialog's confirm button as a function object that takes a RowScope.
 * An instance can therefore be passed directly as the content lambda of a TextButton.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * 确认按钮文本组件
 *
 * 对话框底部的确认按钮文本，作为 TextButton 的内容使用。
 *
 * @param confirmText 确认按钮文本内容
 * @param confirmColor 确认按钮文字颜色
 */
class IOSInputDialogConfirmText(
    private val confirmText: String,
    private val confirmColor: Color
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The colour is fixed by confirmColor rather than taken from the button's content colour,
        // and the weight is forced to bold over the labelLarge style.
        Text(
            text = confirmText,
            color = confirmColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
