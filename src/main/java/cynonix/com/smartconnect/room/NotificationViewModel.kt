package cynonix.com.smartconnect.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.ApiService
import cynonix.com.smartconnect.net.ApiServiceHelper
import cynonix.com.smartconnect.net.bean.DeleteUserNotificationBody
import cynonix.com.smartconnect.net.bean.NoticeAsReadBody
import cynonix.com.smartconnect.net.bean.NoticeCountResp
import cynonix.com.smartconnect.net.bean.NoticeItem
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.UserNoticeListBody

class NotificationViewModel @Inject constructor() : ViewModel() {

    private val apiService: ApiService by lazy {
        ApiServiceHelper.createService(ApiService::class.java)
    }
    val notifications: Flow<PagingData<NoticeItem>> = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false)
    ) {
        // A new source is built on each invalidation; it gets this ViewModel so every load can add
        // its ids.
        NotificationPagingSource(apiService, this)
    }.flow.cachedIn(viewModelScope)

    private val _allNoticeIds = MutableStateFlow<List<Int>>(emptyList())
    val allNoticeIds: StateFlow<List<Int>> = _allNoticeIds

    /**
     * With no replay or buffer, a message emitted while nothing is collecting is dropped.
     */
    private val _toastMessage = MutableSharedFlow<String>()
    val toastMessage: SharedFlow<String> = _toastMessage

    private val _toastMessageResId = MutableSharedFlow<Int>()
    val toastMessageResId: SharedFlow<Int> = _toastMessageResId.asSharedFlow()

    private val _noticeCount = MutableStateFlow(0)
    val noticeCount: StateFlow<Int> = _noticeCount.asStateFlow()

    // Emitted after a notice has been marked as read or deleted successfully
    private val _singleItemDeleteSuccessSignal = MutableSharedFlow<Unit>()
    val singleItemDeleteSuccessSignal = _singleItemDeleteSuccessSignal.asSharedFlow()

    init {
        // Fetches the unread count once when the ViewModel is created; the mark-read and delete
        // paths fetch it again after they succeed.
        userNoticeCount()
    }

    class NotificationPagingSource(
        private val apiService: ApiService,
        private val viewModel: NotificationViewModel // Pass ViewModel to update noticeIds
    ) : PagingSource<Int, NoticeItem>() {

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NoticeItem> {
            return try {
                val page = params.key
                val response = apiService.userNotices(
                    userNoticeListBody = UserNoticeListBody(
                        lastId = page,
                        noticeType = "0"
                    )
                )

                val items = response.data?.dataList
                if (!items.isNullOrEmpty()) {
                    val newIds = items.map { it.noticeId }
                    // Ids are collected across every loaded page; distinct() stops a reloaded page
                    // from adding the same id twice.
                    viewModel.updateAllNoticeIds { currentIds ->
                        (currentIds + newIds).distinct()
                    }
                }

                val dataList = items ?: emptyList()
                LoadResult.Page(
                    data = dataList,
                    prevKey = null,
                    nextKey = dataList.lastOrNull()?.noticeId
                )
            } catch (e: Exception) {
                LoadResult.Error(e)
            }
        }

        override fun getRefreshKey(state: PagingState<Int, NoticeItem>): Int? {
            // prevKey is always null here, so a refresh always reloads from the first page.
            return state.anchorPosition?.let { anchorPosition ->
                state.closestPageToPosition(anchorPosition)?.prevKey
            }
        }
    }

    fun updateAllNoticeIds(updateAction: (List<Int>) -> List<Int>) {
        _allNoticeIds.update { currentList -> updateAction(currentList) }
    }

    fun clearAllNoticeIds() {
        _allNoticeIds.value = emptyList()
    }

    fun markNoticeAsRead(markNoticeAsReadBody: NoticeAsReadBody) {
        viewModelScope.launch {
            try {
                val resp: RBoolean = apiService.markNoticeAsRead(markNoticeAsReadBody)
                if (resp.code == 200) {
                    userNoticeCount()
                    _singleItemDeleteSuccessSignal.emit(Unit)
                }
            }catch (e: IOException){
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                // An exception with a null message shows no toast.
                e.message?.let { _toastMessage.emit(it) }
            }
        }
    }

    fun deleteUserNotification(deleteUserNotificationBody: DeleteUserNotificationBody) {
        viewModelScope.launch {
            try {
                val resp: RBoolean = apiService.deleteUserNotification(deleteUserNotificationBody)
                if (resp.code == 200) {
                    // Only the deleted ids are removed, so the ids of other loaded notices stay
                    // available for delete-all.
                    _allNoticeIds.value = _allNoticeIds.value - deleteUserNotificationBody.noticeIds
                    userNoticeCount()
                    _singleItemDeleteSuccessSignal.emit(Unit)
                }
            }catch (e: IOException){
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                e.message?.let { _toastMessage.emit(it) }
            }
        }
    }

    fun deleteAllUserNotification(onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val resp: RBoolean = apiService.deleteUserNotification(
                    DeleteUserNotificationBody(_allNoticeIds.value)
                )
                if (resp.code == 200) {
                    _allNoticeIds.value = emptyList()
                    // The unread count is set to zero locally rather than fetched again from the
                    // server.
                    _noticeCount.value = 0
                    _singleItemDeleteSuccessSignal.emit(Unit)
                } else {
                    // A non-200 response returns silently, with no toast and no onSuccess call.
                    return@launch
                }
            }catch (e: IOException){
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
                return@launch
            } catch (e: Exception) {
                e.message?.let { _toastMessage.emit(it) }
                return@launch
            }
            // onSuccess runs outside the request's try, so its failure is reported on its own and
            // never counts as a failed delete.
            try {
                onSuccess()
            } catch (e: IOException) {
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                e.message?.let { _toastMessage.emit(it) }
            }
        }
    }

    fun userNoticeCount() {
        viewModelScope.launch {
            try {
                val resp: NoticeCountResp = apiService.userNoticeCount()
                if (resp.code == 200) {
                    _noticeCount.value = resp.data.unreadCount
                } else {
                    _toastMessage.emit(resp.msg)
                }
            }catch (e: IOException){
                _toastMessageResId.emit(R.string.DEVICEDETAILS_NetWoreError)
            } catch (e: Exception) {
                e.message?.let { _toastMessage.emit(it) }
            }
        }
    }
}
