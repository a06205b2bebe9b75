/*
 * Plays the video at the "extra_video_url" extra in a VideoView that fills the screen, starting as
 * soon as the activity is created.
 */
package com.cricheroes.cricheroes

import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class VideoStreamingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("extra_video_url")))
        videoView.start()
    }
}
