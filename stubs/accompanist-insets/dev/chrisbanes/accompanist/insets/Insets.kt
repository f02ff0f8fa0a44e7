// Replacement for the parts of an old insets library that ComposeInsets__Padding.kt calls (the
// library is not served here): Insets, LocalWindowInsets and InsetsPaddingModifier.
package dev.chrisbanes.accompanist.insets

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset

/** One kind of window inset, in pixels. */
interface Insets {
    val left: Int
    val top: Int
    val right: Int
    val bottom: Int

    companion object {
        val Empty: Insets = MutableInsets()
    }
}

class MutableInsets(
    override var left: Int = 0,
    override var top: Int = 0,
    override var right: Int = 0,
    override var bottom: Int = 0,
) : Insets

/** The window's insets by kind; all empty unless a provider sets them. */
class WindowInsets(
    val systemBars: Insets = Insets.Empty,
    val statusBars: Insets = Insets.Empty,
    val navigationBars: Insets = Insets.Empty,
    val ime: Insets = Insets.Empty,
)

/**
 * No provider in this stub reads the window, so every kind stays zero unless a caller provides its
 * own WindowInsets; in the library, ProvideWindowInsets fills them from the window's real insets.
 */
val LocalWindowInsets = staticCompositionLocalOf { WindowInsets() }

/** Pads its content by the sides of [insets] whose flag is set; a side not passed is not padded. */
class InsetsPaddingModifier(
    private val insets: Insets,
    private val left: Boolean = false,
    private val top: Boolean = false,
    private val right: Boolean = false,
    private val bottom: Boolean = false,
) : LayoutModifier {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val l = if (left) insets.left else 0
        val t = if (top) insets.top else 0
        val r = if (right) insets.right else 0
        val b = if (bottom) insets.bottom else 0
        val placeable = measurable.measure(constraints.offset(-(l + r), -(t + b)))
        val width = constraints.constrainWidth(placeable.width + l + r)
        val height = constraints.constrainHeight(placeable.height + t + b)
        return layout(width, height) { placeable.place(l, t) }
    }
}
