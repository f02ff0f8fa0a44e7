/*
 * Exercises the message centre and push handling through the app's real screens. Each test logs in
 * against the cloud, opens the centre from the Me tab, and reads or drives its Compose list
 * through semantics nodes. Robolectric draws no frames, so every read first measures and lays out
 * each Compose root; that is what makes the lazy list compose its rows. Drags are sent as real
 * MotionEvents to the view that holds a row, while taps and scrolls call the semantics actions
 * directly. Pushes are checked in Room, the notification manager and shared preferences.
 */
package cynonix.com.smartconnect

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cynonix.com.smartconnect.room.AppDatabase
import cynonix.com.smartconnect.room.NotificationDetailActivity
import cynonix.com.smartconnect.util.TimeUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.cloud.CloudStandIn
import standin.google.FirebaseMessagingStandIn
import standin.mqtt.MqttBrokerStandIn

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val cloud = CloudStandIn()
    private val broker = MqttBrokerStandIn()
    /**
     * A getter, so each use fetches the application Robolectric set up for the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<SmartConnectApplication>()
    private val phone = "13800138000"

    @Before fun startCloud() {
        // Starts the cloud and broker for the app before each test, and adds the account that
        // every test logs into.
        AppStart.startCloud(cloud, broker)
        cloud.addAccount(phone, "Secret123", nickName = "Ann")
    }

    @After fun stopCloud() {
        AppStart.stopCloud(cloud, broker)
    }

    /** Logs in and opens the message centre from the Me tab's row. */
    private fun openMessageCentre(): Activity {
        val main = logInToMain(cloud)
        main.openMeTab()
        // The Me tab's row can be clicked only once its text is shown.
        await { app.getString(R.string.MESSAGE_CENTER) in AppStart.visibleTexts(main) }
        AppStart.clickText(main, app.getString(R.string.MESSAGE_CENTER))
        // The row starts an activity, so its intent is taken from the main screen and started by
        // hand.
        return AppStart.start(main.nextStarted())
    }

    /**
     * For example, with one unread notice the centre's title is the MESSAGE_CENTER string followed
     * by " (1)".
     */
    private fun title(unread: Int) = app.getString(R.string.MESSAGE_CENTER) + " ($unread)"

    /**
     * The texts on the screen once Compose has laid it out, as it does before each frame it draws;
     * Robolectric draws no frames, and a lazy list composes its rows only when laid out.
     */
    private fun Activity.texts(): List<String> {
        // Called only for its side effect: laying out each Compose root so the lazy list's rows
        // exist before their texts are collected.
        nodes(window.decorView)
        return AppStart.visibleTexts(this)
    }

    /** The Compose elements under [root], laid out first (see [texts]), each with the view that holds it. */
    private fun nodes(root: View): List<Pair<View, SemanticsNode>> {
        val found = mutableListOf<Pair<View, SemanticsNode>>()
        fun walk(view: View) {
            // Only Compose hosts implement RootForTest. Each one is laid out before its semantics
            // tree is read, and the views under it are still walked.
            if (view is RootForTest) {
                view.measureAndLayoutForTest()
                // Merged nodes put a clickable row's texts on the same node as its click action,
                // which is what drag and clickIn match on.
                view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).forEach { found.add(view to it) }
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return found
    }

    /**
     * True when any of the node's texts equals text exactly. A node with no Text property gives
     * false.
     */
    private fun SemanticsNode.shows(text: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    /** Scrolls the list down as far as it goes, as a person flicking to its end. */
    private fun Activity.scrollToEnd() {
        // Scrolls every node that has a ScrollBy action down by 100,000 pixels, far past the
        // list's length, so it stops at its end. Rows brought into view compose at the next
        // layout.
        nodes(window.decorView).map { it.second }.filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 100_000f) }
    }

    /** Drags a finger from the middle of the notice's row by (dx, dy) pixels and lifts it. */
    private fun Activity.drag(noticeTitle: String, dx: Float, dy: Float) {
        // The row is the clickable node showing the title. The events go to the view holding it,
        // and its bounds are in that root's coordinates.
        val (view, node) = nodes(window.decorView).first { it.second.shows(noticeTitle) && it.second.config.getOrNull(SemanticsActions.OnClick) != null }
        val start = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            // Each step is 16 ms later and a tenth of the way along. For dy = 600 the moves land
            // 60, 120, … up to 600 pixels below the start, and the UP lands at the full offset.
            val event = MotionEvent.obtain(down, down + step * 16L, action, start.x + dx * step / 10, start.y + dy * step / 10, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            // Idling after each event lets Compose handle it before the next one, as a real
            // gesture spread over frames would.
            shadowOf(Looper.getMainLooper()).idle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_UP, 10)
    }

    private fun clickDescribed(root: View, description: String) {
        // Matches on content description rather than text, for a clickable element such as an icon
        // that shows no text.
        val node = nodes(root).map { it.second }.first {
            it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun clickIn(root: View, text: String) {
        val node = nodes(root).map { it.second }.first { it.shows(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Opens the app's database file in a separate Room instance, reads the notification list once,
     * and closes it again.
     */
    private fun stored() = Room.databaseBuilder(app, AppDatabase::class.java, "app_database.db").build()
        .let { db -> runBlocking { db.notificationDao().getAllNotifications().first() }.also { db.close() } }

    @Test
    fun theMessageCentreListsTheAccountsNoticesAndPullingRefreshesThem() {
        // Only this account's two notices should be listed. With one of them read, the title
        // counts one unread.
        cloud.addNotice(phone, "Filter due", "Replace the filter soon", read = true)
        cloud.addNotice(phone, "New firmware", "Version 2 is ready")
        cloud.addNotice("someone-else", "Not mine", "Hidden")

        val centre = openMessageCentre()

        await { centre.texts().containsAll(listOf(title(1), "Filter due", "New firmware", "Version 2 is ready")) }
        assertTrue("Not mine" !in centre.texts())

        cloud.addNotice(phone, "Welcome", "Thanks for joining")
        // A 600-pixel downward drag from a row is a pull to refresh. The new notice appears only
        // if the list reloads from the cloud.
        centre.drag("New firmware", 0f, 600f)
        await { "Welcome" in centre.texts() }
        // Loading and refreshing the list must not mark any notice read.
        assertTrue("system/notice/markNoticeAsRead" !in cloud.requests)
    }

    @Test
    fun tappingANoticeMarksItReadAndOpensItsDetails() {
        val notice = cloud.addNotice(phone, "New firmware", "Version 2 is ready")
        cloud.addNotice(phone, "Filter due", "Replace the filter soon")
        val centre = openMessageCentre()
        await { title(2) in centre.texts() }

        clickIn(centre.window.decorView, "New firmware")

        val detail = AppStart.start(centre.nextStarted())
        assertTrue(detail is NotificationDetailActivity)
        // The detail screen shows createdTs formatted by TimeUtils, so the expected text is built
        // the same way.
        val time = TimeUtils.timestampToDate(notice.fields["createdTs"] as Long)
        assertTrue(detail.texts().containsAll(listOf("New firmware", time, "Version 2 is ready")))
        // Back on the centre, the count drops to one because the tapped notice was marked read on
        // the cloud.
        await { title(1) in centre.texts() }
        assertTrue(notice.isRead)
    }

    @Test
    fun aSwipedNoticeIsDeletedAfterConfirmingAndTheEmptyViewShows() {
        val notice = cloud.addNotice(phone, "Filter due", "Replace the filter soon")
        val centre = openMessageCentre()
        await { "Filter due" in centre.texts() }

        // A 300-pixel leftward drag reveals the row's delete action, which is then found by its
        // content description.
        centre.drag("Filter due", -300f, 0f)
        clickDescribed(centre.window.decorView, app.getString(R.string.MESSAGE_DeleteTitle))
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The confirmation dialog has its own window, so its decor view is searched instead of the
        // activity's.
        clickIn(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.Me_fromthe_album_ok))

        await { app.getString(R.string.MESSAGE_NONEWMESSAGE) in centre.texts() }
        assertTrue(cloud.log.contains("notice ${notice.noticeId} deleted"))
        assertTrue(cloud.notices(phone).isEmpty())
    }

    @Test
    fun aPushIsStoredAndShownAndANewTokenIsSent() {
        logInToMain(cloud)

        // The stored row, the shown notification and the saved token are checked without waiting.
        // Only the token's upload to the cloud is awaited.
        FirebaseMessagingStandIn.deliver("Filter due", "Replace the filter soon")
        FirebaseMessagingStandIn.newToken("push-456")

        assertEquals(listOf("Filter due" to "Replace the filter soon"), stored().map { it.title to it.message })
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Filter due", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("push-456", app.getSharedPreferences("app_shared_prefs", 0).getString("fcm_token", null))
        await { cloud.log.contains("push token for $phone: push-456") }
    }

    @Test
    fun theListPagesPastTheFirstTwentyNotices() {
        (1..25).forEach { cloud.addNotice(phone, "Notice $it", "Message $it") }
        val centre = openMessageCentre()
        await { "Notice 25" in centre.texts() }

        // The scroll sits inside the condition, so it is repeated on every poll until the next
        // page's rows have composed and the last one shows.
        await { centre.scrollToEnd(); "Notice 1" in centre.texts() }
    }

    @Test
    fun aFailedPageShowsARetryRowThatLoadsIt() {
        (1..25).forEach { cloud.addNotice(phone, "Notice $it", "Message $it") }
        // With pages 1 and 2 failing, the first load shows the retry row. After the retry,
        // scrolling to the end reaches page 2 and brings a second retry row.
        cloud.failingNoticePages.addAll(listOf(1, 2))
        val centre = openMessageCentre()
        val retry = app.getString(R.string.NET_CONNECT_ERROR3)
        await { retry in centre.texts() }

        clickIn(centre.window.decorView, retry)

        await { "Notice 25" in centre.texts() }
        await { centre.scrollToEnd(); retry in centre.texts() }

        clickIn(centre.window.decorView, retry)

        await { centre.scrollToEnd(); "Notice 1" in centre.texts() }
    }

    @Test
    fun markingANoticeReadTwiceCountsItOnce() {
        cloud.addNotice(phone, "New firmware", "Version 2 is ready")
        cloud.addNotice(phone, "Filter due", "Replace the filter soon")
        val centre = openMessageCentre()
        await { title(2) in centre.texts() }

        clickIn(centre.window.decorView, "New firmware")
        // The detail intent is only taken off the queue, so that the next tap's intent can be
        // awaited.
        centre.nextStarted()
        await { title(1) in centre.texts() }
        clickIn(centre.window.decorView, "New firmware")
        centre.nextStarted()

        // Two taps send two mark requests and three count requests: one on opening and one after
        // each tap. The title still shows one unread, because the same notice was marked twice.
        await { cloud.requests.count { it == "system/notice/markNoticeAsRead" } == 2 }
        await { cloud.requests.count { it == "system/notice/userNoticeCount" } == 3 }
        assertTrue(title(1) in centre.texts())
    }

    @Test
    fun aPushWithNoTitleIsShownAndStoredUnderTheAppsName() {
        logInToMain(cloud)

        // A push whose title is null must still be stored and shown, under the app's name.
        FirebaseMessagingStandIn.deliver(null, "Replace the filter soon")

        val name = app.getString(R.string.app_name)
        assertEquals(listOf(name to "Replace the filter soon"), stored().map { it.title to it.message })
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(name, shown.extras.getString(NotificationCompat.EXTRA_TITLE))
    }
}
