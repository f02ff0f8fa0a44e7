/*
 * Compose modifiers and helpers that turn window insets from LocalWindowInsets into padding. Each
 * modifier is built with composed so it reads the composition local where it is applied. It then
 * passes the chosen insets type to InsetsPaddingModifier with per-side flags. toPaddingValues
 * instead converts insets to PaddingValues in dp using the current density, resolving start and
 * end against the layout direction.
 */
package dev.chrisbanes.accompanist.insets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * enabled sets all four side flags together.
 */
fun Modifier.systemBarsPadding(enabled: Boolean = true): Modifier = composed {
    InsetsPaddingModifier(
        insets = LocalWindowInsets.current.systemBars,
        left = enabled,
        top = enabled,
        right = enabled,
        bottom = enabled,
    )
}

/**
 * Left, top and right are requested; no bottom flag is passed.
 */
fun Modifier.statusBarsPadding(): Modifier = composed {
    InsetsPaddingModifier(
        insets = LocalWindowInsets.current.statusBars,
        left = true,
        top = true,
        right = true,
    )
}

fun Modifier.navigationBarsPadding(
    bottom: Boolean = true,
    left: Boolean = true,
    right: Boolean = true,
) = composed {
    InsetsPaddingModifier(
        insets = LocalWindowInsets.current.navigationBars,
        left = left,
        right = right,
        bottom = bottom,
    )
}

fun Modifier.imePadding(): Modifier = composed {
    InsetsPaddingModifier(
        insets = LocalWindowInsets.current.ime,
        left = true,
        right = true,
        bottom = true,
    )
}

/**
 * Applies navigation-bar padding, then IME padding on the resulting modifier.
 */
fun Modifier.navigationBarsWithImePadding(): Modifier = composed {
    navigationBarsPadding().imePadding()
}


/**
 * Delegates to the overload below. additionalHorizontal feeds both start and end, and
 * additionalVertical feeds top and bottom, so 8.dp horizontal adds 8.dp on each side.
 */
@Composable
fun Insets.toPaddingValues(
    start: Boolean = true,
    top: Boolean = true,
    end: Boolean = true,
    bottom: Boolean = true,
    additionalHorizontal: Dp = 0.dp,
    additionalVertical: Dp = 0.dp,
): PaddingValues = toPaddingValues(
    start = start,
    top = top,
    end = end,
    bottom = bottom,
    additionalStart = additionalHorizontal,
    additionalTop = additionalVertical,
    additionalEnd = additionalHorizontal,
    additionalBottom = additionalVertical,
)


@Composable
fun Insets.toPaddingValues(
    start: Boolean = true,
    top: Boolean = true,
    end: Boolean = true,
    bottom: Boolean = true,
    additionalStart: Dp = 0.dp,
    additionalTop: Dp = 0.dp,
    additionalEnd: Dp = 0.dp,
    additionalBottom: Dp = 0.dp,
): PaddingValues = with(LocalDensity.current) {
    // Read so start and end can be mapped to physical left and right.
    val ld = LocalLayoutDirection.current

    // start/end map to left/right depending on the layout direction
    PaddingValues(
        start = additionalStart + when {
            // In LTR, start takes the left inset and in RTL the right. For example, with left 24
            // px, right 0 px, density 2 and RTL, start becomes additionalStart plus 0 dp.
            start && ld == LayoutDirection.Ltr -> this@toPaddingValues.left.toDp()
            start && ld == LayoutDirection.Rtl -> this@toPaddingValues.right.toDp()
            else -> 0.dp
        },
        top = additionalTop + if (top) this@toPaddingValues.top.toDp() else 0.dp,
        end = additionalEnd + when {
            // Mirror of start: in the same RTL example, end takes the left inset and becomes
            // additionalEnd plus 12 dp.
            end && ld == LayoutDirection.Ltr -> this@toPaddingValues.right.toDp()
            end && ld == LayoutDirection.Rtl -> this@toPaddingValues.left.toDp()
            else -> 0.dp
        },
        bottom = additionalBottom + if (bottom) this@toPaddingValues.bottom.toDp() else 0.dp,
    )
}
