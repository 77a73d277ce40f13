/*
 * The main screen loads the app config and the event dialogs through MainViewModel, and builds a
 * bottom tab bar from the config's tabs. Each tab's fragment is created the first time the tab is
 * selected and kept in a map keyed by tab index. Switching tabs hides the old fragment and shows
 * the new one, so fragments keep their state. Intents that arrive at launch or through onNewIntent
 * can jump to a tab by its MainPageTabType. They can also drop the web tab's fragment so that it
 * is rebuilt with a new URL. currentTab is -1 until a tab has been shown.
 */
package cn.briletia.gumpert.main.ui.main

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.core.base.common.utils.storage.prefs.SharedPreferencesUtil
import app.core.main.common.utils.view.image.ImageLoader
import app.dialog.EventDialogCollector
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.BlackLordApplication
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.AppConfig
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.model.beans.TabInfo
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.home.HomeFragment
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.web.WebTabFragment
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {
    val appConfig = MutableLiveData<AppConfig>()
    val error = MutableLiveData<String>()
    val eventDialogs = MutableLiveData<List<EventDialogInfo>>()

    /**
     * The second lambda gets the failure message and puts it in error, which the activity shows as
     * a toast.
     */
    fun load() = request({ appConfig() }, { error.value = it }) { appConfig.value = it }

    /**
     * No failure handler is passed, so a failed dialog request sets nothing the activity observes.
     */
    fun loadEventDialogs() = request({ eventDialogs() }) { eventDialogs.value = it }
}

/** The launcher: the tabs the backend's app config gives, one fragment each. */
class MainActivity : BaseAppActivity() {

    private val viewModel: MainViewModel by viewModels()
    /**
     * Indices into this list are also the keys of fragments and the child positions in the tab
     * bar. All three must stay in the same order.
     */
    private var tabs: List<TabInfo> = emptyList()
    /**
     * An entry lives until handleIntent removes it for a reload. Hidden fragments stay added to
     * the manager.
     */
    private val fragments = HashMap<Int, Fragment>()
    /**
     * handleIntent sets this back to -1 so that the next selectTab hides nothing and builds a new
     * fragment.
     */
    var currentTab = -1
        private set

    override fun getLayoutId() = R.layout.activity_main

    override fun getPageName() = "首页框架"

    override fun bindData() {
        viewModel.appConfig.observe(this) { onConfig(it) }
        viewModel.error.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // Each list is turned into a flow and collected by EventDialogCollector inside
        // lifecycleScope, so collection ends when the activity is destroyed.
        viewModel.eventDialogs.observe(this) {
            lifecycleScope.launch { it.asFlow().collect(EventDialogCollector<EventDialogInfo>(supportFragmentManager)) }
        }
        // The tab bar stays empty until the config request succeeds. A failure only shows a toast.
        viewModel.load()
        viewModel.loadEventDialogs()
    }

