/*
 * Renders the bold label for a dialog's cancel button as a function object that takes a RowScope.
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
 * 取消按钮文本组件
 *
 * 对话框底部的取消按钮文本，作为 TextButton 的内容使用。
 *
 * @param cancelText 取消按钮文本内容
 * @param cancelColor 取消按钮文字颜色
 */
class IOSInputDialogCancelText(
    private val cancelText: String,
    private val cancelColor: Color
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(rowScope: RowScope) {
        // The colour is fixed by cancelColor rather than taken from the button's content colour,
        // and the weight is forced to bold over the labelLarge style.
        Text(
            text = cancelText,
            color = cancelColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
