package app.core.main.module.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {

    /** Keeps the neighbouring page ready and drops the edge glow of the pager's inner list. */
    fun setup(viewPager: ViewPager2) {
        viewPager.offscreenPageLimit = 1
        viewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
    }
}
