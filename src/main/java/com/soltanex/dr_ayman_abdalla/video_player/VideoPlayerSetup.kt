package com.soltanex.dr_ayman_abdalla.video_player

import android.content.Context
import com.soltanex.dr_ayman_abdalla.video_player.cache.VideoCache

object VideoPlayerSetup {
    /** Sets up the video cache; later calls, from a recreated activity, keep the first one. */
    @JvmStatic
    fun init(context: Context) {
        VideoCache.init(context.applicationContext)
    }
}
