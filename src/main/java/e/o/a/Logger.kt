/*
 * Writes debug messages to logcat under one fixed tag.
 */
package e.o.a

import android.util.Log

object Logger {
    fun debug(message: String) {
        Log.d("TournamentNews", message)
    }
}
