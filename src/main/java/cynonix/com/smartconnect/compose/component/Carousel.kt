/*
 * Shows a rounded image banner that scrolls by itself. Its pages come from the string list stored
 * under "ad_list" in shared preferences. Each page loads its image asynchronously with Coil and
 * overlays a row of dots marking the current page. A LaunchedEffect moves the pager forward every
 * three seconds and wraps from the last page back to the first. When the list is empty, nothing is
 * drawn.
 */
package cynonix.com.smartconnect.compose.component

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.util.SharedPreferencesUtil

@Composable
fun Carousel(modifier: Modifier = Modifier) {
    // Uses the application-wide context from the singleton, so reading preferences does not depend
    // on the hosting activity.
    val context: Context = SmartConnectApplication.instance.applicationContext
    // The list is read again on every recomposition rather than remembered.
    val listPref = SharedPreferencesUtil.getInstance(context).getStringList("ad_list")

    if (listPref.isEmpty()) return

    val pageCount = listPref.size
    val pagerState = rememberPagerState(pageCount = { pageCount })
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.clip(RoundedCornerShape(10.dp))
        ) { page ->
            Box(){
                Image(
                    painter = rememberAsyncImagePainter(listPref[page]),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(2.6746032f)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                // The dots are drawn inside each page, so they slide with the page during a swipe.
                Row(
                    modifier = Modifier
                        .width(50.dp)
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    for (i in 0 until pageCount) {
                        val color = if (i == pagerState.currentPage) Color.Black else Color.White.copy(alpha = 0.5f)
                        // Padding comes before clip and background, so each visible dot is a 6 dp
                        // circle centred in a 14 dp slot.
                        Box(
                            modifier = Modifier
                                .size(14.dp)
                                .padding(4.dp)
                                .clip(CircleShape)
                                .background(color)
                        )
                    }
                }
            }
        }

        // Auto-scroll
        LaunchedEffect(Unit) {
            // Keyed on Unit, this loop starts once when the carousel enters composition and is
            // cancelled when it leaves.
            delay(3000)
            while (true) {
                // Skips a tick while a drag or animation is running, so the automatic step does
                // not fight the user's gesture.
                if (!pagerState.isScrollInProgress) {
                    coroutineScope.launch {
                        // With 3 pages, page 2 moves to (2+1)%3 = 0. Launching separately lets the
                        // loop keep its three-second rhythm while the animation runs.
                        pagerState.animateScrollToPage((pagerState.currentPage + 1) % pageCount)
                    }
                }
                delay(3000)
            }
        }
    }
}
