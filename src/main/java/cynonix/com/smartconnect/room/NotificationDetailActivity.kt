/*
 * Shows one notification's title, timestamp and message on a Compose screen. The three values come
 * from the launching intent's string extras, and ProvideComposeContent wraps them in the app theme
 * and a Surface before passing them to NotificationDetailScreen. That screen places a title bar,
 * whose back action closes the activity, above a gray panel holding the title, the timestamp, a
 * divider and the message. Every color is read from LocalAppColors, so the screen follows whatever
 * palette AppTheme provides.
 */
package cynonix.com.smartconnect.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

class NotificationDetailActivity : BaseComposeActivity() {

    @Composable
    override fun ProvideComposeContent() {
        // A missing extra becomes an empty string, so that line renders blank instead of the
        // screen failing.
        val title = intent.getStringExtra("title") ?: ""
        val message = intent.getStringExtra("message") ?: ""
        val timestamp = intent.getStringExtra("timestamp") ?: ""

        AppTheme {
            Surface(
                color = LocalAppColors.current.containerBeColor
            ) {
                NotificationDetailScreen(title, message, timestamp)
            }
        }
    }

    @Composable
    fun NotificationDetailScreen(
        title: String,
        message: String,
        timestamp: String,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header text is a fixed string resource, not the notification's title; back calls
            // finish(), returning to whichever screen started this activity.
            CustomTitleBar(
                title = stringResource(R.string.MESSAGE_DEVICEDETAILS),
                onBackClick = { finish() }
            )

            // The background is applied before the padding, so the gray also fills the 32dp margin
            // around the text.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalAppColors.current.mainSettingPageGray)
                    .padding(32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = LocalAppColors.current.contentTextColor
                )

                // The timestamp is shown exactly as received, with no formatting.
                Text(
                    text = timestamp,
                    modifier = Modifier.padding(top = 10.dp),
                    color = LocalAppColors.current.gray
                )

                // The 1dp height sets the line's thickness.
                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .background(LocalAppColors.current.gray) // 分割线的颜色
                )

                Text(
                    text = message,
                    modifier = Modifier.padding(top = 20.dp), // 添加一些顶部的填充
                    color = LocalAppColors.current.gray
                )
            }
        }
    }

    @Preview(showBackground = true, name = "NotificationDetailActivity")
    @Composable
    fun NotificationDetailScreenPreview() {
        // The preview reuses the activity's real content rather than supplying sample text.
        ProvideComposeContent()
    }
}
