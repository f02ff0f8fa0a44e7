/*
 * Shows a rounded card holding a swipeable, self-advancing image pager with a row of dot
 * indicators over its bottom edge. Images come from the caller's list or, when none is passed,
 * from a stored string list under "ad_list". Int entries load as resources and String entries as
 * file paths. The pager imitates endless looping by declaring a huge page count and mapping each
 * page back to an image by modulo. A launched effect advances one page every five seconds.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.util.SharedPreferencesUtil

@Composable
fun ComposeCarousel(
    modifier: Modifier = Modifier,
    onPageChange: (Int) -> Unit = {},
    adList: List<Any>? = null
) {
    // The stored list is read once and kept by remember, while a passed adList is used as given on
    // every recomposition.
    val images = adList ?: remember {
        SharedPreferencesUtil.getInstance(SmartConnectApplication.instance.applicationContext).getStringList("ad_list")
    }
    // Returning here, before any pager state exists, means an empty list draws nothing and the
    // modulo below never divides by zero.
    if (images.isEmpty()) return

    val realCount = images.size
    val infiniteSize = Int.MAX_VALUE
    // Starting far from page 0 leaves room to swipe backward. For example, with 3 images the pager
    // opens on page 3000, which maps to image 0.
    val startIndex = realCount * 1000
    val pagerState = rememberPagerState(initialPage = startIndex, pageCount = { infiniteSize })
    val scope = rememberCoroutineScope()
    // Read from currentPage on each recomposition, so the dots follow both swipes and automatic
    // scrolls.
    val activeIndex = pagerState.currentPage % realCount
    Card(
        modifier = modifier.fillMaxWidth().padding(top = 2.dp),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {

        Box(
            modifier = Modifier.fillMaxWidth().aspectRatio(2.6746032f).clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
            ) { page ->
                val imageIndex = page % realCount
                // For example, page 3004 with 3 images gives image index 1.
                val imageData = images[imageIndex]
                // Entries that are neither Int nor String get a null painter, and that page stays
                // blank.
                val painter = when (imageData) {
                    is Int -> rememberAsyncImagePainter(imageData, placeholder = painterResource(R.mipmap.app_launch_new))
                    is String -> rememberAsyncImagePainter(File(imageData), placeholder = painterResource(R.mipmap.app_launch_new))
                    else -> null
                }

                painter?.let { asyncPainter ->
                    Image(
                        painter = asyncPainter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().aspectRatio(2.6746032f).clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            Row(
                modifier = Modifier.wrapContentWidth().align(Alignment.BottomCenter).padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Draws one dot per real image, not per pager page, and darkens the one for the
                // current image.
                repeat(realCount) { index ->
                    val isSelected = index == activeIndex
                    Box(
                        modifier = Modifier.size(6.dp).clip(CircleShape).background(
                            if (isSelected) Color.Black.copy(alpha = 0.5f) else Color.White.copy(alpha = 0.5f)
                        )
                    )
                }
            }
        }

        // Auto scrolling
        LaunchedEffect(Unit) {
            // Waits a full interval before the first advance. Because the effect is keyed on Unit,
            // it is not restarted when the images change.
            delay(5000)
            while (true) {
                // Skips a tick while a drag or animation is running, so the timer does not fight
                // the user's swipe.
                if (!pagerState.isScrollInProgress) {
                    // Launching the animation separately keeps the loop's five-second delay from
                    // waiting for the scroll to finish.
                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                }
                delay(5000)
            }
        }
    }
}
