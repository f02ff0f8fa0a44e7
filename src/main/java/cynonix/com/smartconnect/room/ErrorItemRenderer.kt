package cynonix.com.smartconnect.room

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import cynonix.com.smartconnect.net.bean.NoticeItem

/**
 * Renders the load error row that retries the paged notices.
 */
internal class ErrorItemRenderer(private val lazyPagingItems: LazyPagingItems<NoticeItem>) {
    @Composable
    fun LazyItemScope.Content() {
        // Passes retry, not refresh, so only the failed page load is attempted again and loaded
        // pages stay.
        ErrorItem(onRetry = lazyPagingItems::retry)
    }
}
