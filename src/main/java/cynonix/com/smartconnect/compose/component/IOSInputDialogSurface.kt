/*
 * Wraps the input dialog's contents in a Material 3 Surface that gives the card 12dp rounded
 * corners and 6dp tonal elevation. Every argument is passed unchanged to
 * IOSInputDialogSurfaceContent, so the caller-owned inputValue state and the callbacks mean the
 * same thing here as they do there.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 输入框式 iOS 风格对话框的卡片 Surface。
 */
@Composable
internal fun IOSInputDialogSurface(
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
    // The Surface supplies only the shape and the elevation. The inner Column paints its own
    // background over the Surface's default color, so color changes belong in the content rather
    // than here.
    Surface(
        shape = RoundedCornerShape(12.dp),
        tonalElevation = 6.dp,
        content = {
            IOSInputDialogSurfaceContent(
                title = title,
                message = message,
                placeholder = placeholder,
                filterSpace = filterSpace,
                inputValue = inputValue,
                onCancel = onCancel,
                onDismiss = onDismiss,
                onConfirm = onConfirm,
                cancelText = cancelText,
                cancelColor = cancelColor,
                confirmText = confirmText,
                confirmColor = confirmColor,
            )
        },
    )
}
