/*
 * Robolectric tests of the news screen against a server whose feeds the tests name: tournaments 1,
 * 2 and 99 and the video feeds "highlights", "features" and "interviews". Each test launches the
 * activity on one feed, waits for its answer, then checks layout, data, load-more, the empty view,
 * cancellation or where a tap leads. Taps are real touch events at a row's centre, so they go
 * through the list's item-touch listener.
 */
package app.tournament.news

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cricheroes.cricheroes.R
import com.cricheroes.cricheroes.VideoStreamingActivity
import com.cricheroes.cricheroes.model.Media
import com.cricheroes.cricheroes.premium.PremiumFeatureActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the file URLs in the answers; expected media URLs are built on it.
 */
private const val FILES = "http://localhost:8765/files/"

@RunWith(RobolectricTestRunner::class)
class TournamentNewsFragmentTest {

    private fun TournamentNewsActivity.list() = findViewById<RecyclerView>(R.id.rvTournamentNews)
    private fun TournamentNewsActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Titles in the video adapter; the !! fails the test if the fragment made none.
     */
    private fun TournamentNewsActivity.titles() = feed.yourAppAdapter!!.data.map { it.title }
    /**
     * highlights(3) gives "Highlights 1" to "Highlights 3", the titles of the first page.
     */
    private fun highlights(count: Int) = (1..count).map { "Highlights $it" }

    /**
     * The row must be bound or !! fails; one shared timestamp makes a quick tap, and the idle runs
     * what it posted.
     */
    private fun tap(list: RecyclerView, position: Int) {
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, row.left + row.width / 2f, row.top + row.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen that [activity] started, checked to be [type] and started as the app would. */
    private fun started(activity: TournamentNewsActivity, type: Class<out android.app.Activity>): View {
        // Consumes the recorded intent, so each call checks the next screen started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    }

    @Test
    fun tournamentMediaShowsInTwoColumnGrid() {
        val activity = loaded("1")
        assertEquals(2, (activity.list().layoutManager as GridLayoutManager).spanCount)
        // Only the first item has isPhoto 0; a tap on it later plays it as a video.
        assertEquals(listOf(0, 1, 1, 1), activity.feed.mediaAdapter!!.data.map { it.isPhoto })
        // The whole list is the only page: no load-more footer.
        assertEquals(4, activity.list().adapter!!.itemCount)
        // After a refresh, a later page reaches mediaList too, which clicks read.
        activity.feed.loadTournamentMedia(1, null, true)
        // Lets the refresh's answer land before the next load starts.
        settle()
        activity.feed.loadTournamentMedia(1, null, false)
        // Eight means the second load appended four items to the refreshed four.
        waitFor { activity.feed.mediaAdapter!!.data.size == 8 }
        assertEquals(8, activity.feed.mediaList.size)
    }

    @Test
    fun videoFeedLoadsMoreUntilTheLastPageAndRefreshStartsOver() {
        val activity = loaded("highlights")
        assertEquals(LinearLayoutManager::class.java, activity.list().layoutManager!!.javaClass)
        // Scrolling to the footer asks for the next page.
        for (count in listOf(3, 6, 7)) {
            waitFor { activity.titles() == highlights(count) }
            activity.list().scrollToPosition(count)
        }
        // The last page ends load-more: the footer goes.
        assertEquals(7, activity.list().adapter!!.itemCount)
        // A refresh with no page starts over, so the list falls back to the first three titles.
        activity.feed.loadVideoPage(null, null, true)
        waitFor { activity.titles().size == 3 }
        settle()
        assertEquals(highlights(3), activity.titles())
        assertEquals(0, (activity.list().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun loadMoreWithoutNextPageEndsAfterDelay() {
        val activity = loaded("features")
        assertEquals(3, activity.list().adapter!!.itemCount)
        // Advancing the clock 1.5 s runs the delayed load-more end, which removes the footer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(2, activity.list().adapter!!.itemCount)
    }

    @Test
    fun emptyOrErrorAnswerShowsNoDataView() {
        // Tournament 2 and "interviews" answer with no items and 99 with an error; each shows the
        // empty view, and only the error hides the list.
        for (feed in listOf("2", "interviews", "99")) {
            val activity = loaded(feed)
            assertEquals(feed, true, activity.visible(R.id.viewEmpty))
            assertEquals(feed != "99", activity.visible(R.id.rvTournamentNews))
            assertEquals("No news yet", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        }
    }

    @Test
    fun errorAfterItemsKeepsThem() {
        val activity = loaded("1")
        // 99 answers with an error; the four loaded items and the hidden empty view stay.
        activity.feed.loadTournamentMedia(99, null, false)
        settle()
        assertEquals(4, activity.feed.mediaList.size)
        assertEquals(false, activity.visible(R.id.viewEmpty))
    }

    @Test
    fun stopCancelsThePendingRequest() {
        // launch() does not wait, and keeps the controller for lifecycle steps.
        val controller = launch("2")
        val activity = controller.get()
        waitFor { activity.visible(R.id.viewEmpty) }
        // Queued just before the stop, which cancels it before any answer arrives, so nothing is
        // added.
        activity.feed.loadTournamentMedia(1, null, false)
        controller.pause().stop()
        settle()
        assertEquals(0, activity.feed.mediaList.size)
        // Started again, the cancelled load runs again.
        controller.start()
        waitFor { activity.feed.mediaList.size == 4 }
    }

    @Test
    fun tapOnVideoRowPlaysIt() {
        val activity = loaded("highlights")
        tap(activity.list(), 1)
        // peek leaves the intent for started(); the default true means this passes only if
        // extra_is_share is present and false.
        assertEquals(false, shadowOf(activity).peekNextStartedActivity().getBooleanExtra("extra_is_share", true))
        val video = started(activity, VideoStreamingActivity::class.java) as VideoView
        assertEquals(FILES + "match.mp4", shadowOf(video).videoURIString)
    }

    @Test
    fun tapsOnGridOpenVideoAlbumOrPhotos() {
        val activity = loaded("1")
        tap(activity.list(), 0)
        assertEquals(FILES + "match.mp4", shadowOf(started(activity, VideoStreamingActivity::class.java) as VideoView).videoURIString)
        // An album shows its own photos; a single photo, the whole list from the tapped one.
        for ((position, images) in listOf(1 to listOf("album1", "album2"), 3 to listOf("video", "album", "photo1", "photo2"))) {
            tap(activity.list(), position)
            val slideshow = activity.supportFragmentManager.findFragmentByTag("slideshow") as DialogFragment
            val shown = slideshow.requireArguments().getParcelableArrayList<Media>("images")!!.map { it.mediaUrl }
            assertEquals(images.map { "$FILES$it.png" }, shown)
            val pager = slideshow.requireView().findViewById<ViewPager>(R.id.viewPager)
            assertEquals(images.size, pager.adapter!!.count)
            // Album: minOf(1, 1) = 1; photo: minOf(3, 3) = 3, the tapped item's index in the whole
            // list.
            assertEquals(minOf(position, images.size - 1), pager.currentItem)
            // Dismissed so the next lookup by tag finds the next tap's slideshow.
            slideshow.dismiss()
        }
    }

    @Test
    fun learnMoreOpensPremiumFeature() {
        // Tournament 2 shows the empty view, whose btnAction opens the premium screen for
        // YOUR_NEWS.
        val activity = loaded("2")
        activity.findViewById<View>(R.id.btnAction).performClick()
        val title = started(activity, PremiumFeatureActivity::class.java) as TextView
        assertEquals("Premium feature: YOUR_NEWS", title.text.toString())
    }
}
