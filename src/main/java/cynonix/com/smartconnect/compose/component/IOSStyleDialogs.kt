/*
 * Composable dialogs and a bottom sheet styled after iOS, built on Material3 AlertDialog and
 * ModalBottomSheet. The three dialog functions share one pattern: they set the dismiss rules, wrap
 * a rounded Surface, and hand titles, texts, colours and callbacks to a content builder. None of
 * them has a visibility flag, so the caller shows or hides them by composing them or not.
 * TimePeriodPicker instead takes a visible flag and expects onDismiss to clear it.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.localAppColors

/**
 * Two-button dialog. onCancel defaults to onDismiss, so leaving it out makes the cancel button act
 * like a back-press dismissal; the default texts are read from string resources during
 * composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IOSConfirmDialog(
    title: String,
    message: String? = null,
    onDismiss: () -> Unit,
    confirmText: String = stringResource(R.string.Me_fromthe_album_ok),
    cancelText: String = stringResource(R.string.Me_fromthe_album_cancel),
    /* iOS 系统风格提示色：确认=红色，取消=链接文字色 */
    confirmColor: Color = localAppColors.current.red,
    cancelColor: Color = localAppColors.current.linkTextColor,
    onConfirm: () -> Unit,
    onCancel: () -> Unit = onDismiss
) {
    // Back press calls onDismiss, but a tap outside is ignored, so the dialog closes only by back
    // press or by a callback that removes it from composition.
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
    ) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            tonalElevation = 6.dp
        ) {
            // The content builder returns a composable lambda, and invoke() runs it right here
            // inside the Surface; without the call nothing would be drawn.
            IOSConfirmDialogContent(
                title,
                message,
                onCancel,
                onDismiss,
                onConfirm,
                cancelText,
                cancelColor,
                confirmText,
                confirmColor
            ).invoke()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IOSInputDialog(
    title: String,
    message: String? = null,
    onDismiss: () -> Unit,
    confirmText: String = stringResource(R.string.Me_fromthe_album_ok),
    cancelText: String = stringResource(R.string.Me_fromthe_album_cancel),
    /* iOS 系统风格提示色：确认=红色，取消=链接文字色 */
    confirmColor: Color = localAppColors.current.red,
    cancelColor: Color = localAppColors.current.linkTextColor,
    initialText: String = "",
    placeholder: String = "",
    enabled: Boolean = true,
    onConfirm: (String) -> Unit,
    onCancel: () -> Unit = onDismiss
) {
    // The state is remembered without a key, so initialText is read only on first composition;
    // later changes to it are ignored until the dialog leaves composition and comes back.
    val state = remember { mutableStateOf(initialText) }
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
    ) {
        // The MutableState itself is passed so the surface can both show and edit the text;
        // onConfirm takes a String, so the typed text can reach the caller.
        IOSInputDialogSurface(
            title, message, placeholder, enabled, state, onCancel, onDismiss, onConfirm,
            cancelText, cancelColor, confirmText, confirmColor
        )
    }
}

/**
 * Single-button dialog. onConfirm defaults to onDismiss, so by default one tap both confirms and
 * closes; backgroundColor is passed through to the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IOSInfoDialog(
    title: String,
    message: String? = null,
    backgroundColor: Color = localAppColors.current.containerGrayBeColor,
    onDismiss: () -> Unit,
    buttonText: String = stringResource(R.string.Me_fromthe_album_ok),
    buttonColor: Color = MaterialTheme.colorScheme.primary,
    onConfirm: () -> Unit = onDismiss
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false),
    ) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            tonalElevation = 6.dp,
        ) {
            IOSInfoDialogContent(backgroundColor, title, message, onConfirm, onDismiss, buttonText, buttonColor).invoke()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePeriodPicker(
    visible: Boolean,
    onDismiss: () -> Unit,
    onPeriodSelected: (String) -> Unit
) {
    // The list holds one resource string, and periods[0] below needs it non-empty; adding entries
    // adds rows with no other change.
    val periods = listOf(stringResource(R.string.Me_fromthe_album))
    // This is remembered outside the visible check, so its value survives the sheet being hidden
    // and shown again.
    val selectedPeriod = remember { mutableStateOf(periods[0]) }

    // The sheet state is remembered inside this branch, so a fresh fully expanded state is made
    // each time visible turns true; skipPartiallyExpanded stops a half-open stop.
    if (visible) {
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        // The container is transparent, with no drag handle and zero insets, so the only visible
        // surfaces are the rounded boxes below over a half-black scrim.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = Color.Transparent,
            scrimColor = Color.Black.copy(alpha = 0.5f),
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 时间选项 - iOS 风格圆角背景
                periods.forEach { period ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .background(localAppColors.current.detailSheetDialogBg, RoundedCornerShape(12.dp))
                            .clickable {
                                // Order matters: the choice is recorded and reported before
                                // onDismiss, so the caller gets the value before it hides the
                                // sheet.
                                selectedPeriod.value = period
                                onPeriodSelected(period)
                                onDismiss()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = period, color = localAppColors.current.contentMainTextColor, fontSize = 16.sp)
                    }
                }

                // Gap between the option rows and the separate cancel row.
                Spacer(modifier = Modifier.height(8.dp))

                // 取消按钮 - iOS风格
                Box(
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .fillMaxWidth()
                        .height(54.dp)
                        .background(localAppColors.current.detailSheetDialogBg, RoundedCornerShape(12.dp))
                        .clickable { onDismiss() },
                    contentAlignment = Alignment.Center
                ) {
                    // The cancel row only calls onDismiss, so onPeriodSelected is never called
                    // when the user cancels.
                    Text(text = stringResource(R.string.Me_fromthe_album_cancel), color = localAppColors.current.contentMainTextColor, fontSize = 16.sp)
                }

                // Extra space below the cancel row, on top of its 20dp bottom padding.
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}
