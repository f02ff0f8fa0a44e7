/*
 * Shows the user's notifications as a paged list in a Compose activity, with pull-to-refresh, a
 * swipe-left delete button confirmed by a dialog, and tap-through to a detail screen. The activity
 * only wraps NotificationScreen in the app theme. The screen collects four things from the view
 * model: the paging flow, the unread count, the toast flows and the delete-success signal. A
 * confirmed delete calls viewModel.deleteUserNotification, and the success signal then refreshes
 * the list. Each row keeps its own swipe offset, and tapping a row marks it read before starting
 * NotificationDetailActivity with title, message and formatted timestamp extras.
 */
package cynonix.com.smartconnect.room

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import cynonix.com.smartconnect.compose.component.CustomTitleBar
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.net.bean.DeleteUserNotificationBody
import cynonix.com.smartconnect.net.bean.NoticeAsReadBody
import cynonix.com.smartconnect.net.bean.NoticeItem
import cynonix.com.smartconnect.util.TimeUtils

/**
 * 消息中心：分页的通知列表，左滑删除，点击进入详情。
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class NotificationActivity : Hilt_NotificationActivity() {

    /**
     * Hilt supplies this view model scoped to the activity, so it outlives configuration changes
     * and the paging data and count are not rebuilt on rotation.
     */
    private val viewModel: NotificationViewModel by viewModels()

    @Composable
    override fun ProvideComposeContent() {
        AppTheme {
            // The surface paints the page background behind the title bar, the list and the empty
            // or error states.
            Surface(
                color = LocalAppColors.current.mainSettingPageGray
            ) {
                // The screen receives the activity's view model, so every child composable shares
                // that one instance.
                NotificationScreen(viewModel)
            }
        }
    }
}

/**
 * 通知页面
 **/
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NotificationScreen(viewModel: NotificationViewModel) {
    val context = LocalContext.current
    // A safe cast, so the back button does nothing when the context is not this activity.
    val activity = context as? NotificationActivity
    // Turns the view model's paging flow into lazily loaded items; their loadState chooses which
    // content branch renders below.
    val notifications = viewModel.notifications.collectAsLazyPagingItems()
    // The unread count is held as state, so the title recomposes whenever the view model emits a
    // new value.
    val noticeCount = viewModel.noticeCount.collectAsState()

    // The indicator spins whenever the refresh state is Loading, so refreshes started by retry or
    // by the delete-success signal show it too, not only a pull.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = notifications.loadState.refresh is LoadState.Loading,
        onRefresh = { notifications.refresh() }
    )

    // 当前待删除的通知
    val notificationToDelete = remember { mutableStateOf<NoticeItem?>(null) }

    // 提示消息
    LaunchedEffect(Unit) {
        // Started once when the screen enters composition, this collects for the screen's
        // lifetime; string-resource toasts and plain-text toasts arrive on separate flows.
        viewModel.toastMessageResId.collect { resId ->
            Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(Unit) {
        viewModel.toastMessage.collect {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }
    // Keyed on the paging items object, so the collector restarts if that object changes; each
    // delete success reloads the whole list so the removed row disappears.
    LaunchedEffect(notifications) {
        viewModel.singleItemDeleteSuccessSignal.collect {
            notifications.refresh()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(top = 32.dp)) {

            // 头部
            CustomTitleBar(
                title = run {
                    // Builds the title with the count in red, e.g. a count of 3 gives the title
                    // text followed by " (3)" with "3" red; when the count is 0 or less, the plain
                    // title is shown instead.
                    val titleText = buildAnnotatedString {
                        append(stringResource(R.string.MESSAGE_CENTER))
                        append(" (")
                        withStyle(
                            style = SpanStyle(
                                color = Color.Red,
                            )
                        ) {
                            append(noticeCount.value.toString())
                        }
                        append(")")
                    }
                    if (noticeCount.value > 0) titleText else stringResource(R.string.MESSAGE_CENTER)
                },
                onBackClick = {
                    activity?.finish()
                }
            )

            // The order matters: the full-screen loader and error view appear only while the list
            // is empty, so refreshing over existing rows keeps them on screen with just the pull
            // indicator; an empty list in any other state shows the placeholder.
            if (notifications.loadState.refresh is LoadState.Loading && notifications.itemCount == 0) {
                FullScreenLoading()
            } else if (notifications.loadState.refresh is LoadState.Error && notifications.itemCount == 0) {
                ErrorItem(onRetry = { notifications.retry() })
            } else if (notifications.itemCount == 0) {
                EmptyListContent(
                    message = stringResource(R.string.MESSAGE_NONEWMESSAGE),
                    icon = painterResource(R.mipmap.icon_empty_notification)
                )
            } else {
                // 通知list
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .pullRefresh(pullRefreshState)
                ) {
                    // Keys come from peek, which reads without triggering a page load, and fall
                    // back to the index for placeholders; the body uses indexed get, which does
                    // trigger loading, and renders nothing for a null placeholder.
                    items(
                        count = notifications.itemCount,
                        key = { index -> notifications.peek(index)?.noticeId ?: index }
                    ) { index ->
                        notifications[index]?.let { item ->
                            SwipeableNotificationItem(
                                notification = item,
                                onDelete = { notification: NoticeItem ->
                                    notificationToDelete.value = notification
                                },
                                viewModel = viewModel
                            )
                        }
                    }

                    // A failed append adds a retry row at the end of the list, while a loading
                    // append adds an empty item.
                    when (val append = notifications.loadState.append) {
                        is LoadState.Loading -> item { }
                        is LoadState.Error -> item { ErrorItem(onRetry = { notifications.retry() }) }
                        else -> {}
                    }
                }
            }
        }
        // Placed in the outer Box after the Column so it overlays the list, with 32dp top padding
        // to match the Column's top inset.
        PullRefreshIndicator(
            refreshing = notifications.loadState.refresh is LoadState.Loading,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 32.dp)
        )
    }

    // 删除确认弹框
    notificationToDelete.value?.let { notification ->
        AlertDialog(
            onDismissRequest = { notificationToDelete.value = null }, // 点击外部或返回键时取消
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deleteUserNotification(
                            DeleteUserNotificationBody(
                                arrayListOf(notification.noticeId)
                            )
                        )
                        notificationToDelete.value = null
                    }
                ) {
                    // Confirming sends a one-ID delete body and clears the pending item at once,
                    // closing the dialog without waiting for the result; the list changes only
                    // when the success signal arrives.
                    Text(stringResource(R.string.Me_fromthe_album_ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { notificationToDelete.value = null }
                ) {
                    // Cancel, an outside tap and the back key all just clear the pending item, so
                    // nothing is sent.
                    Text(stringResource(R.string.Me_fromthe_album_cancel))
                }
            },
            title = { Text(stringResource(R.string.MESSAGE_DeleteTitle)) },
            text = { Text(notification.title) }
        )
    }
}

