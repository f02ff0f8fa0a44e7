/*
 * Sets per-cell offsets so a grid RecyclerView gets even gutters; the RecyclerView asks
 * getItemOffsets for each child while laying it out.
 */
package cynonix.com.smartconnect.home.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal gaps of [spacingPx] around every cell of a [spanCount]-column grid: between columns,
 * between rows and along the outer edges. Each column keeps the same width.
 */
class GridViewSpacingItemDecoration(
    private val spanCount: Int,
    private val spacingPx: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION marks a child that has no adapter position, and a spanCount of zero would
        // divide by zero below.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // A spanIndex below zero means no span has been assigned yet.
        val column = (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex
            ?.takeIf { it >= 0 }
            ?: (position % spanCount)

        // Column c gets left = s - c*s/n and right = (c+1)*s/n, so every column loses the same
        // total width and neighbouring cells add up to one full gap.
        outRect.left = spacingPx - column * spacingPx / spanCount
        // With spanCount 3 and spacingPx 30, column 0 gets 30 left and 10 right, column 1 gets 20
        // and 20, and column 2 gets 10 and 30, so every cell loses 40.
        outRect.right = (column + 1) * spacingPx / spanCount
        if (position < spanCount) {
            outRect.top = spacingPx
        }
        outRect.bottom = spacingPx
    }
}
