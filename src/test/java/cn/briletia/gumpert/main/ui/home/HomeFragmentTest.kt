/*
 * Tests the home tab as hosted in MainActivity against the backend: filled and empty sections,
 * refresh, countdowns, the app bar fade, showcase paging, click gating and the events that trigger
 * reloads. open builds MainActivity, finds its HomeFragment and waits for loaded(), meaning home
 * info is set and the refresh layout is idle. reloadsAfter clears mHomeInfo before an action, so
 * loaded() turns true again only once a fresh load lands. Views are read through synthetic
 * properties on the fragment. Opened pages are checked through the EXTRA_URL of the application's
 * next started activity.
 */
package cn.briletia.gumpert.main.ui.home

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LoginManager
import cn.briletia.gumpert.common.model.WeicheCity
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.testing.TestSupport.waitFor
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.home.adapter.HomeItemAdapter
import cn.briletia.gumpert.main.ui.home.adapter.HomeShowCasePagerAdapter
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.privilege.dialog.PrivilegeCardRemindDialog
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Set by open, which every test calls before the other helpers read it.
     */
    private lateinit var home: HomeFragment
    private val page = "http://127.0.0.1:8765/page/"

    @Before
    fun setUp() {
        TestSupport.backend()
    }

    private fun tick(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun loaded() = home.mHomeInfo != null && home.refresh_layout.state == RefreshState.None

    private fun open(): HomeFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment is attached after setup returns, so this waits for it to appear.
        waitFor { main.supportFragmentManager.fragments.any { it is HomeFragment } }
        home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        waitFor { loaded() }
        return home
    }

    private fun reloadsAfter(action: () -> Unit) {
        // Clearing the info first stops loaded() from passing on the data that is already there.
        home.mHomeInfo = null
        action()
        waitFor { loaded() }
    }

    private fun shown(vararg views: View) = views.all { it.visibility == View.VISIBLE }
    /**
     * Requires GONE, so an INVISIBLE view counts as neither shown nor hidden.
     */
    private fun hidden(vararg views: View) = views.all { it.visibility == View.GONE }
    /**
     * Pops the queue and returns null when nothing was started.
     */
    private fun startedUrl() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getStringExtra("EXTRA_URL")

    /**
     * Selects the group's tab, waits for the row's holder to be laid out, clicks it and runs the
     * looper so any dialog or start it triggers has landed.
     */
    private fun clickPrivilege(group: Int, index: Int) {
        home.requireView().findViewById<TabLayout>(R.id.privilege_tab_layout).getTabAt(group)!!.select()
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_privileges)
        waitFor { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        TestSupport.idle()
    }

    /**
     * Finds the pager page whose "type" argument matches and returns its root view as a list. This
     * is null until that page has been created.
     */
    private fun showcase(type: Int) = home.childFragmentManager.fragments.filterIsInstance<HomeShowCasePagerAdapter.PageFragment>()
        .firstOrNull { it.requireArguments().getInt("type") == type }?.view as RecyclerView?

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.goods() = (adapter as HomeItemAdapter<RecommendGood>).items

    @Test
    fun fillsFromTheBackendAndHidesTheUnfilledAds() = with(open()) {
        assertEquals("搜索商品，领券更省钱", tv_search.text.toString())
        // Top, operation and event banners carry 3, 2 and 2 items.
        assertEquals(listOf(3, 2, 2), listOf(home_top_banner, banner_operation1, home_event_banner).map { it.data.size })
        assertTrue(shown(ll_new_people, ll_operation2, ll_operation2_count, ll_operation3, ll_operation4, ll_operation5, iv_29yuan, cons_second_kill))
        assertEquals("限时抢购", tv_operation2_title.text.toString())
        assertEquals(4, rv_home_new_people.adapter!!.itemCount)
        assertEquals(3, rv_home_second_kill.adapter!!.itemCount)
        assertEquals(2, requireView().findViewById<TabLayout>(R.id.privilege_tab_layout).tabCount)
        assertEquals("9.9包邮", showcase_tab_layout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title).text)
        assertTrue(hidden(fl_banner, fl_banner_2))
    }

    @Test
    fun sectionsWithoutDataHide() = with(open()) {
        // Posts an empty HomePageInfo to the view model. Every section listed below must then be
        // GONE.
        ViewModelProvider(this)[HomeFragmentViewModel::class.java].homeInfo.value = HomePageInfo()
        assertTrue(hidden(home_top_banner, banner_operation1, home_event_banner, ll_new_people, ll_operation2, ll_operation2_count, ll_operation3,
            ll_operation4, ll_operation5, iv_29yuan, cons_second_kill, requireView().findViewById(R.id.privilege_group_container)))
    }

    @Test
    fun pullToRefreshReloads() {
        open()
        reloadsAfter { home.refresh_layout.autoRefresh() }
    }

    @Test
    fun countdownsTick() = with(open()) {
        // Converts hours, minutes and seconds texts to total seconds; for example 01:02:03 gives
        // 3723.
        fun seconds(vararg t: TextView) = t.map { it.text.toString().toInt() }.let { it[0] * 3600 + it[1] * 60 + it[2] }
        fun newPeople() = seconds(tv_new_people_hours, tv_new_people_minutes, tv_new_people_second)
        fun operation() = seconds(tv_operation2_hours, tv_operation2_minutes, tv_operation2_second)
        waitFor { tv_new_people_second.text.isNotEmpty() && tv_operation2_second.text.isNotEmpty() }
        val before = listOf(newPeople(), operation())
        // Both totals must drop strictly, which shows both countdowns tick.
        waitFor { newPeople() < before[0] && operation() < before[1] }
    }

    @Test
    fun appBarFadesTheHeaderAsItScrolls() = with(open()) {
        // While expanded, fl_home is GONE, the header is opaque and the second search box is
        // disabled. Collapsing without animation flips all three.
        assertTrue(hidden(fl_home) && cons_home_header.alpha == 1f && !tv_search2.isEnabled)
        app_bar.setExpanded(false, false)
        waitFor { shown(fl_home) }
        assertTrue(fl_home.alpha == 1f && cons_home_header.alpha == 0f && tv_search2.isEnabled)
    }

    @Test
    fun showcaseTabShowsItsGroupsGoodsPageByPage() = with(open()) {
        showcase_tab_layout.getTabAt(1)!!.select()
        // Tab 1 holds showcase type 2, whose first page has 10 goods.
        waitFor { showcase(2)?.goods()?.size == 10 }
        assertEquals(1, showcase_view_pager.currentItem)
        assertEquals("橱窗2好物1", showcase(2)!!.goods()[0].title)
        assertEquals(Typeface.BOLD, showcase_tab_layout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title).typeface.style)
        showcase(2)!!.scrollToPosition(9)
        // Scrolling to the last row loads the next page, which brings the list to 12.
        waitFor { showcase(2)!!.goods().size == 12 }
    }

    @Test
    fun itemClicksCheckLoginThenCardThenOpen() {
        open()
        clickPrivilege(0, 0)
        // Logged out, a privilege item opens login.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        reloadsAfter { TestSupport.login() }
        // Once logged in, the same item shows the remind dialog. Its positive button opens the
        // guide page, while item (1, 1) opens its page directly.
        clickPrivilege(0, 0)
        val dialog = home.childFragmentManager.findFragmentByTag("privilege_dialog") as PrivilegeCardRemindDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals(page + "privilege_guide", startedUrl())
        clickPrivilege(1, 1)
        assertEquals(page + "takeout", startedUrl())
    }

    @Test
    fun searchOpensTheSearchUrl() {
        open()
        home.tv_search.performClick()
        assertEquals(page + "search", startedUrl())
    }

    @Test
    fun loginLogoutAndCityChangeReload() {
        open()
        reloadsAfter { TestSupport.login() }
        reloadsAfter { LoginManager.logout() }
        // A city change posted on the event bus also reloads the page.
        reloadsAfter { LiveEventBus.get(SelectedCityChangedEvent::class.java).post(SelectedCityChangedEvent(WeicheCity(1, "杭州"))) }
    }
}
