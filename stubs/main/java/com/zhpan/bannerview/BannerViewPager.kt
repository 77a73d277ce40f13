// Stand-in for zhpan com.zhpan.bannerview.BannerViewPager: a small ViewPager2 pager with looping autoplay; it draws no indicator.
package com.zhpan.bannerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewpager2.widget.ViewPager2

class BannerViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface OnPageClickListener {
        fun onPageClick(clickedView: View, position: Int)
    }

    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private lateinit var adapter: BaseBannerAdapter<T>
    private var canLoop = true
    private var autoPlay = false
    private var disallowParentDown = false
    private var resumed = false
    private val next = object : Runnable {
        override fun run() {
            // Autoplay wraps by setting page 0 again, so the pager moves back across the list,
            // where the library's looping adapter pads the item count and keeps moving forward.
            val n = (pager.currentItem + 1) % data.size.coerceAtLeast(1)
            if (n == 0 && !canLoop) return
            pager.currentItem = n
            postDelayed(this, 3000)
        }
    }

    val data: List<T> get() = adapter.mList
    var currentItem: Int
        get() = pager.currentItem
        set(value) { pager.currentItem = value }

    fun setAdapter(adapter: BaseBannerAdapter<T>) { this.adapter = adapter }
    fun setCanLoop(canLoop: Boolean) { this.canLoop = canLoop }
    fun setAutoPlay(autoPlay: Boolean) { this.autoPlay = autoPlay }
    fun setOnPageClickListener(listener: OnPageClickListener) { adapter.mPageClickListener = listener }
    fun disallowParentInterceptDownEvent(disallow: Boolean) { disallowParentDown = disallow }

    fun setLifecycleRegistry(lifecycle: Lifecycle) = lifecycle.addObserver(LifecycleEventObserver { _, event ->
        resumed = event == Lifecycle.Event.ON_RESUME || (resumed && event != Lifecycle.Event.ON_PAUSE)
        play()
    })

    fun create() = create(emptyList())
    fun create(list: List<T>) {
        pager.adapter = adapter
        refreshData(list)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData(list: List<T>) {
        adapter.mList.clear()
        adapter.mList.addAll(list)
        adapter.notifyDataSetChanged()
        pager.setCurrentItem(0, false)
        play()
    }

    private fun play() {
        removeCallbacks(next)
        if (autoPlay && resumed && data.size > 1) postDelayed(next, 3000)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (disallowParentDown && ev.action == MotionEvent.ACTION_DOWN) parent?.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    // The page indicator is not drawn, so its settings have nothing to act on.
    fun setIndicatorHeight(height: Int) {}
    fun setIndicatorSliderWidth(width: Int) {}
    fun setIndicatorSliderRadius(radius: Int) {}
    fun setIndicatorStyle(style: Int) {}
    fun setIndicatorSlideMode(mode: Int) {}
    fun setIndicatorMargin(left: Int, top: Int, right: Int, bottom: Int) {}
    fun setIndicatorGravity(gravity: Int) {}
}