    private fun onConfig(config: AppConfig) {
        // The flag goes both to preferences and to the running application. StartupTest shows a
        // new process reading the stored value in attachBaseContext.
        SharedPreferencesUtil.put(this, "IS_SHOW_PACKAGE", config.is_show_package)
        (application as BlackLordApplication).setShowPackage(config.is_show_package)
        tabs = config.tabs
        val bar = findViewById<LinearLayout>(R.id.tab_bar)
        // The old views are removed so that a second config does not append a second row of tabs.
        bar.removeAllViews()
        tabs.forEachIndexed { index, tab ->
            val item = LayoutInflater.from(this).inflate(R.layout.item_main_tab, bar, false)
            item.findViewById<TextView>(R.id.tab_title).text = tab.title
            item.setOnClickListener { selectTab(index) }
            bar.addView(item)
        }
        // A launch intent that arrives before the config is replayed here. Before this point,
        // handleIntent returns early because tabs is empty.
        handleIntent(intent)
        if (currentTab < 0 && tabs.isNotEmpty()) selectTab(0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent stores the newest intent, so an onConfig that comes later replays this one
        // rather than the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // Without tabs there is no index to select, and tabs[index] in selectTab would fail.
        if (tabs.isEmpty()) return
        // Reload works on the first tab of type PRIVILEGE or WEB. Its fragment is removed right
        // away, and EXTRA_RELOAD_URL, if present, replaces the tab's target that createFragment
        // hands to setUrl.
        if (intent.getBooleanExtra(EXTRA_NEED_RELOAD, false)) {
            val web = tabs.indexOfFirst { isWeb(it) }
            fragments.remove(web)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
            intent.getStringExtra(EXTRA_RELOAD_URL)?.let { if (web >= 0) tabs[web].target = it }
            // The tab is rebuilt at once only if it is the one on screen. Otherwise the next
            // selectTab creates the new fragment. Example: with tabs HOME, WEB, MINE and WEB
            // showing, web = 1, so currentTab becomes -1 and selectTab(1) builds a fresh
            // WebTabFragment.
            if (web >= 0 && web == currentTab) {
                currentTab = -1
                selectTab(web)
            }
        }
        // The extra must be a serialized MainPageTabType. Any other value, or no extra, gives
        // null.
        val type = intent.getSerializableExtra(EXTRA_JUMP_TO_TAB) as? MainPageTabType
        val index = tabs.indexOfFirst { MainPageTabType.fromValue(it.type) == type }
        // Example: with tabs HOME, WEB, MINE and a jump to MINE, index is 2. With no matching tab,
        // the current tab stays, or tab 0 is shown if none is.
        if (index >= 0) selectTab(index) else if (currentTab < 0) selectTab(0)
    }

    private fun isWeb(tab: TabInfo) = MainPageTabType.fromValue(tab.type).let {
        it == MainPageTabType.PRIVILEGE || it == MainPageTabType.WEB
    }

    /**
     * index must be a valid position in tabs, and the tab bar children must already exist.
     * commitNow applies the hide, add and show synchronously, so the new fragment is visible once
     * this returns. Selecting the current tab hides and shows the same fragment in one
     * transaction.
     */
    fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments[currentTab]?.let { transaction.hide(it) }
        val fragment = fragments[index] ?: createFragment(tabs[index]).also {
            fragments[index] = it
            transaction.add(R.id.main_container, it)
        }
        transaction.show(fragment).commitNow()
        currentTab = index
        val bar = findViewById<LinearLayout>(R.id.tab_bar)
        // Child i of the bar is the view onConfig inflated for tabs[i]. The selected tab gets its
        // focus icon and the red title color, and every other tab gets its normal icon and grey.
        tabs.forEachIndexed { i, tab ->
            val item = bar.getChildAt(i)
            ImageLoader.load(item.findViewById<ImageView>(R.id.tab_icon), if (i == index) tab.onfocus_icon_url else tab.icon_url)
            item.findViewById<TextView>(R.id.tab_title).setTextColor(if (i == index) Color.parseColor("#E53935") else Color.parseColor("#666666"))
        }
    }

    /**
     * Only HOME and MINE have their own fragments. Every other type, PRIVILEGE and WEB included,
     * becomes a WebTabFragment that loads the tab's target.
     */
    private fun createFragment(tab: TabInfo): Fragment = when (MainPageTabType.fromValue(tab.type)) {
        MainPageTabType.HOME -> HomeFragment()
        MainPageTabType.MINE -> MineFragment()
        else -> WebTabFragment().apply { setUrl(tab.target) }
    }

    companion object {
        const val EXTRA_JUMP_TO_TAB = "EXTRA_JUMP_TO_TAB"
        const val EXTRA_RELOAD_URL = "EXTRA_RELOAD_URL"
        const val EXTRA_NEED_RELOAD = "EXTRA_NEED_RELOAD"
    }
}
