package app.tournament.news

import android.graphics.Bitmap
import android.graphics.Canvas
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cricheroes.cricheroes.R
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (./build.sh start [feed]): shows the feed, prints what its list holds, saves target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = loaded(System.getProperty("feed") ?: "1")
        settle()
        val adapter = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvTournamentNews).adapter
        println("The list holds: " + Gson().toJson((adapter as? BaseQuickAdapter<*, *>)?.data))
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to target/screen.png")
    }
}
