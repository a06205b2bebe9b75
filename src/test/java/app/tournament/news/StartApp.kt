/*
 * Launches on the "feed" system property, or tournament 1 when unset, waits for the first answer
 * and a settle, then prints the list adapter's rows as Gson JSON.
 */
package app.tournament.news

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cricheroes.cricheroes.R
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command (./build.sh start [feed]): shows the feed and prints what its list holds. */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = loaded(System.getProperty("feed") ?: "1")
        settle()
        val adapter = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvTournamentNews).adapter
        // Prints null when the adapter is no BaseQuickAdapter.
        println("The list holds: " + Gson().toJson((adapter as? BaseQuickAdapter<*, *>)?.data))
    }
}
