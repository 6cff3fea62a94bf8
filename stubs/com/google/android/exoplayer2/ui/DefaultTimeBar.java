// Stand-in for the player library (2.11 API), which no registry here serves: a bar of the played part that reports touch drags as scrubs.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the duration, buffered and played spans as dark grey, light grey and red bars, and turns
 * any touch into scrub events at the touched fraction of the duration; unlike the library, a touch
 * anywhere in the view scrubs, no scrubber is drawn and there is no enabled check.
 */
public class DefaultTimeBar extends View implements TimeBar {
    private final List<OnScrubListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private long position;
    private long bufferedPosition;
    private long duration;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    /** A negative duration (C.TIME_UNSET) counts as none. */
    public void setDuration(long duration) {
        this.duration = Math.max(duration, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        long at = getWidth() == 0 ? 0 : (long) (duration * x / getWidth());
        for (OnScrubListener listener : listeners) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onScrubStart(this, at);
                    break;
                case MotionEvent.ACTION_MOVE:
                    listener.onScrubMove(this, at);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    listener.onScrubStop(this, at, event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        drawUpTo(canvas, duration);
        paint.setColor(Color.LTGRAY);
        drawUpTo(canvas, bufferedPosition);
        paint.setColor(Color.RED);
        drawUpTo(canvas, position);
    }

    private void drawUpTo(Canvas canvas, long time) {
        if (duration > 0) {
            int height = getHeight();
            canvas.drawRect(0, height / 3f, getWidth() * Math.min(time, duration) / (float) duration, height * 2 / 3f, paint);
        }
    }
}
