/*
 * Renders the firmware upgrade screen for one device from OTA version data and an observed upgrade
 * state. On each composition it reads the state and sets two dialog flags, so a Success or Error
 * result shows the matching dialog. It then lays out a title bar, a progress indicator, the
 * version rows, the scrollable remarks and a bottom bar. The bottom bar passes the OTA URL to the
 * view model to start an upgrade, or asks it to cancel, and the view model's new state comes back
 * through uiState on the next composition. The caller owns both dialog flags, so their values live
 * beyond this class.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.component.CustomTitleBar2
import cynonix.com.smartconnect.compose.component.IOSInfoDialog
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.FirewareUpdateViewModel
import cynonix.com.smartconnect.compose.viewmodel.FirmwareUpdateState
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.net.bean.LoadOTADataRespData

class FirmwareUpdateInnerContent(
    private val paddingValues: PaddingValues,
    private val otaVersionData: LoadOTADataRespData?,
    private val viewModel: FirewareUpdateViewModel,
    private val deviceId: String,
    private val uiState: State<FirmwareUpdateState>,
    private val showSuccessDialog: MutableState<Boolean>,
    private val showFailedDialog: MutableState<Boolean>
) {
    /**
     * Must be called from a composition whose LocalContext is an Activity, because the context is
     * cast to Activity and used to finish or restart the screen.
     */
    @Composable
    fun Content() {

        // Places the children 24dp apart, and the caller's padding keeps them clear of the
        // surrounding scaffold.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = LocalAppColors.current.mainSettingPageGray)
                .padding(paddingValues = paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            val currentOtaData = otaVersionData
            val context = LocalContext.current
            val activity = context as Activity
            // Reads the state once so that the dialog choice below and the progress indicator both
            // see the same value in this pass.
            val state = uiState.value

            // Keeps the flags in line with the state: Success shows only the success dialog, Error
            // shows only the failed dialog, and any other state hides both.
            when (state) {
                is FirmwareUpdateState.Success -> {
                    showSuccessDialog.value = true
                    showFailedDialog.value = false
                }

                is FirmwareUpdateState.Error -> {
                    showSuccessDialog.value = false
                    showFailedDialog.value = true
                }

                else -> {
                    showSuccessDialog.value = false
                    showFailedDialog.value = false
                }
            }

            // --- Success Dialog ---
            if (showSuccessDialog.value) {
                // On confirm, MainActivity starts with CLEAR_TOP and NEW_TASK, then finishAffinity
                // closes this activity and the ones below it in the task that share its affinity.
                // The flags are separate single bits, so adding them gives the same result as a
                // bitwise or.
                IOSInfoDialog(
                    title = stringResource(R.string.DEVICEDETAILS_SUCESS_VERSION),
                    message = stringResource(R.string.DEVICEDETAILS_SUCESSUPDATA_VERSION),
                    buttonText = stringResource(R.string.DEVICEDETAILS_SURE_VERSION),
                    buttonColor = LocalAppColors.current.mainColor,
                    onDismiss = { showSuccessDialog.value = false },
                    onConfirm = {
                        showSuccessDialog.value = false
                        val intent = Intent(context, MainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        activity.finishAffinity()
                    }
                )
            }

            // --- Failed Dialog ---
            if (showFailedDialog.value) {
                // Confirming a failure closes only this activity, which returns the user to the
                // previous screen rather than restarting the app.
                IOSInfoDialog(
                    title = stringResource(R.string.DEVICEDETAILS_FAIL_VERSION),
                    message = stringResource(R.string.DEVICEDETAILS_FAILUPDATA_VERSION),
                    buttonText = stringResource(R.string.DEVICEDETAILS_SURE_VERSION),
                    buttonColor = LocalAppColors.current.mainColor,
                    onDismiss = { showFailedDialog.value = false },
                    onConfirm = {
                        showFailedDialog.value = false
                        activity.finish()
                    }
                )
            }

            CustomTitleBar2(
                title = stringResource(R.string.DEVICEDETAILS_FirmwareUpgrade),
                onBackClick = {
                    activity.finish()
                },
                onRightClick = {},
                showRight = false
            )
            // The progress indicator is drawn for every state, including the idle state before an
            // upgrade starts.
            FirmwareProgressIndicator(uiState.value)

            // Created on every pass, even when there is no OTA data, so the scroll position is
            // kept while the data loads.
            val scrollState = rememberScrollState()


            // When there is no OTA data, both version rows and the remarks are left out, but the
            // bottom bar is still shown, with a null URL.
            currentOtaData?.let { ota ->
                VersionInfoItem(
                    label = stringResource(R.string.DEVICEDETAILS_CURRENT_VERSION_TEXT),
                    value = ota.swVersion
                )

                // A missing new version appears as "N/A", and the current version is shown as it
                // is.
                VersionInfoItem(
                    label = stringResource(R.string.DEVICEDETAILS_New_VERSION_TEXT),
                    value = ota.newSwVersion ?: "N/A"
                )

                // Scrollable content area (fills remaining height)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (!ota.remarks.isNullOrEmpty()) {
                            // Drawn only when there are remarks. Because the column spaces its
                            // children 8dp apart, the remark sits 24dp below the top of the scroll
                            // area.
                            Spacer(modifier = Modifier.height(16.dp))
                            RemarkInfoItem(
                                label = stringResource(R.string.DEVICEDETAILS_Updata_VERSION_TEXT),
                                value = ota.remarks,
                                emphasized = true
                            )
                        }

                    }
                }
            }

            // Whatever URL the bar passes back goes to startUpgrade along with this screen's
            // deviceId, and dismissing the bar cancels the upgrade in the view model.
            FirmwareUpdateBottomBar(
                uiState.value,
                currentOtaData?.otaUrl,
                onClick = { otaUrl ->
                    viewModel.startUpgrade(deviceId, otaUrl)
                },
                onDismiss = {
                    viewModel.cancelUpgrade()
                }
            )
        }
    }
}
