/*
 * Renders the voice-assistant section of the account screen as a composable method on a Hilt
 * entry-point activity: a heading, then a row of two tappable tiles and an empty third slot. The
 * composable keeps no state of its own. The caller owns both checked flags and both click
 * handlers, and must pass new flag values for a check mark to appear or disappear after a tap.
 * Colors are read from LocalAppColors at each use, so they follow whatever palette the surrounding
 * composition provides.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

/**
 * Hilt can inject into this activity, though no injected fields are declared in this class.
 */
@AndroidEntryPoint
class MyAccountActivity : ComponentActivity() {

    // Alexa and Google Assistant tiles; a check mark is drawn on each tile whose flag is set.
    @Composable
    fun CustommAlexaUI(
        alexaChecked: Boolean,
        googleChecked: Boolean,
        googleClick: () -> Unit,
        click: () -> Unit
    ) {
        // The outer column pads the whole section by 16dp on every side and stacks the heading
        // above the tile row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading text comes from a string resource, so it follows the device locale,
            // while the tile labels below are fixed strings.
            Text(
                text = stringResource(id = R.string.Alexa_Services),
                modifier = Modifier.padding(bottom = 16.dp),
                color = LocalAppColors.current.contentTextColor,
            )

            // Three children share this row with weight 1 each, so every tile gets one third of
            // the width.
            Row(modifier = Modifier.fillMaxWidth()) {
                // The clickable modifier covers the whole column, so tapping the icon or its label
                // both fire the click callback.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = true, onClick = click),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 60dp box holds a 50dp icon at its top-left corner. The 20dp check is
                    // placed at the bottom-right and moved 4dp up and left, so it spans 36dp to
                    // 56dp on each axis and overlaps the icon's corner.
                    Box(
                        modifier = Modifier.size(60.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.mipmap.icon_alexa),
                            contentDescription = "Alexa",
                            modifier = Modifier.size(50.dp)
                        )
                        // The check is drawn after the icon, so it paints on top of it.
                        if (alexaChecked) {
                            Image(
                                painter = painterResource(id = R.mipmap.checked_icon),
                                contentDescription = "Checked",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.BottomEnd)
                                    .offset(x = (-4).dp, y = (-4).dp),
                                colorFilter = ColorFilter.tint(LocalAppColors.current.mainColor)
                            )
                        }
                    }
                    Text(
                        text = "Alexa",
                        modifier = Modifier.padding(top = 16.dp),
                        color = LocalAppColors.current.contentTextColor,
                    )
                }

                // This tile is laid out exactly like the Alexa tile, but it calls googleClick and
                // reads googleChecked.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = true, onClick = googleClick),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier.size(60.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.mipmap.google_instant),
                            contentDescription = "google",
                            modifier = Modifier.size(50.dp)
                        )
                        if (googleChecked) {
                            Image(
                                painter = painterResource(id = R.mipmap.checked_icon),
                                contentDescription = "Checked",
                                modifier = Modifier
                                    .size(20.dp)
                                    .align(Alignment.BottomEnd)
                                    .offset(x = (-4).dp, y = (-4).dp),
                                colorFilter = ColorFilter.tint(LocalAppColors.current.mainColor)
                            )
                        }
                    }
                    Text(
                        text = "Google Assistant",
                        modifier = Modifier.padding(top = 16.dp),
                        color = LocalAppColors.current.contentTextColor,
                    )
                }

                // This empty weighted column holds the third share of the row, which keeps the two
                // real tiles at one third width each instead of half.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {}
            }
        }
    }
}
