package com.soltanex.dr_ayman_abdalla.video_player.cache

import android.content.Context
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Holds the app's one on-disk video cache; a cache folder may have only one SimpleCache.
 */
object VideoCache {
    private var cache: SimpleCache? = null

    /** Null until init has run. */
    fun getCache(): SimpleCache? = cache

    fun init(context: Context) {
        if (cache == null) {
            cache = SimpleCache(File(context.cacheDir, "video_cache"))
        }
    }
}
