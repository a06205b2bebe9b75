/*
 * Makes the news fragment the whole content view in onCreate and starts its first load from
 * onStart.
 */
package app.tournament.news

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher: hosts the news feed and loads the media of the tournament given as "tournamentId",
 * else the video feed of the "mediaType" given.
 */
class TournamentNewsActivity : AppCompatActivity() {

    private lateinit var fragment: TournamentNewsFragment
    /**
     * Stays true once set, so later onStart calls after a stop do not start another load.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragment = TournamentNewsFragment.create(intent.getStringExtra("mediaType"), 1)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    override fun onStart() {
        super.onStart()
        // The feed loads once, when the fragment's view is there.
        if (loaded) return
        loaded = true
        // A missing extra reads as 0, which, like any id below 1, falls back to the video feed.
        val tournamentId = intent.getLongExtra("tournamentId", 0)
        if (tournamentId > 0) fragment.loadTournamentMedia(tournamentId, null, false)
        else fragment.loadVideoPage(1, null, false)
    }
}
