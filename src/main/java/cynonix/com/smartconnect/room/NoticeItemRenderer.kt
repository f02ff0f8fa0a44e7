/*
 * Draws one notice row in a lazy list from the paged item at an index. Swiping to delete does not
 * remove anything here; it only records the notice in the shared notificationToDelete state.
 */
package cynonix.com.smartconnect.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import cynonix.com.smartconnect.net.bean.NoticeItem

/**
 * Renders one paged notice as a swipeable row followed by a divider.
 */
internal class NoticeItemRenderer(
    private val lazyPagingItems: LazyPagingItems<NoticeItem>,
    private val viewModel: NotificationViewModel,
    private val notificationToDelete: MutableState<NoticeItem?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Paging returns null for a placeholder slot that has not loaded yet, and such an index
        // renders nothing, not even the divider.
        val item = lazyPagingItems[index] ?: return
        // remember keeps one lambda across recompositions, so SwipeableNotificationItem gets a
        // stable callback.
        val onDelete: (NoticeItem) -> Unit = remember { { notificationToDelete.value = it } }
        SwipeableNotificationItem(item, onDelete, viewModel)
        Divider()
    }
}
