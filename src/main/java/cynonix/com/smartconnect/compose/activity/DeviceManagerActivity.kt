/*
 * Hosts the screen for managing one device: sharing it with another account, renaming it and
 * unbinding it. The screen reads the device name, id and shared flag from intent extras, hands the
 * name and id to DeviceManagerViewModel, and asks it for OTA data whenever the id changes. Three
 * boolean states decide which dialog is open, and confirming a dialog checks the input and sends a
 * timestamped request body through the view model. Results come back as LiveData observed into
 * Compose state. Effects keyed on those values then call small effect classes that toggle loading,
 * show toasts or, after a successful unbind, return to MainActivity.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.IOSConfirmDialog
import cynonix.com.smartconnect.compose.component.IOSInputDialog
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.DeviceManagerViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.EditSceneNameBody
import cynonix.com.smartconnect.net.bean.LoadOTADataBody
import cynonix.com.smartconnect.net.bean.ShareDeviceBody
import cynonix.com.smartconnect.net.bean.UnBindDeviceBody
import cynonix.com.smartconnect.util.PasswordValidator
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

/**
 * 设备管理页面：分享、重命名、解绑设备
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class DeviceManagerActivity : Hilt_DeviceManagerActivity() {
    /**
     * Created lazily on first access and kept in the activity's ViewModelStore, so it outlives any
     * single composition of the screen.
     */
    val viewModel by viewModels<DeviceManagerViewModel>()
    /**
     * Nothing beyond the base setup happens here; all screen state lives in DeviceManagerScreen
     * and the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * 提供 Compose UI 内容
     */
    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            DeviceManagerScreen()
        }
    }

    @Composable
    fun DeviceManagerScreen() {
        // These lines run on every recomposition, not once; the intent name is handed to the view
        // model only on first composition, while the id is handed again each time.
        val deviceName = getStringExtra("deviceName")
        remember { viewModel.updateDeviceName(deviceName) }
        val id = getStringExtra("deviceId")
        viewModel.updateDeviceId(id)
        val context = LocalContext.current
        val firmwareRequired = remember { mutableStateOf(false) }
        val unbindDeviceBoolean = viewModel.unbindDeviceBoolean.observeAsState(DeviceManagerViewModel.DataState.Loading)
        // Remembered once, so later recompositions keep using the object obtained on the first
        // composition.
        val deviceNameObserve = remember { viewModel.deviceName }
        val deviceIdObserve = remember { viewModel.deviceId }
        // Each dialog is shown only while its flag is true, and its confirm and dismiss handlers
        // set the flag back to false before doing anything else.
        val showUnbindObserve = remember { mutableStateOf(false) }
        val showShareObserve = remember { mutableStateOf(false) }
        val showRenameObserve = remember { mutableStateOf(false) }
        // Within this function, the flag is set only from the OTA-data request state, not from
        // unbind, share or rename.
        val isLoading = remember { mutableStateOf(false) }
        val version = remember { mutableStateOf("") }

        // Starts as Initing, which the loading effect ignores, so the loading flag stays false
        // until a request actually begins.
        val loadOTADataResp = viewModel.rLoadOTADataResp.observeAsState(ApiState.Initing)
        val otaDeviceId = remember { mutableStateOf("") }
        // Re-runs for each new request state, so the loading flag follows Loading, Error and
        // Success as they arrive.
        LaunchedEffect(loadOTADataResp.value) { DeviceManagerScreenLoadingEffect(loadOTADataResp, isLoading)() }

        // Keyed on Unit, so the collector starts once and keeps running while the screen stays
        // composed; each emitted id is turned into text with the context.
        LaunchedEffect(Unit) {
            viewModel.toastMessageResId.collect { messageResId ->
                // 根据 messageResId 显示不同的 Toast 消息
                ToastUtils.showErroriOSStyleToast(context, context.getString(messageResId))
            }
        }

        // A second effect on the same key; it acts only on Success, and a null isFirmwareUpdate
        // leaves the flag unchanged.
        LaunchedEffect(loadOTADataResp.value) {
            when (val state = loadOTADataResp.value) {
                is ApiState.Success -> {
                    state.data.deviceTypeBaseInformationResponseDto.apply {
                        isFirmwareUpdate?.apply {
                            // 固件或 WiFi 固件需要升级时标记
                            firmwareRequired.value = this.isFirmwareRequired || this.isFirmwareRequiredWifi
                        }
                    }
                }

                else -> {}
            }
        }

        // Runs on the first composition and again whenever the device id changes. The request
        // carries the current timestamp as a string, a null second field and the id.
        LaunchedEffect(deviceIdObserve.value) {
            viewModel.loadOTAData(
                LoadOTADataBody(
                    TimeUtils.getCurrentTimestamp().toString(),
                    null, deviceIdObserve.value)
            )
        }

        if (showUnbindObserve.value) {
            // The dialog closes before the unbind request is sent; the outcome arrives later
            // through unbindDeviceBoolean.
            IOSConfirmDialog(
                title = stringResource(R.string.DEVICEDETAILS_WantUnbind),
                message = stringResource(R.string.DEVICEDETAILS_Equipment_name) + " : ${deviceNameObserve.value}",
                onDismiss = { showUnbindObserve.value = false },
                onConfirm = {
                    showUnbindObserve.value = false
                    viewModel.unBindDevice(
                        UnBindDeviceBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null, deviceIdObserve.value)
                    )
                },
            )
        }

        if (showShareObserve.value) {
            // Checks run in order: empty input, then isEmailValid, then the share request. The
            // dialog is already closed, so a rejected entry must be typed again after reopening
            // it.
            IOSInputDialog(
                title = stringResource(R.string.DEVICEDETAILS_ShareDevices),
                placeholder = stringResource(R.string.DEVICEDETAILS_AccountShare_phone),
                onDismiss = { showShareObserve.value = false },
                onConfirm = { input ->
                    showShareObserve.value = false
                    val isPhone = "AC" == "AC"
                    if (input.isEmpty()) {
                        ToastUtils.showErroriOSStyleToast(context, getString(R.string.DEVICEDETAILS_EnteremailAccount_phone))
                    } else if (!isEmailValid(input)) {
                        if (isPhone) {
                            ToastUtils.showErroriOSStyleToast(context, getString(R.string.Register_Emailformat_error_phone))
                        } else {
                            ToastUtils.showErroriOSStyleToast(context, getString(R.string.Register_Emailformat_error))
                        }
                    } else {
                        // Only input that passed both checks reaches here, and it is sent with the
                        // device id as the account to share with.
                        viewModel.shareDevice(ShareDeviceBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null, deviceIdObserve.value, input))
                    }
                },
            )
        }

        if (showRenameObserve.value) {
            // The character check comes before the empty check, so input flagged by analyzeInput
            // gets the special-character toast whatever else is true of it.
            IOSInputDialog(
                title = stringResource(R.string.DEVICEDETAILS_ChangeDeviceName),
                placeholder = stringResource(R.string.DEVICEDETAILS_NewDeviceName),
                onDismiss = { showRenameObserve.value = false },
                onConfirm = { input ->
                    showRenameObserve.value = false
                    val (hasSpecial, hasInvalid) = PasswordValidator.analyzeInput(input)
                    if (hasSpecial || hasInvalid) {
                        ToastUtils.showErroriOSStyleToast(context, getString(R.string.BindDevice_EntedDeviceSpecial))
                        // Returns from this confirm lambda only, which skips both the empty check
                        // and the rename request.
                        return@IOSInputDialog
                    }
                    if (input.isEmpty()) {
                        ToastUtils.showErroriOSStyleToast(context, getString(R.string.DEVICEDETAILS_NewDeviceName))
                    } else {
                        // The shown name changes before the server answers, and nothing in this
                        // screen restores the old name if the edit fails.
                        deviceNameObserve.value = input
                        viewModel.editName(EditSceneNameBody(
                            TimeUtils.getCurrentTimestamp().toString(),
                            null, deviceIdObserve.value, input))
                    }
                },
            )
        }

        // stringResource is composable and cannot be called inside an effect's coroutine, so each
        // message is resolved here and passed in.
        val unbinDeviceState = stringResource(R.string.DEVICEDETAILS_UnbindinSucess)
        // Runs once per distinct state value; the initial Loading does nothing, so toasts appear
        // only after a request reports back.
        LaunchedEffect(unbindDeviceBoolean.value) {
            // Passes this activity so that a successful unbind can start the main screen and
            // finish this one.
            DeviceManagerScreenUnbindEffect(context, unbinDeviceState, unbindDeviceBoolean, this@DeviceManagerActivity)()
        }

        val shareDeviceBoolean = viewModel.shareDeviceBoolean.observeAsState(DeviceManagerViewModel.DataState.Loading)
        val shareDeviceState = stringResource(R.string.DEVICEDETAILS_SuccessfullyDevice)
        LaunchedEffect(shareDeviceBoolean.value) {
            DeviceManagerScreenShareEffect(context, shareDeviceState, shareDeviceBoolean)()
        }


        val editNameBoolean = viewModel.editNameBoolean.observeAsState(DeviceManagerViewModel.DataState.Loading)
        val editNameState = stringResource(R.string.DEVICEDETAILS_NewDeviceNameSuccess)
        LaunchedEffect(editNameBoolean.value) {
            DeviceManagerScreenEditNameEffect(context, editNameState, editNameBoolean)()
        }

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = LocalAppColors.current.mainSettingPageGray
        ) {
            // toBoolean gives true only for "true" in any letter case, so "TRUE" gives true and
            // "yes" gives false; a missing extra gives false.
            val isShared = getStringExtra("isShared")?.toBoolean() ?: false
            // Receives the three dialog flags, so any write it makes to them opens the matching
            // dialog above.
            DeviceManagerScreen13(
                isLoading, this@DeviceManagerActivity, deviceNameObserve, deviceIdObserve, version,
                showRenameObserve, showUnbindObserve, showShareObserve, context, isShared
            ).Content()
        }
    }

    @Preview(showBackground = true)
    @Composable
    fun PreviewDeviceManagerScreen() {
        AppTheme {
            DeviceManagerScreen()
        }
    }

    @Composable
    fun topTitle(title: String) {
        // Safe cast: if the composition's context is not an Activity, activity is null and tapping
        // the arrow does nothing.
        val activity = LocalContext.current as? Activity
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_left_black),
                contentDescription = null,
                modifier = Modifier.clickable {
                    activity?.finish()
                }
            )
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = title
            )
        }
    }

    @Composable
    fun DeviceItem(
        text: String,
        onclick: () -> Unit
    ) {
        // The whole row, not just the text, is the click target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onclick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text all the width the 24dp arrow does not use, which keeps the
            // arrow at the right edge.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                color = LocalAppColors.current.contentTextColor
            )

            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.mipmap.icon_right_click),
                colorFilter = ColorFilter.tint(
                   LocalAppColors.current.contentTextColor
                ),
                contentDescription = null
            )
        }
    }

}
