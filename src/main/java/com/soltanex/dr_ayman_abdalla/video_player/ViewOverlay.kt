/*
 * Adds a half-transparent white TextView of the text to the container, measured first so that its
 * size can be taken off the screen size when a random position is picked.
 */
package com.soltanex.dr_ayman_abdalla.video_player

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.random.Random

/**
 * A watermark: the text at a random place in the container, kept inside the screen size.
 */
class ViewOverlay(context: Context, text: String, container: ViewGroup, screenSize: Point) {
    init {
        container.addView(TextView(context).apply {
            this.text = text
            setTextColor(Color.argb(128, 255, 255, 255))
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // maxOf keeps nextInt's bound above zero. For example, 300 px of text on a 1080 px
            // screen gives x in 0..779, and text wider than the screen gets x = 0.
            x = Random.nextInt(maxOf(1, screenSize.x - measuredWidth)).toFloat()
            y = Random.nextInt(maxOf(1, screenSize.y - measuredHeight)).toFloat()
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