/**
 * 消息item 内容
 */
@Composable
fun SwipeableNotificationItem(
    notification: NoticeItem,
    onDelete: (NoticeItem) -> Unit,
    viewModel: NotificationViewModel
) {
    // 偏移量
    val offsetX = remember { mutableStateOf(0f) }
    // 组件宽度
    val componentWidth = remember { mutableStateOf(0) }

    // 按钮展开时的宽度
    val expandedWidth = with(LocalDensity.current) {
        (-80).dp.toPx()
    }

    val coroutineScope = rememberCoroutineScope()

    // The context is used as the activity that starts the detail screen, both here and in the row
    // content.
    val context = LocalContext.current
    val activity = context as NotificationActivity


    // A row click first asks the view model to mark the item read, then opens the detail screen;
    // the timestamp extra is passed already formatted by TimeUtils, not as the raw value.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { componentWidth.value = it.width }
            .clickable {
                viewModel.markNoticeAsRead(
                    NoticeAsReadBody(notification.noticeId)
                )
                // 标记已读并打开通知详情
                val intent = Intent(
                    activity,
                    NotificationDetailActivity::class.java
                )
                intent.putExtra("title", notification.title)
                intent.putExtra("message", notification.content)
                intent.putExtra(
                    "timestamp",
                    TimeUtils.timestampToDate(
                        notification.createdTs
                    )
                )
                activity.startActivity(intent)
            }
    ) {
        // 删除按钮背景
        if (offsetX.value < 0) {
            // Drawn only while the row is shifted left, and before the content box, so the content
            // covers it; its 80dp width matches the magnitude of expandedWidth, so a fully swiped
            // row reveals exactly this area.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight()
                    .width(80.dp)
                    .background(Color.Red),
                contentAlignment = Alignment.Center
            ) {
                // Hands the item up to the screen, which opens the confirmation dialog, and snaps
                // the row closed straight away.
                IconButton(
                    onClick = {
                        onDelete(notification)
                        offsetX.value = 0f
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.Delete,
                        contentDescription = stringResource(R.string.MESSAGE_DeleteTitle),
                        tint = Color.White
                    )
                }
            }
        }

        // 项目内容
        Box(
            Modifier
                .offset { IntOffset(offsetX.value.roundToInt(), 0) }
                .background(MaterialTheme.colorScheme.surface)
                .pointerInput(Unit) {
                    // The offset is clamped to [expandedWidth, 0], so rightward drags cannot move
                    // the row past its rest position. On release, e.g. at density 2 expandedWidth
                    // is -160px: ending at -90 (past the -80 midpoint) snaps open to -160, while
                    // ending at -50 snaps back to 0.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            // 根据拖拽结束时的位置决定是否展开按钮
                            if (offsetX.value < expandedWidth / 2) {
                                offsetX.value = expandedWidth
                            } else {
                                offsetX.value = 0f
                            }
                        },
                        onHorizontalDrag = { _, dragAmount ->
                            // 计算新的偏移量，并确保不超过边界值
                            val newOffsetX =
                                (offsetX.value + dragAmount).coerceIn(
                                    expandedWidth,
                                    0f
                                )
                            offsetX.value = newOffsetX
                        }
                    )
                }
        ) {
            // The content is offset by the swipe amount, which uncovers the delete area
            // underneath.
            NotificationItemContent(
                notification, viewModel, activity
            )
        }
    }
}

