/*
 * Shows a device's Wi-Fi network details and firmware version in a scrolling Compose screen. On
 * first composition it requests network info for the device id taken from the Intent through
 * DeviceManagerViewModel. It then observes the LiveData result as an ApiState and turns Loading,
 * Success and Error into a spinner overlay, two card sections, or an error toast. The RSSI string
 * is parsed to an Int and sorted by getRssiStatus into a color and a localized label. InfoSection
 * lays out InfoItem rows with dividers between them, and InfoRow draws each label and value.
 */
package cynonix.com.smartconnect.compose.activity

import android.util.Log
import androidx.activity.viewModels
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.DeviceManagerViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.LoadNetInfoBody
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Activity hosting the device info screen; the view model comes from viewModels(), so it is scoped
 * to this activity and survives configuration changes.
 */
class DeviceInfoActivity : BaseComposeActivity() {

    // --- ViewModel  ---
    private val viewModel: DeviceManagerViewModel by viewModels()

    /**
     * Wraps the screen in AppTheme so the theme values it reads through LocalAppColors are in
     * scope for every composable below.
     */
    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            DeviceInfoScreen(viewModel)
        }
    }

    /**
     * Reads the Intent extras, starts three effects (toast collection, loading-flag sync, network
     * request) and renders content chosen by the current ApiState.
     */
    @Composable
    fun DeviceInfoScreen(viewModel: DeviceManagerViewModel) {

        val context = LocalContext.current

        // --- 1. 读取 Intent 参数 ---
        getStringExtra("deviceName")
        // Used both as the key of the request effect and as part of the request body.
        val deviceId = getStringExtra("deviceId")
        // Shown as the firmware version; it comes from the Intent, not from the network response.
        val deviceVersion = getStringExtra("version")

        // --- 2. ViewModel ---
        val netInfoState by viewModel.rLoadNetInfoResp.observeAsState(ApiState.Initing)

        // --- 3. Loading和Toast  ---
        val isLoading = remember { mutableStateOf(false) }

        // 监听Toast消息
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so this collection starts once and runs for as long as
            // the screen stays composed. -1 is the "no message" value, so only real resource ids
            // produce a toast.
            viewModel.toastMessageResId.collect { messageResId ->
                if (messageResId != -1) {
                    ToastUtils.showErroriOSStyleToast(context, messageResId)
                }
            }
        }

        // 监听API状态
        LaunchedEffect(netInfoState) {
            // The effect restarts each time netInfoState changes, keeping isLoading in step with
            // the latest state.
            Log.d("LoadingState", "API状态变化: $netInfoState")
            // Initing leaves isLoading untouched, so the flag stays false until the first Loading
            // state arrives.
            when (netInfoState) {
                is ApiState.Loading -> isLoading.value = true
                is ApiState.Success -> isLoading.value = false
                is ApiState.Error -> isLoading.value = false
                ApiState.Initing -> {}
            }
        }

        // Keyed on deviceId, so the request fires on first composition and again only if deviceId
        // changes, not on every recomposition.
        LaunchedEffect(deviceId) {
            // The body carries the current timestamp as a string, a null middle argument, and the
            // device id.
            viewModel.loadNetWorkInfo(
                LoadNetInfoBody(
                    TimeUtils.getCurrentTimestamp().toString(),
                    null,
                    deviceId
                )
            )
        }


        // Surface lays its content out in a box, so the loading indicator and the Column occupy
        // the same area instead of stacking vertically.
        Surface(modifier = Modifier.fillMaxSize(), color = LocalAppColors.current.mainSettingPageGray) {

            // 显示全屏加载指示器
            if (isLoading.value) {
                // Emitted only while isLoading is true, that is, between a Loading state and the
                // following Success or Error.
                FullScreenLoadingIndicator()
            }

            // 主内容区
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(top = 35.dp)
                    .padding(horizontal = 16.dp)
            ) {
                // 顶部标题和返回按钮
                CustomTitleBar(
                    title = stringResource(R.string.WIFI_DEVICE_INFO),
                    onBackClick = { finish() },
                    showRight = false,
                    horizontalPadding = 0.dp
                )

                Spacer(modifier = Modifier.height(24.dp))

                // 根据API状态显示内容
                when (val state = netInfoState) {
                    is ApiState.Success ->{
                        // The network fields sit one level down, in response.data.
                        val response = state.data // 获取 LoadNetInfoResp 实例
                        // RSSI arrives as a string. A null or non-numeric value becomes 0, which
                        // getRssiStatus treats as "no reading" (gray, empty label); for example,
                        // "-63" parses to -63 and gives the yellow "good" status.
                        val rssiValue: Int = response.data.rssi?.toIntOrNull() ?: 0
                        // A null SSID or MAC is shown as an empty string rather than failing.
                        val ssid = response.data.ssid ?: ""
                        val mac = response.data.mac ?: ""
                        // Destructures the Pair so the color and label can go into the signal row.
                        val (rssiColor, rssiText) = getRssiStatus(rssiValue)

                        // 第一部分：网络信息
                        InfoSection(
                            title = stringResource(R.string.WIFI_NETWORK_INFO),
                            items = listOf(
                                InfoItem(stringResource(R.string.WIFI_NAME), ssid),
                                InfoItem(stringResource(R.string.WIFI_RSSI), "${response.data.rssi}dBm"),
                                InfoItem(stringResource(R.string.WIFI_DEVICESIGNAL), rssiText, rssiColor)
                            )
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        // 第二部分：设备信息
                        InfoSection(
                            title = stringResource(R.string.WIFI_DEVICE_INFO2),
                            items = listOf(
                                InfoItem(stringResource(R.string.WIFI_FIRMWAREVERSION), deviceVersion),
                                InfoItem(stringResource(R.string.WIFI_MACADDRESS), mac)
                            )
                        )
                    }

                    is ApiState.Error -> {
                        // Shown from an effect keyed on the state, so the toast appears once per
                        // Error state rather than on every recomposition.
                        LaunchedEffect(state) {
                            // A null error message falls back to an empty string.
                            ToastUtils.showErroriOSStyleToast(context,state.message ?: "")
                        }
                    }
                    is ApiState.Loading -> { /* Loading state is handled by FullScreenLoadingIndicator */ }
                    ApiState.Initing -> { /* Initial state, nothing to display yet */ }
                    }
                }
            }
        }

    /**
     * 信息分组，样式统一
     */
    @Composable
    fun InfoSection(
        title: String,
        items: List<InfoItem>
    ) {
        // Places the section title above a rounded card that holds the rows.
        Column {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = LocalAppColors.current.contentTextColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
            // The background is applied before the padding, so the rounded card also covers the
            // 16dp inner padding.
            Column(
                modifier = Modifier
                    .background(LocalAppColors.current.addDeviceCardBgColor, RoundedCornerShape(10.dp))
                    .padding(16.dp)
            ) {
                // Dividers go between rows only; the last row gets none, and an empty list
                // produces an empty card.
                items.forEach { item ->
                    InfoRow(item)
                    if (item != items.last()) {
                        Spacer(modifier = Modifier.height(12.dp))
                        // Each divider has 12dp of space above and below it.
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = LocalAppColors.current.dividerColor
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }

    /**
     * 单行信息显示，统一字体样式
     */
    @Composable
    fun InfoRow(item: InfoItem) {
        // SpaceBetween keeps the label on the left edge and the value on the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = item.label,
                color = LocalAppColors.current.contentTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            // Only the RSSI status row passes a color; every other value falls back to the theme's
            // gray text color.
            val valueColor = item.valueColor ?: LocalAppColors.current.contentGray2TextColor
            Text(
                text = "${item.value}",
                color = valueColor,
                fontSize = 14.sp
            )
        }
    }

    /**
     * 显示全屏加载指示器
     */
    @Composable
    private fun FullScreenLoadingIndicator() {
        // A full-size, transparent box that centers the 150dp panel over the screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.Center
        ) {
            // 深灰色背景框
            Box(
                modifier = Modifier
                    .width(150.dp)
                    .height(150.dp)
                    .padding(10.dp)
                    .background(LocalAppColors.current.grayDark, shape = RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Drawn in white to stand out against the dark panel.
                    CircularProgressIndicator(
                        modifier = Modifier.size(36.dp),
                        color = Color.White
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(R.string.SETTING_ITEM_LANGUAGE_OPTION_Loading),
                        color = Color.White
                    )
                }
            }
        }
    }

    // 根据RSSI值返回状态颜色和描述 (国际化)
    @Composable
    fun getRssiStatus(rssi: Int): Pair<Color, String> {
        // Branches are checked in order, so 0 is taken as "no reading" before any range test. For
        // example, -45 gives green "excellent", -60 yellow "good", -75 orange "fair", and -85 red
        // "poor". Any positive value passes the >= -50 test and is shown as excellent.
        return when {
            rssi == 0 -> Pair(Color.Gray, "")
            rssi >= -50 -> Pair(Color.Green, stringResource(R.string.WIFI_EXCELLENT))
            rssi in -69..-51 -> Pair(Color.Yellow, stringResource(R.string.WIFI_GOOD))
            rssi in -79..-70 -> Pair(Color(0xFFFFA500), stringResource(R.string.WIFI_FAIR)) // Orange
            else -> Pair(Color.Red, stringResource(R.string.WIFI_POOR))
        }
    }
}
