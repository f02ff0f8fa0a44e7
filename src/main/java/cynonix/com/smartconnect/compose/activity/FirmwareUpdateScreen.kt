/*
 * Draws the firmware update screen: FirmwareUpdateScreen collects the view model's uiState and
 * passes it, together with the OTA data, the device id and two dialog flags, to
 * FirmwareUpdateInnerContent, whose Content call lays out the page. The other composables turn a
 * FirmwareUpdateState into what is shown, the fill and color of the progress ring and the label
 * and enabled state of the bottom button, or lay out a label and value pair in a row or a column.
 * Data moves one way: the view model emits a state, the screen recomposes, and a button tap
 * returns the target string through onClick.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.FirewareUpdateViewModel
import cynonix.com.smartconnect.compose.viewmodel.FirmwareUpdateState
import cynonix.com.smartconnect.net.bean.LoadOTADataRespData

/**
 * The view model defaults to the Hilt-provided one, so callers normally pass only the OTA data,
 * the device id and a back action.
 */
@Composable
fun FirmwareUpdateScreen(
    otaVersionData: LoadOTADataRespData?, deviceId: String,
    viewModel: FirewareUpdateViewModel = hiltViewModel(),
    onBack: () -> Unit = {},
) {
    // Each new uiState emission recomposes the screen with the latest state.
    val uiState = viewModel.uiState.collectAsState()
    // Dialog flags live here and go down as their MutableState holders so the content holds no
    // state of its own. remember keeps them across recompositions but not across configuration
    // changes.
    val showSuccessDialog = remember { mutableStateOf(false) }
    val showFailedDialog = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {},
        bottomBar = {},
    ) {
        Surface {
            // uiState goes down as its State holder rather than its value, so the value is read
            // inside the inner content where it is used.
            FirmwareUpdateInnerContent(
                paddingValues = it,
                otaVersionData = otaVersionData,
                viewModel = viewModel,
                deviceId = deviceId,
                uiState = uiState,
                showSuccessDialog = showSuccessDialog,
                showFailedDialog = showFailedDialog
            ).Content()
        }
    }
}

/**
 * Its only input is state; apart from the animation it keeps nothing between recompositions.
 */
@Composable
internal fun FirmwareProgressIndicator(state: FirmwareUpdateState) {
    // Success is pinned to 1f so the ring shows full even if the last Updating value was lower.
    // Error and any other state fall to 0f, so an error animates the ring back to empty.
    val progress = when (state) {
        is FirmwareUpdateState.Updating -> state.progress
        is FirmwareUpdateState.Success -> 1f
        else -> 0f
    }
    // Smooths jumps between reported progress values. With targetValue 0.4f after 0.1f, the arc
    // sweeps across rather than snapping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )
    // Both indicators fill this 200dp box, so the track and the arc share the same circle and
    // stroke width.
    Box(
        modifier = Modifier.size(200.dp),
        contentAlignment = Alignment.Center
    ) {
        // The full-circle track is drawn first. Later children of a Box paint on top, so the
        // progress arc below must stay after it.
        CircularProgressIndicator(
            progress = 1f,
            modifier = Modifier.fillMaxSize(),
            color = LocalAppColors.current.dividerColor,
            strokeWidth = 8.dp,
        )
        // Only the Error state switches the arc to the theme's error color. Every other state uses
        // primary.
        CircularProgressIndicator(
            progress = animatedProgress,
            modifier = Modifier.fillMaxSize(),
            color = when (state) {
                is FirmwareUpdateState.Error -> MaterialTheme.colorScheme.error
                else -> MaterialTheme.colorScheme.primary
            },
            strokeWidth = 8.dp,

            )
        // Centred over the ring by the Box's contentAlignment.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // toInt() truncates, so 0.999f shows "99%" and only 1f shows "100%". The text follows
            // the animated value, so it counts up with the arc instead of jumping.
            Text(
                text = "${(animatedProgress * 100).toInt()}%",
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
                color = LocalAppColors.current.mainColor
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A fixed title that does not change with the state.
            Text(
                text = stringResource(R.string.DEVICEDETAILS_FirmwareUpgrade),
                color = LocalAppColors.current.contentGrayTextColor, // 使用主题的次要文本颜色
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}


/**
 * Label and value sit side by side with no gap or separator between them, centred together across
 * the full width.
 */
@Composable
internal fun VersionInfoItem(label: String, value: String, emphasized: Boolean = false) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyLarge,
            color = LocalAppColors.current.contentTextColor
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (!emphasized) FontWeight.Medium else FontWeight.Normal,
            color = LocalAppColors.current.contentTextColor
        )
    }
}

@Composable
internal fun RemarkInfoItem(label: String, value: String, emphasized: Boolean = false) {
    // Label above value, both aligned to the start edge; the value's 16dp top padding keeps them
    // apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // ": " is appended here, so callers pass the bare label.
        Text(
            text = "$label: ",
            style = MaterialTheme.typography.bodyLarge,
            color = LocalAppColors.current.contentGrayTextColor
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (!emphasized) FontWeight.Medium else FontWeight.Normal,
            color = LocalAppColors.current.contentGrayTextColor
        )
    }
}

/**
 * Shows exactly one button, with its label chosen from state; taps pass target to onClick
 * unchanged.
 */
@Composable
internal fun FirmwareUpdateBottomBar(
    state: FirmwareUpdateState,
    target: String?,
    onClick: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val activity = context as? Activity

    // The two paddings add up: 16dp on every side plus another 16dp on top gives 32dp above the
    // buttons.
    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .padding(16.dp)
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top
    ) {

        // One color set is built per composition and shared by every branch, so all states keep
        // the same container color.
        val buttonColors = ButtonDefaults.buttonColors(
            containerColor = LocalAppColors.current.mainColor
        )

        // Branches are tested in order, so any state other than Updating, Success and Error, such
        // as one before an update starts, lands in else.
        when {
            // The button is disabled while updating, so its onClick cannot fire and start a second
            // update.
            state is FirmwareUpdateState.Updating -> {
            // weight(1f) gives each branch's single button the full row width inside the padding.
            Button(
                    onClick = {
                        target?.let { onClick(it) }
                },
                modifier = Modifier.weight(1f),
                enabled = false,
                colors = buttonColors
                ) {
                Text(text = stringResource(R.string.DEVICEDETAILS_UPDATING_VERSION))
            }
            }

            state is FirmwareUpdateState.Success -> {
                Button(
                    onClick = { },
                    modifier = Modifier.weight(1f),
                    enabled = true,
                    colors = buttonColors
                ) {
                    Text(text = stringResource(R.string.DEVICEDETAILS_SUCESS_VERSION))
                }
            }

            // A tap calls onClick only when target is non-null. With a null target the button
            // stays enabled but does nothing.
            state is FirmwareUpdateState.Error -> {
                Button(
                    onClick = { target?.let { onClick(it) } },
                    modifier = Modifier.weight(1f),
                    enabled = true,
                    colors = buttonColors
                ) {
                    Text(text = stringResource(R.string.DEVICEDETAILS_RETRY_VERSION))
                }
            }

            else -> {
                // Clicks behave as in the Error branch; only the label differs, offering the
                // update rather than a retry.
                Button(
                    onClick = { target?.let { onClick(it) } },
                    modifier = Modifier.weight(1f),
                    enabled = true,
                    colors = buttonColors
                ) {
                    Text(text = stringResource(R.string.DEVICEDETAILS_Updata_VERSION_TEXT))
                }
            }
        }
    }
}