/**
 * Lays out an unread dot or spacer, a weighted text column and an arrow button; unread items get a
 * red dot plus a bold title and body.
 */
@Composable
fun NotificationItemContent(
    notification: NoticeItem,
    viewModel: NotificationViewModel,
    activity: Activity
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.detailSheetDialogBg)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 未读圆点
        if (notification.isRead.not()) {
            // For unread items the 8dp dot plus the 10dp spacer take 18dp before the text, while
            // read items get a 20dp spacer, so read text starts 2dp further right.
            Box(
                modifier = Modifier
                    .size(8.dp)  // 红点的大小
                    .background(Color.Red, CircleShape)
                    .padding(end = 12.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
        } else {
            Spacer(modifier = Modifier.size(20.dp))
        }
        Row(
            modifier = Modifier.background(LocalAppColors.current.detailSheetDialogBg),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // Weight 1 lets the text take the remaining width so the arrow stays at the end; the
            // body is cut to two lines with an ellipsis.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = notification.title,
                    style = MaterialTheme.typography.titleMedium,
                    color = LocalAppColors.current.contentTextColor,
                    fontWeight = if (notification.isRead.not()) {
                        FontWeight.Bold
                    } else {
                        FontWeight.Normal
                    }
                )
                Spacer(modifier = Modifier.height(15.dp))
                Text(
                    text = notification.content,
                    style = MaterialTheme.typography.titleMedium,
                    color = LocalAppColors.current.contentTextColor.copy(alpha = 0.4f),
                    fontWeight = if (notification.isRead.not()) {
                        FontWeight.Bold
                    } else {
                        FontWeight.Normal
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(4.dp))
                // Uses the same TimeUtils formatting that the detail screen receives as its
                // timestamp extra.
                Text(
                    text = TimeUtils.timestampToDate(notification.createdTs),
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalAppColors.current.contentTextColor.copy(alpha = 0.4f)
                )
            }
            // The button handles its own taps, so the row's click does not also fire; it opens the
            // detail screen with the same extras but sends no mark-as-read request.
            IconButton(
                onClick = {
                    val intent = Intent(
                        activity,
                        NotificationDetailActivity::class.java
                    )
                    intent.putExtra("title", notification.title)
                    intent.putExtra("message", notification.content)
                    intent.putExtra(
                        "timestamp",
                        TimeUtils.timestampToDate(
                            notification.createdTs
                        )
                    )
                    activity.startActivity(intent)
                }
            ) {
                Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
            }
        }
    }
}

/**
 * 空页面占位
 */
@Composable
fun EmptyListContent(
    message: String,
    icon: Painter, // 传入图标资源
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An unspecified tint keeps the painter's own colors instead of recoloring the
        // illustration.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(200.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            color = LocalAppColors.current.contentTextColor.copy(alpha = 0.6f)
        )
    }
}

/**
 * 全屏loading
 */
@Composable
fun FullScreenLoading() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Centered in a Box that fills the available space, so the spinner sits mid-screen below
        // the title bar.
        CircularProgressIndicator()
    }
}

/**
 * 错误提示，重试按钮
 */
@Composable
fun ErrorItem(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("加载失败，请重试", color = MaterialTheme.colorScheme.error)
        Spacer(modifier = Modifier.height(8.dp))
        // The retry callback is passed straight through; both the full-screen and end-of-list
        // error views pass the paging items' retry, which re-runs failed loads.
        Button(onClick = onRetry) {
            Text(stringResource(R.string.NET_CONNECT_ERROR3))
        }
    }
}
