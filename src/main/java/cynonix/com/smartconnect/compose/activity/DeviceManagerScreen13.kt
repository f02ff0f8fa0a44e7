/*
 * Draws the device management screen with Compose: a title bar, the device name, and a column of
 * tappable rows for device info, rename, unbind, share and firmware update. All shared state comes
 * in through the constructor's MutableState holders, so taps only set dialog flags or start
 * activities and leave the dialogs to whatever reads those flags. The firmware row watches the
 * view model's OTA LiveData, writes the reported software version back into the shared version
 * state, and decides from that result whether a tap opens the update screen or shows a toast.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.LoadOTADataRespData
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Holds no state of its own beyond these references; isShared removes the rename and share rows.
 */
internal class DeviceManagerScreen13(
    private val isLoading: MutableState<Boolean>,
    private val activity: DeviceManagerActivity,
    private val deviceName: MutableState<String>,
    private val deviceId: MutableState<String>,
    private val version: MutableState<String>,
    private val isShowIOSInputDialogEditName: MutableState<Boolean>,
    private val isShowIOSConfirmDialog: MutableState<Boolean>,
    private val isShowIOSInputDialogShare: MutableState<Boolean>,
    private val context: Context,
    private val isShared: Boolean = false
) {

    /**
     * The loading indicator is added next to the list, not in place of it, so the rows are still
     * composed while isLoading is true.
     */
    @Composable
    fun Content() {
        // 加载中时显示全屏加载指示器
        if (isLoading.value) {
            FullScreenLoadingIndicator()
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).padding(top = 35.dp),
        ) {
            // 标题栏
            CustomTitleBar(
                title = stringResource(R.string.DEVICEDETAILS_Equipment_Management),
                onBackClick = { activity.finish() },
                showRight = false,
                horizontalPadding = 0.dp
            )
            Text(
                text = deviceName.value,
                fontSize = 28.sp,
                fontWeight = FontWeight.W500,
                color = LocalAppColors.current.contentTextColor
            )

            // 表格内容
            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))
            // The extras are read when the row is tapped, so version carries the swVersion written
            // by a successful OTA response if one has arrived.
            activity.DeviceItem(stringResource(R.string.WIFI_DEVICE_INFO),onclick = {
                val intent = Intent(activity, DeviceInfoActivity::class.java)
                intent.putExtra("deviceName", deviceName.value)
                intent.putExtra("deviceId", deviceId.value)
                intent.putExtra("version", version.value)
                activity.startActivity(intent)
            })
            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))
            // Owned devices offer rename and share as well; shared devices do not.
            if (!isShared) {
            // Only raises the flag; the rename dialog is drawn by code that reads
            // isShowIOSInputDialogEditName.
            activity.DeviceItem(stringResource(R.string.DEVICEDETAILS_ChangeDeviceName),onclick = {
                isShowIOSInputDialogEditName.value = true
            })
            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))
            }
            // Unbind is offered to owned and shared devices alike.
            activity.DeviceItem(stringResource(R.string.DEVICEDETAILS_Unbind),onclick = {
                isShowIOSConfirmDialog.value = true
            })

            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))
            if (!isShared) {
            activity.DeviceItem(stringResource(R.string.DEVICEDETAILS_ShareDevices),onclick = {
                isShowIOSInputDialogShare.value = true
            })
            }

            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))

            // 固件升级
            Row(verticalAlignment = Alignment.CenterVertically) {
                //远程更新设备
                val otaVersionData = activity.viewModel.rLoadOTADataResp.observeAsState(ApiState.Initing)//初始化参数
                // Starts as null on every recomposition and is filled only in the Success branch;
                // the click lambda below captures the value from the composition that created it.
                var otaVersionData_: LoadOTADataRespData? = null
                // Survives recompositions, so during a Loading state the last known answer stays
                // in force.
                val hasNewVersion = remember { mutableStateOf(false) } // 默认无新固件版本
                // Example: Initing gives false, Error gives false, Loading changes nothing, and
                // Success with hasNewVersion true gives true, draws the dot and stores the
                // payload.
                when (val result = otaVersionData.value) {
                    is ApiState.Success -> {
                        hasNewVersion.value = result.data.data.hasNewVersion
                        // Overwrites the shared version, which the device info row passes on as an
                        // extra.
                        version.value = result.data.data.swVersion
                        // The 8 dp red dot is drawn inside the Row before the label, and only when
                        // a newer firmware exists.
                        if (result.data.data.hasNewVersion) Box(
                            modifier = Modifier.size(8.dp).clip(CircleShape).background(Color.Red) // 红色小圆点
                        )
                        otaVersionData_ = result.data.data
                    }
                    is ApiState.Error -> {
                        hasNewVersion.value = false // 请求失败时默认无新版本
                    }
                    is ApiState.Loading -> { }
                    is ApiState.Initing -> { hasNewVersion.value = false }
                }
                Spacer(Modifier.width(3.dp))
                stringResource(R.string.DEVICEDETAILS_NONEWVERSION)

                // A launch happens only when the flag is true and a payload was stored; a true
                // flag with a null payload does nothing.
                activity.DeviceItem(stringResource(R.string.Setting_Firmware_Update),onclick = {
                    if (hasNewVersion.value) { // 有新固件版本
                        try {
                            if (otaVersionData_ != null) {
                                val intent = Intent(context, FirmwareUpdateActivity::class.java)
                                // This putExtra overload only compiles because LoadOTADataRespData
                                // is Serializable or Parcelable.
                                intent.putExtra("otaVersionData", otaVersionData_)
                                intent.putExtra("deviceId", deviceId.value)
                                activity.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            // A failed launch is printed and swallowed, so the user stays on this
                            // screen with no message.
                            e.printStackTrace()
                        }

                    } else { // 无新固件版本
                        // Reached in every state other than a success that reports a new version,
                        // including before the first response.
                        ToastUtils.showErroriOSStyleToast(context, R.string.DEVICEDETAILS_NONEWVERSION, 1)
                    }
                })
            }
            // A closing divider under the firmware row matches the spacing between the other rows.
            Spacer(modifier = Modifier.height(16.dp)); HorizontalDivider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.dividerColor); Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
