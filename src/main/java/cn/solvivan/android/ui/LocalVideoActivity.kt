/*
 * Plays a video full screen with media controls, taking its location from the "videoPath" intent
 * extra. A loading indicator shows until the player is prepared. The screen closes one second
 * after playback ends.
 */
package cn.solvivan.android.ui

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.MediaController
import cn.solvivan.android.R
import com.lx.baselibrary.BaseActivity
import kotlinx.android.synthetic.main.activity_video.*

class LocalVideoActivity : BaseActivity(), MediaPlayer.OnCompletionListener {

    // Read lazily from the intent on first use in onCreate, and null if the extra is absent.
    private val videoPath: String? by lazy {
        intent.getStringExtra("videoPath")
    }
    private val isLocal: String? by lazy {
        intent.getStringExtra("isLocal")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_video)

        showLoading()

        videoView.setMediaController(MediaController(this))
        videoView.setOnCompletionListener(this)

        videoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                dismissLoading()
            }
        })

        // The comparison tolerates null, so a missing or non-"1" isLocal takes the setVideoPath
        // branch.
        if ("1" == isLocal) {
            val uri = Uri.parse(videoPath)
            videoView.setVideoURI(uri)
        } else {
            videoView.setVideoPath(videoPath)
        }

        // VideoView remembers a start requested before preparation and begins playing once it is
        // prepared.
        videoView.start()
    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        // Waits 1000 ms after playback ends before closing.
        Handler().postDelayed({
            finish()
        }, 1000)
    }
}
