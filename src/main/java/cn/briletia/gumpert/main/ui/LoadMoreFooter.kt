package cn.briletia.gumpert.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/** The load-more footer of paged lists (the refresh library here brings none); it says when no more items come. */
class LoadMoreFooter(context: Context, attrs: AttributeSet?) : SimpleComponent(context, attrs, 0), RefreshFooter {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setNoMoreData(false)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        label.text = if (noMoreData) "没有更多了" else "加载中…"
        return true
    }
}
