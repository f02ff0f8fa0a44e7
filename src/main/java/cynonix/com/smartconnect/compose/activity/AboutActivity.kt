/*
 * Shows an About screen with the app's launch image, a version label and two rows that open the
 * privacy and user agreement screens. The activity supplies its UI by overriding
 * ProvideComposeContent from BaseComposeActivity, wrapping the page in AppTheme so that
 * LocalAppColors gives the page its palette. The title bar's back action finishes the activity,
 * and each agreement row starts its own screen with an explicit Intent.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.activity.LegalPrivacyActivity
import cynonix.com.smartconnect.activity.LegalUserActivity
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomSettingItem
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

class AboutActivity : BaseComposeActivity()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun ProvideComposeContent() {
        // AboutActivityPage reads LocalAppColors.current, so it is called inside AppTheme to pick
        // up the theme's colors.
        AppTheme {
            AboutActivityPage()
        }
    }

    @Composable
    fun AboutActivityPage() {
        // The context is used both for the title string and as the source of each Intent.
        val context = LocalContext.current
        val colors = LocalAppColors.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.mainSettingPageGray)
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // Arguments are positional: the first lambda finishes the activity so back returns to
            // the previous screen, and the second lambda does nothing.
            CustomTitleBar(
                null,
                context.getString(R.string.Me_About),
                { finish() },
                {},
                false
            )

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // size comes after fillMaxWidth, so the width stays the full row and only the 200
                // dp height takes effect. With a null contentDescription, accessibility services
                // treat the image as decorative.
                Image(
                    painter = painterResource(R.mipmap.app_launch_new),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .size(200.dp)
                )

                // The version is a fixed literal appended to the localized label rather than read
                // from the package, so it has to be edited by hand whenever the build changes.
                Text(
                    text = stringResource(R.string.About_User_Version) + " 1.0.0 (37)",
                    color = colors.contentTextColor,
                )

            }

            Spacer(modifier = Modifier.height(20.dp))


            // Modifier order matters here: the first horizontal padding sits outside the
            // background, insetting the rounded card 16 dp from each edge. The start padding after
            // the background indents the rows inside the card.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(
                        colors.detailSheetDialogBg,
                        RoundedCornerShape(10.dp)
                    )
                    .fillMaxWidth()
                    .padding(start = 16.dp),

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                CustomSettingItem(
                    painterLeft  = null,
                    title = stringResource(R.string.Register_read_service_agreement),
                    vector = Icons.Filled.KeyboardArrowRight,
                ) {
                    // Each row builds an explicit Intent and launches it from this activity, which
                    // stays on the back stack beneath the new screen.
                    val intent = Intent(context, LegalPrivacyActivity::class.java)
                    startActivity(intent)
                }

                // The divider's 10 dp start inset is added on top of the card's 16 dp inner start
                // padding.
                HorizontalDivider(modifier = Modifier.padding(PaddingValues(start = 10.dp)), thickness = 1.dp, color = colors.dividerColor)

                CustomSettingItem(
                    painterLeft  = null,
                    title = stringResource(R.string.Register_read_user_agreement),
                    vector = Icons.Filled.KeyboardArrowRight,
                ) {
                    val intent = Intent(context, LegalUserActivity::class.java)
                    startActivity(intent)
                }
            }
        }

    }


}
