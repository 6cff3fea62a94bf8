/*
 * Wraps one ExoPlayer instance and exposes its state to the UI as LiveData for aspect ratio,
 * buffering, error text, progress, playing flag and speed. initVideoPlayer must run first: it
 * builds the player, registers the inner PlayerListener, prepares an authenticated, cache-backed
 * progressive stream and starts a background loop that refreshes progress. Player events and
 * time-bar scrubs flow through PlayerListener into the update helpers, which read the player and
 * write the LiveData. Seek, speed and play controls act on the same nullable player field and do
 * nothing while it is null.
 */
package app.videoplayer

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.soltanex.dr_ayman_abdalla.video_player.cache.VideoCache
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoPlayerViewModel : ViewModel()
    , VideoListener {

    private val aspectRatio = MutableLiveData<Float>()
    private val buffering = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String?>(null)
    private val playbackPosition = MutableLiveData<PlaybackPosition>()
    private val playing = MutableLiveData<Boolean>()
    private val playbackSpeed = MutableLiveData<Float>(1.0f)

    private val listener = PlayerListener()

    private var player: SimpleExoPlayer? = null
    /**
     * Set while the user drags the time bar and cleared when the drag ends.
     */
    private var seeking: Boolean = false
    /**
     * Handle of the progress loop, cancelled whenever the player is released.
     */
    private var positionJob: Job? = null


    /**
     * Clamps the target to the valid range, e.g. at 5000 ms a -10000 ms offset gives -5000, which
     * becomes 0; at 55000 ms of a 60000 ms clip, +10000 gives 65000, which becomes 60000.
     */
    private fun seekBy(offsetMs: Long) {
        val player = player ?: return
        var positionMs = player.currentPosition + offsetMs
        // With an unknown duration only the lower bound of 0 is applied.
        if (player.duration != C.TIME_UNSET) {
            positionMs = minOf(positionMs, player.duration)
        }
        positionMs = maxOf(positionMs, 0)
        seekPlayer(positionMs)
    }

    private fun seekPlayer(positionMs: Long) {
        val player = player ?: return
        player.seekTo(positionMs)
    }

    private fun updateBuffering() {
        // Uses setValue, so it must run on the main thread; it is false when there is no player.
        buffering.value = player?.playbackState == Player.STATE_BUFFERING
    }

    private fun updateError() {
        errorMessage.value = player?.playbackError?.toString()
    }

    private fun updatePlaying() {
        val player = player
        // Buffering with playWhenReady set still counts as playing; ended, idle or paused do not.
        playing.postValue(
                player != null
                        && player.playbackState != Player.STATE_ENDED
                        && player.playbackState != Player.STATE_IDLE
                        && player.playWhenReady
        )
    }

    /**
     * postValue lets this be called from any thread; with no player nothing is posted and the last
     * snapshot stays.
     */
    private fun updatePosition() {
        player?.let {
            playbackPosition.postValue(PlaybackPosition(
                position = it.currentPosition,
                buffered = it.bufferedPosition,
                duration = it.duration
            ))
        }
    }

    /**
     * Does nothing if a player already exists, so a new URL only takes effect through loadVideo.
     */
    fun initVideoPlayer(context: Context,videoUrl:String,authHeader:String) {
        if (player != null) {
            return
        }

        val  bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

        // Keeps 15 to 50 s of media buffered, starts playback after 2.5 s and resumes after a
        // rebuffer at 5 s. With no byte target and time thresholds prioritized, duration alone
        // decides how much is loaded.
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(15000,50000,2500,5000)
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(true)
            .createDefaultLoadControl()

        player = SimpleExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .setBandwidthMeter(bandwidthMeter)
            .build().apply {
                // Registers the same inner listener for video size changes and for player state
                // events.
                addVideoListener(listener)
                addListener(listener)
            }
        val uri = Uri.parse(videoUrl)
        var userAgent = Util.getUserAgent(context, "LectureViewer")
        var httpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent)

        // These two headers are sent on every HTTP request the player makes for this stream.
        httpDataSourceFactory.defaultRequestProperties["Authorization"] = authHeader
        httpDataSourceFactory.defaultRequestProperties["client-version"] = "10"

        val cache = VideoCache.getCache()!!
        // Reads go through the cache first and fall back to the HTTP factory on a miss.
        var dataSourceFactory = CacheDataSourceFactory(cache,httpDataSourceFactory)

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

        player!!.addAnalyticsListener(EventLogger(trackSelector))
        player!!.prepare(mediaSource)

        // Refresh the playback position every 250 ms while a player exists
        positionJob = GlobalScope.launch {
            // The loop runs on a background dispatcher, so each update is sent to the main thread
            // through MainScope.
            player ?: return@launch
            delay(250)
            while (true) {
                MainScope().launch {
                    updatePosition()
                }
                // Ends the loop once the player has been released and nulled; cancelling
                // positionJob ends it as well.
                player ?: break
                delay(250)
            }
        }
    }

    /**
     * Returns early with no player, so it must be called after initVideoPlayer.
     */
    fun setVideoSurface(surface: SurfaceView) {
        player ?: return
        player?.setVideoSurfaceView(surface)
        updateBuffering()
    }

    fun setTimeBar(videoTimebar: DefaultTimeBar) {
        // Scrub events from this bar reach PlayerListener, which seeks only when a drag ends.
        videoTimebar.addListener(listener)
    }

    /**
     * Releases the current player and ends its position loop so initVideoPlayer builds a fresh one
     * for the new URL.
     */
    fun loadVideo(context: Context,videoUrl:String,authHeader:String) {
        if (player != null) {
            stop()
            player?.release()
            player = null
            positionJob?.cancel()
        }
        initVideoPlayer(context,videoUrl,authHeader)
    }

    /**
     * Stops and releases the player and ends the position loop when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        stop()
        player?.release()
        player = null
        positionJob?.cancel()
    }


    fun fastForward() {
        player ?: return
        // Jumps ten seconds ahead, limited to the duration by seekBy.
        seekBy(10 * 1000)
    }

    fun getPlaybackSpeed(): MutableLiveData<Float> = playbackSpeed

    fun getBuffering(): MutableLiveData<Boolean> = buffering

    fun getPlaybackPosition(): MutableLiveData<PlaybackPosition> = playbackPosition
    fun getAspectRatio(): MutableLiveData<Float> = aspectRatio
    fun getErrorMessage(): MutableLiveData<String?> = errorMessage
    fun getPlaying(): MutableLiveData<Boolean> = playing

    fun pause() {
        player?.playWhenReady = false
    }

    fun stop() {
        player?.stop()
    }

    fun rewind() {
        player ?: return
        seekBy(-10 * 1000)
    }
    /**
     * Steps down by 0.25 from the current LiveData value (1.0 if unset), never below 0.5: 1.0
     * gives 0.75, then 0.5, then stays at 0.5.
     */
    fun decreaseSpeed() {
        player ?: return
        val speed = ((playbackSpeed.value ?: 1.0f) - 0.25f).coerceAtLeast(0.5f)
        player!!.playbackParameters = PlaybackParameters(speed)
        playbackSpeed.postValue(speed)
    }
    fun increaseSpeed() {
        player ?: return
        // Steps up by 0.25 with a cap of 2.0, so 1.75 goes to 2.0 and stays there.
        val speed = ((playbackSpeed.value ?: 1.0f) + 0.25f).coerceAtMost(2f)
        player!!.playbackParameters = PlaybackParameters(speed)
        playbackSpeed.postValue(speed)
    }

    fun play() {
        player?.playWhenReady = true
    }

    fun togglePlayPause() {
        val player = player ?: return
        // Decides from playWhenReady rather than from the playing LiveData, so a buffering player
        // that is set to play gets paused.
        if (player.playWhenReady) pause() else play()
    }

    private inner class PlayerListener : VideoListener, Player.EventListener, TimeBar.OnScrubListener {

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // A zero dimension falls back to 1.0 to avoid dividing by zero; 1920 by 1080 with
            // square pixels gives about 1.78.
            val aspectRatio = if (height == 0 || width == 0) 1.0f else
                width * pixelWidthHeightRatio / height
            getAspectRatio().value = aspectRatio
        }

        override fun onScrubStart(timeBar: TimeBar, position: Long) {
            seeking = true

            updatePosition()
        }

        override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
            seeking = false
            // A cancelled drag leaves the playhead where it was; otherwise the player seeks to the
            // released position.
            when (canceled) {
                true -> {
                }
                false -> {
                    seekPlayer(position)
                    updatePosition()
                }
            }
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            updatePosition()
        }

        /**
         * State changes are the only event that refreshes all four state values; the other
         * callbacks refresh only progress.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updateBuffering()
            updateError()
            updatePosition()
            updatePlaying()
        }

        override fun onScrubMove(timeBar: TimeBar, position: Long) {
            updatePosition()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updatePosition()
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            updatePosition()
        }


    }

}
