/*
 * Hosts the firmware update screen in a Compose activity. ProvideComposeContent reads the OTA
 * version data and the device ID from the launching intent inside AppTheme, then hands both to
 * FirmwareUpdateScreen, whose back callback finishes this activity.
 */
package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.net.bean.LoadOTADataRespData

@AndroidEntryPoint(BaseComposeActivity::class)
class FirmwareUpdateActivity : Hilt_FirmwareUpdateActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            // If the Compose context is not this activity, nothing is drawn inside the theme.
            val activity = LocalContext.current as? FirmwareUpdateActivity ?: return@AppTheme
            
            // 获取Activity中的参数（OTA更新数据和设备ID）
            val otaVersionData = activity.intent.getParcelableExtra<LoadOTADataRespData>("otaVersionData")
            val deviceId = activity.intent.getStringExtra("deviceId")
            
            FirmwareUpdateScreen(
                otaVersionData = otaVersionData,
                deviceId = deviceId ?: "",
                onBack = { finish() }
            )
        }
    }
}
