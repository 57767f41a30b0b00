/*
 * Zooms by scaling the whole view about its pivot with two-finger pinches, keeping the scale
 * between 1x and 4x.
 */
package com.lx.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.facebook.drawee.view.SimpleDraweeView

/**
 * A Fresco image that two fingers zoom between its own size and four times that; taps still click.
 */
class ZoomableDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplying the current scale makes each step relative: 2x times 1.5 gives 3x, and a
            // pinch past 4x stops at 4x.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // During a pinch the event is consumed here; otherwise the normal click handling runs.
        return scaleDetector.isInProgress || super.onTouchEvent(event)
    }
}
