/*
 * Turns each emission of a Unit flow into a full reload of the paged notices.
 */
package cynonix.com.smartconnect.room

import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.net.bean.NoticeItem

/**
 * Refreshes the paged notices on each emission.
 */
internal class RefreshCollector(private val lazyPagingItems: LazyPagingItems<NoticeItem>) :
    FlowCollector<Unit> {
    /**
     * The value carries no data; only the fact that something was emitted matters.
     */
    override suspend fun emit(value: Unit) {
        lazyPagingItems.refresh()
    }
}
