/*
 * Shared Robolectric helpers: launch the news activity on a feed, reach its fragment, and run the
 * main looper while answers come back from background threads.
 */
package app.tournament.news

import android.content.Intent
import android.os.Looper
import android.view.View
import com.cricheroes.cricheroes.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the launcher on [feed]: a tournament id, else a media type. */
fun launch(feed: String) = Robolectric.buildActivity(
    TournamentNewsActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), TournamentNewsActivity::class.java).apply {
        // A numeric string becomes tournamentId and anything else mediaType, so "1" opens
        // tournament 1 and "highlights" that video feed.
        feed.toLongOrNull()?.let { putExtra("tournamentId", it) } ?: putExtra("mediaType", feed)
    }
).setup()

/** Starts the launcher on [feed] and waits for the first answer, which hides the progress bar. */
fun loaded(feed: String) = launch(feed).get().also { activity ->
    waitFor { activity.findViewById<View>(R.id.progressBar).visibility != View.VISIBLE }
}

val TournamentNewsActivity.feed
    get() = supportFragmentManager.findFragmentById(android.R.id.content) as TournamentNewsFragment

/** Runs the main looper until [done], while the stand-in server answers. */
fun waitFor(done: () -> Boolean) {
    // Ten-second limit; idling before each check delivers answers already posted.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Gives answers under way time to arrive, for checks that nothing changes. */
fun settle() = repeat(10) {
    // Ten rounds of a 50 ms sleep and an idle give late answers about half a second.
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idle()
}
