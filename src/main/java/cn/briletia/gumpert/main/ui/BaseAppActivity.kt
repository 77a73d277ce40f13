/*
 * An Activity base that sets the layout, then calls initView, initData and bindData in that order
 * during onCreate, and tracks events under the page title.
 */
package cn.briletia.gumpert.main.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.main.base.log.track.AppTracker

abstract class BaseAppActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    open fun getPageName(): String = javaClass.simpleName

    /**
     * Defaults to the page name, which in turn defaults to the class's simple name.
     */
    open fun getPageTitle(): String = getPageName()

    open fun initView() {}

    open fun initData() {}

    open fun bindData() {}

    fun trackEvent(name: String) {
        AppTracker.track(getPageTitle(), name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
        bindData()
    }
}
