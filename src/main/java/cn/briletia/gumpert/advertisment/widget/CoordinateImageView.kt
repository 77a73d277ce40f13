/*
 * Touch coordinates can be read from outside but not written, and they change only on ACTION_DOWN.
 */
package cn.briletia.gumpert.advertisment.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

/** An ImageView that keeps where it was last touched, for the ad click report. */
@SuppressLint("AppCompatCustomView")
class CoordinateImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /**
     * View-local pixels taken from the MotionEvent; both stay 0 until the first press.
     */
    var downX = 0f
        private set
    var downY = 0f
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        // Calls through to ImageView so that clicks and the pressed state still work.
        return super.onTouchEvent(event)
    }
}
