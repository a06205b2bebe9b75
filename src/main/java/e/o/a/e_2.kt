package e.o.a

import android.util.Log

object e_2 {
    fun b(message: String) {
        Log.d("CricHeroes", message)
    }
}
