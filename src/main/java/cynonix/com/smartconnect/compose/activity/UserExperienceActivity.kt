/*
 * Shows a placeholder page for the user experience program: a themed column holding a title bar,
 * whose back action finishes the activity, and a centered notice that the feature is still under
 * development. The ProvideComposeContent override wraps UserExperienceScreen in AppTheme, and no
 * state is kept.
 */
package cynonix.com.smartconnect.compose.activity

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

/**
 * 用户体验程序Screen
 */
class UserExperienceActivity: BaseComposeActivity() {

    /**
     * Only delegates to the base class, with no extra setup here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            UserExperienceScreen()
        }
    }

    @Composable
    fun UserExperienceScreen() {
        // The column fills the window with the theme's gray settings background and starts 32dp
        // down, stacking the title bar above the placeholder.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAppColors.current.mainSettingPageGray)
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //使用TitleBar组件
            CustomTitleBar(
                title = "用户体验程序",
                onBackClick = { finish() },
                onRightClick = {},
                showRight = false
            )

            // The title bar is laid out first, so fillMaxSize here takes only the space left below
            // it and the text is centered in that area.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "用户体验程序开发中...", fontSize = 30.sp)
            }
        }
    }
}
