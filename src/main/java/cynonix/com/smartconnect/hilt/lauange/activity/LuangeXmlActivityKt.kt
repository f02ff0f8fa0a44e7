/*
 * Draws a centered column holding a localized device label and a button that toggles the language
 * between en and zh. The button reads the locale from the context's configuration and calls
 * restartWithNewLanguage only when that context is a BaseActivity; otherwise the click does
 * nothing. The text comes from Compose's stringResource rather than LanguageUtils.stringResource,
 * so it follows the context configuration and not AppLanguage.
 */
@file:JvmName("LuangeXmlActivityKt")

package cynonix.com.smartconnect.hilt.lauange.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.hilt.lauange.LanguageUtils

@Composable
fun LuangeXmlScreen() {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.DEVICEDETAILS_devices)
        )

        // Padding on an empty Spacer adds 16 dp on each side, which gives a vertical gap of 32 dp.
        Spacer(modifier = Modifier.padding(16.dp))

        Button(
            onClick = {
                val newLanguage = if (LanguageUtils.getCurrentLanguage(context) == "en") "zh" else "en"
                (context as? BaseActivity<*, *>)?.restartWithNewLanguage(newLanguage)
            }
        )
        {
            Text(stringResource(id = R.string.automatic_language_switching))
        }
    }
}
