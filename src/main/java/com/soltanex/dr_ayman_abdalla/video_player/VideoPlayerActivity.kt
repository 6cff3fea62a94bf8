/*
 * Shows a full-screen, screenshot-blocked video player for a VideoRequest passed in the launching
 * Intent, with VideoPlayerViewModel holding the playback state. onCreate sets the window flags,
 * inflates the layout, restores the payload, creates the view model and then calls
 * observeViewModel. observeViewModel subscribes the controls to the view model's LiveData streams,
 * hands over the time bar, starts the player and attaches the surface. Control clicks forward to
 * view-model methods, and onPause and onResume pause and resume playback. The payload must be
 * restored before observeViewModel runs, because its URL and auth header are read there with
 * non-null assertions.
 */
package com.soltanex.dr_ayman_abdalla.video_player

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.videoplayer.VideoPlayerViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.soltanex.dr_ayman_abdalla.Messages.VideoRequest
import com.soltanex.dr_ayman_abdalla.ResourceIds
import com.soltanex.dr_ayman_abdalla.UiUtils
import com.soltanex.draymanabdallavideos.R
import java.util.Formatter
import java.util.Locale

class VideoPlayerActivity : AppCompatActivity() {

    companion object {
        /**
         * onCreate reads this extra back under the same "PAYLOAD_KEY" string and casts it to
         * HashMap, so both the key and the map type must stay in step with VideoRequest.fromMap.
         */
        fun createIntent(context: Context, payload: VideoRequest): Intent {
            return Intent(context, VideoPlayerActivity::class.java).apply {
                putExtra("PAYLOAD_KEY", payload.toMap())
            }
        }
    }

    // SECTION - Fields
    private lateinit var viewModel: VideoPlayerViewModel
    /**
     * Null until onCreate restores it; every later read uses !! and throws if the payload, its
     * URL, header or overlay text is missing.
     */
    private var payload: VideoRequest? = null
    /**
     * Filled by getSize in onCreate just before the overlays are built, and passed to each
     * ViewOverlay.
     */
    private val screenSize = Point()

    private fun observeViewModel() {
        val videoFrame = findViewById<AspectRatioFrameLayout>(ResourceIds.video_frame)
        // FIT keeps the whole frame visible, so a frame whose ratio differs from the view's gets
        // empty bars.
        videoFrame.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        viewModel.let { viewModel ->
            viewModel.getPlaying().observe(this) {
                findViewById<ImageView>(ResourceIds.video_play_pause).apply {
                    setImageResource(if (it) R.drawable.pause else R.drawable.play)
                }
            }

            viewModel.getPlaybackSpeed().observe(this) {
                findViewById<TextView>(ResourceIds.video_speed_text).apply {
                    // For example, speed 1.5 shows as "×1.50"; String.format uses the default
                    // locale, so the decimal separator follows the device.
                    text = "\u00D7" + String.format("%.2f", it)
                }
            }

            viewModel.getAspectRatio().observe(this) {
                findViewById<AspectRatioFrameLayout>(ResourceIds.video_frame).apply {
                    setAspectRatio(it)
                }
            }

            viewModel.getBuffering().observe(this) {
                findViewById<LinearLayout>(ResourceIds.video_loading).apply {
                    UiUtils.setVisible(this, it)
                }
            }

            // A null or blank message hides the error layout, and the copy listener is replaced on
            // each emission, so it always copies the latest message.
            viewModel.getErrorMessage().observe(this) { errorMessage ->
                findViewById<TextView>(ResourceIds.video_error_text).apply {
                    text = errorMessage
                }
                findViewById<LinearLayout>(ResourceIds.video_error_layout).apply {
                    val visible = !errorMessage.isNullOrBlank()
                    UiUtils.setVisible(this, visible)
                }
                findViewById<Button>(ResourceIds.copyError).apply {
                    setOnClickListener {
                        val msg = errorMessage ?: "[Error was null]"
                        UiUtils.copyToClipboard(this@VideoPlayerActivity, msg)
                        UiUtils.showToast(this@VideoPlayerActivity, "تم نسخ الخطأ. برجاء إرسالة إلينا.", false)
                    }
                }
            }

            // The time bar and both labels are refreshed from one position snapshot, so they stay
            // consistent with each other.
            viewModel.getPlaybackPosition().observe(this) {
                findViewById<DefaultTimeBar>(ResourceIds.video_timebar).apply {
                    setPosition(it.position)
                    setBufferedPosition(it.buffered)
                    setDuration(it.duration)
                }
                findViewById<TextView>(ResourceIds.video_duration_text).apply {
                    text = formatTime(time = it.duration)
                }
                findViewById<TextView>(ResourceIds.video_position_text).apply {
                    text = formatTime(time = it.position)
                }
            }

            // The time bar is handed over before initVideoPlayer and the surface after it; keep
            // this order when changing setup.
            findViewById<DefaultTimeBar>(ResourceIds.video_timebar).apply {
                viewModel.setTimeBar(this)
            }

            viewModel.initVideoPlayer(this, payload?.videoUrl!!, payload?.userAuthHeader!!)

            findViewById<SurfaceView>(ResourceIds.video_surface).apply {
                viewModel.setVideoSurface(this)
            }

        }
    }

