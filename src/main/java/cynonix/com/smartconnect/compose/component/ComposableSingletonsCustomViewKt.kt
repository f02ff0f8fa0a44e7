/*
 * Provides eight prebuilt icon lambdas, each typed @Composable () -> Unit so it can be passed
 * straight into a composable slot parameter. They draw three icons: a back arrow from a mipmap,
 * the Material MoreVert vector and a right arrow from a mipmap. Each one reads
 * LocalAppColors.current.contentTextColor when it composes, so its tint follows the app color set
 * provided above where it is shown. Being vals on an object, each lambda is created once and
 * reused by every caller.
 */
package cynonix.com.smartconnect.compose.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors

// Shared icon slots used by the top bars and list rows in CustomView.kt
object `ComposableSingletons$CustomViewKt` {
    /**
     * Back arrow at a fixed 24 dp; lambda_3 draws the same icon with the same arguments in a
     * different order.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.mipmap.icon_left_black),
            contentDescription = "Back",
            modifier = Modifier.size(24.dp),
            tint = LocalAppColors.current.contentTextColor
        )
    }

    /**
     * No size modifier is set, so the vector takes Icon's default size rather than an explicit
     * one; lambda_4 is identical.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "Menu",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.mipmap.icon_left_black),
            contentDescription = "Back",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "Menu",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    /**
     * Right arrow at a fixed 24 dp; lambda_6, lambda_7 and lambda_8 repeat this icon exactly.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.mipmap.icon_right_click),
            contentDescription = "",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.mipmap.icon_right_click),
            contentDescription = "",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.mipmap.icon_right_click),
            contentDescription = "",
            tint = LocalAppColors.current.contentTextColor
        )
    }

    internal val lambda_8: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(R.mipmap.icon_right_click),
            contentDescription = "",
            tint = LocalAppColors.current.contentTextColor
        )
    }
}