    /** @return The formatted time string, in Hours:Minutes:Seconds format.  */
    fun formatTime(
        builder: StringBuilder = StringBuilder(),
        formatter: Formatter = Formatter(builder, Locale.getDefault()),
        time: Long
    ): String {
        // +500 to round milliseconds to the nearest second.
        val totalSeconds = ((if (time == C.TIME_UNSET) 0L else time) + 500) / 1000
        // Example: 3,725,400 ms gives (3725400 + 500) / 1000 = 3725 s, which is 1 h 2 min 5 s and
        // prints "1:02:05"; 59,600 ms rounds to 60 s and prints "01:00"; TIME_UNSET prints
        // "00:00".
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // The formatter appends into builder, so it is cleared first; this matters when a caller
        // passes the same builder and formatter to several calls.
        builder.setLength(0)
        return if (hours > 0)
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else
            formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    // SECTION - Other Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE stops screenshots and screen recording of this window.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This call must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        actionBar?.hide()
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN


        setContentView(R.layout.activity_video_player)
        // If the extra is missing or is not a HashMap, this cast throws and the activity fails to
        // start.
        payload = VideoRequest.fromMap(intent.getSerializableExtra("PAYLOAD_KEY") as HashMap<*, *>)
        viewModel = ViewModelProvider(this)[VideoPlayerViewModel::class.java]
        observeViewModel()
        windowManager.defaultDisplay.getSize(screenSize)
        // The range 0..3 is inclusive, so this builds four overlays that share the same text,
        // container and screen size.
        val overlays = (0..3).map {
            ViewOverlay(this,
                payload?.overlayText!!,
                findViewById(ResourceIds.video_overlay_container),
                screenSize
            )
        }

        findViewById<ImageView>(ResourceIds.video_play_pause).apply {
            setOnClickListener {
                viewModel.togglePlayPause()
            }
        }

        findViewById<ImageView>(ResourceIds.video_rewind).apply {
            setOnClickListener {
                viewModel.rewind()
            }
        }

        findViewById<ImageView>(ResourceIds.video_fastforward).apply {
            setOnClickListener {
                viewModel.fastForward()
            }
        }

        findViewById<ImageView>(ResourceIds.video_speedup).apply {
            setOnClickListener {
                viewModel.increaseSpeed()
            }
        }

        findViewById<ImageView>(ResourceIds.video_speeddown).apply {
            setOnClickListener {
                viewModel.decreaseSpeed()
            }
        }

        findViewById<Button>(ResourceIds.tryAgain).setOnClickListener {
            // Retrying calls loadVideo with the same URL and header, not initVideoPlayer, so the
            // existing player is reused.
            viewModel.loadVideo(this, payload?.videoUrl!!, payload?.userAuthHeader!!)
        }
    }



    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }


    override fun onResume() {
        super.onResume()
        // onResume also runs right after the first onCreate, so playback starts as soon as the
        // screen opens.
        viewModel.play()
    }
    // !SECTION - Other Overrides
}
