/*
 * Builds the home screen from the `HomePageInfo` that `mViewModel.homeInfo` emits, and routes taps
 * on its entries to their targets. Each emission is stored in `mHomeInfo`, which the click
 * listeners read later, and it shows, hides and fills every section: banners, ads, operation
 * slots, the new-people and seckill lists, privileges and the showcase pager. Reloads start from
 * pull-to-refresh or `autoRefresh`, both of which call `mViewModel.refresh()`, and `refreshState`
 * ends the refresh animation. Login, logout, profile and city events also trigger `autoRefresh`.
 * `initView` must run before `bindData`, because `mShowcaseAdapter` and `mHomePrivilegeView` are
 * lateinit fields set there.
 */
package cn.briletia.gumpert.main.ui.home

import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.consts.satellink.SatelLinkPositions
import cn.briletia.gumpert.main.event.UserInfoChangedEvent
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.HomePageInfo
import cn.briletia.gumpert.main.model.beans.IUserStateRelayData
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.home.adapter.HomeEventBannerAdapter
import cn.briletia.gumpert.main.ui.home.adapter.HomeOperationBannerAdapter
import cn.briletia.gumpert.main.ui.home.adapter.HomeShowCasePagerAdapter
import cn.briletia.gumpert.main.ui.home.adapter.HomeTopBannerAdapter
import cn.briletia.gumpert.main.ui.home.adapter.NewPeopleAdapter
import cn.briletia.gumpert.main.ui.home.adapter.SecondKillAdapter
import cn.briletia.gumpert.main.ui.privilege.dialog.PrivilegeCardRemindDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import app.core.ads.banner.BannerAdHelper
import app.core.main.base.router.ModuleRouter
import app.core.main.common.utils.TimeFormatter
import app.core.main.common.utils.view.image.ImageLoader
import app.core.main.common.utils.view.DensityUtils
import app.core.main.common.utils.view.ViewUtils
import app.core.main.module.ui.home.ButtonBannerListener
import app.core.main.module.ui.home.TabSelectedListener
import app.core.main.module.ui.home.TopBannerListener
import app.core.main.module.ui.home.privilege.PrivilegeGroupView
import app.core.main.module.widget.ViewPagerHelper
import app.dialog.LoginManager
import app.startup.config.UrlConfig
import app.core.main.config.net.link.SatelLinkManager
import app.common.utils.ScreenUtil
import java.util.Formatter
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.delay

class HomeFragment : BaseAppFragment() {

    /**
     * Owned by this fragment through `viewModels`; its `homeInfo` and `refreshState` are observed
     * in `bindData`, and `refresh()` is called by the pull-to-refresh listener.
     */
    private val mViewModel by viewModels<HomeFragmentViewModel>()

    private val mShowcaseViewModel by viewModels<HomeShowcaseViewModel>()

    /**
     * Assigned in `initShowCaseViews` and read by the tab mediator and by `bindData`; any access
     * before that throws `UninitializedPropertyAccessException`.
     */
    lateinit var mShowcaseAdapter: HomeShowCasePagerAdapter

    /**
     * One helper is kept for the whole fragment and reused on each `homeInfo` emission, unlike
     * `showTopBanner`, which builds a new one each time.
     */
    private val mButtonBanner by lazy {
        BannerAdHelper()
    }

    override fun getPageName(): String = "首页"

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * The latest `homeInfo` value, read when a click happens; until the first emission arrives,
     * the header, seckill and new-people taps do nothing.
     */
    var mHomeInfo: HomePageInfo? = null

    /**
     * Set by `initPrivilegeViews`; the `homeInfo` observer fills it, shows it or hides it.
     */
    lateinit var mHomePrivilegeView: PrivilegeGroupView

    private val mSecondKillAdapter by lazy {
        SecondKillAdapter()
    }

    private val mNewPeopleAdapter by lazy {
        NewPeopleAdapter()
    }

    override fun getStatusBarColorId(): Int = R.color.color_common_page_background
    override fun needImmersionBar() = false

    /**
     * Counts `time` down by one per second (a `delay` of 1000 ms per decrement), so `time` is in
     * seconds. Only the first call starts a loop, because the flag is set and then checked; a
     * later emission with a new end time does not restart it. With `time` = 3 the labels get 2, 1
     * and 0 one second apart, and nothing is written before the first second passes. If `time` <=
     * 0, the flag is still set and the labels keep their layout text.
     */
    private fun countdownNewPeople(time: Int) {
        if (isNewPeopleCount) return
        isNewPeopleCount = true
        // The loop ends at zero or when lifecycleScope is cancelled as the fragment is destroyed,
        // and it suspends while the fragment is below CREATED.
        lifecycleScope.launchWhenCreated {
            var timeC = time
            while (timeC > 0) {
                delay(1000L)
                timeC -= 1
                // A new `Formatter` is made for each label because a `Formatter` appends to its
                // buffer, and reusing one would concatenate the values; `%02d` pads to two digits,
                // so 5 becomes "05".
                tv_new_people_hours.text = Formatter().format("%02d", TimeFormatter.hours(timeC)).toString()
                tv_new_people_minutes.text = Formatter().format("%02d", TimeFormatter.minutes(timeC)).toString()
                tv_new_people_second.text = Formatter().format("%02d", TimeFormatter.seconds(timeC)).toString()
            }
        }
    }

    var isNewPeopleCount = false

    /**
     * This countdown has the same one-shot rule as `countdownNewPeople`, but a negative `time`
     * returns before the flag is set, so a later non-negative value can still start it. A `time`
     * of 0 sets the flag and ends at once.
     */
    private fun countdownOperation2(time: Int) {
        if (isOperationCount) return
        if (time < 0) return
        isOperationCount = true
        lifecycleScope.launchWhenCreated {
            var timeC = time
            while (timeC > 0) {
                delay(1000L)
                timeC -= 1
                tv_operation2_hours.text = Formatter().format("%02d", TimeFormatter.hours(timeC)).toString()
                tv_operation2_minutes.text = Formatter().format("%02d", TimeFormatter.minutes(timeC)).toString()
                tv_operation2_second.text = Formatter().format("%02d", TimeFormatter.seconds(timeC)).toString()
            }
        }
    }

    var isOperationCount = false


    /**
     * Gates each tap in order: login is checked first, then VIP, and only then does it route. A
     * logged-out user on an entry that needs both is sent to login, and sees the privilege dialog
     * only after logging in. If the fragment has no activity, it does nothing.
     */
    private fun checkUserStateAndJump(data: IUserStateRelayData) {
        if (activity == null)
            return

        if (data.needLogin() && !LoginManager.isLoggedIn()) {
            activity?.let { LoginManager.login(it) }
        } else if (data.needVip() && !LoginManager.isVip()) {
            // The dialog is shown on `childFragmentManager`, so it belongs to this fragment.
            PrivilegeCardRemindDialog().show(childFragmentManager, "privilege_dialog")
        } else {
            activity?.let { ModuleRouter.open(it, data.getTargetUrl()) }
        }
    }

    /**
     * The three banners get the same setup and differ only in adapter; items reach them later
     * through `refreshData` in the `homeInfo` observer.
     */
    private fun initBanners() {
        home_top_banner.run {
            this.disallowParentInterceptDownEvent(true)
            this.setAdapter(HomeTopBannerAdapter())
            this.setLifecycleRegistry(lifecycle)
            this.setIndicatorHeight(DensityUtils.dp(this, 2))
            this.setIndicatorSliderWidth(DensityUtils.dp(this, 15))
            // `data` is the list last passed to `refreshData`, so the tapped page's item goes
            // through the login/VIP gate.
            this.setOnPageClickListener { _, position ->
                checkUserStateAndJump(data[position])
            }
            create()
        }

        home_event_banner.run {
            this.disallowParentInterceptDownEvent(true)
            this.setAdapter(HomeEventBannerAdapter())
            this.setLifecycleRegistry(lifecycle)
            this.setIndicatorHeight(DensityUtils.dp(this, 2))
            this.setIndicatorSliderWidth(DensityUtils.dp(this, 15))
            this.setOnPageClickListener { _, position ->
                checkUserStateAndJump(data[position])
            }
            create()
        }

        banner_operation1.run {
            this.disallowParentInterceptDownEvent(true)
            this.setAdapter(HomeOperationBannerAdapter())
            this.setLifecycleRegistry(lifecycle)
            this.setIndicatorHeight(DensityUtils.dp(this, 2))
            this.setIndicatorSliderWidth(DensityUtils.dp(this, 15))
            this.setOnPageClickListener { _, position ->
                checkUserStateAndJump(data[position])
            }
            create()
        }

    }

    /**
     * Each of the four events makes `refresh_layout` auto-refresh, which reloads the home data
     * after a login, logout, profile change or city change. `observe(this)` ties each subscription
     * to this fragment's lifecycle.
     */
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }

        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }

        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            refresh_layout.autoRefresh()
        }
    }

    /**
     * `view!!` throws if this runs before the fragment's view exists; `privilege_group_container`
     * is wrapped rather than found field by field.
     */
    private fun initPrivilegeViews() {
        val privilegeGroupView = view!!.findViewById<View>(R.id.privilege_group_container)
        mHomePrivilegeView = PrivilegeGroupView(privilegeGroupView)
        mHomePrivilegeView.initView()
        mHomePrivilegeView.setOnPrivilegeClickListener {
            checkUserStateAndJump(it)
        }
    }

    /**
     * The new-people items show in a 4-column grid, and the seckill products in a horizontal,
     * non-reversed list.
     */
    private fun initRV(){
        rv_home_new_people.layoutManager = GridLayoutManager(this.context,4)
        rv_home_new_people.adapter = mNewPeopleAdapter

        rv_home_second_kill.layoutManager = LinearLayoutManager(this.context,RecyclerView.HORIZONTAL,false)
        rv_home_second_kill.adapter = mSecondKillAdapter
    }

    /**
     * The mediator builds each tab from `mShowcaseAdapter.getGroup(position)`, so tabs follow
     * whatever groups `bindData` later passes to `setGroups`.
     */
    private fun initShowCaseViews() {
        ViewPagerHelper.setup(showcase_view_pager)

        mShowcaseAdapter = HomeShowCasePagerAdapter(this)
        showcase_view_pager.adapter = mShowcaseAdapter

        TabLayoutMediator(showcase_tab_layout, showcase_view_pager) { tab, position ->
            tab.setCustomView(R.layout.item_view_home_showcase_tab)
            // `customView` is the layout set just above; the safe call skips filling if it is
            // null.
            tab.customView?.run {
                val group = mShowcaseAdapter.getGroup(position)
                this.findViewById<TextView>(R.id.tv_tab_title).text = group.title
                this.findViewById<TextView>(R.id.tv_tab_subtitle).text = group.subtitle
            }
        }.attach()
    }

    /**
     * `initPrivilegeViews` and `initShowCaseViews` set the lateinit fields that `bindData` uses.
     */
    override fun initView() {

        initBanners()

        initPrivilegeViews()

        initShowCaseViews()

        initRV()

        refresh_layout.run {
            setOnRefreshListener {
                mViewModel.refresh()
            }
        }

    }

    /**
     * The dark status-bar font is applied on every resume rather than once, so it is set again
     * each time the page returns to the front.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }


    override fun setListener() {
        super.setListener()
        tv_search.setOnClickListener {
            ModuleRouter.open(requireContext(), UrlConfig.searchUrl)
        }

        tv_search2.setOnClickListener {
            ModuleRouter.open(requireContext(), UrlConfig.searchUrl)
        }

        // The logo and the content image both open the `top_left` target.
        iv_home_content.setOnClickListener {
            mHomeInfo?.top_left?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        iv_home_logo.setOnClickListener {
            mHomeInfo?.top_left?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        iv_home_gold.setOnClickListener {
            mHomeInfo?.top_right?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        iv_29yuan.setOnClickListener {
            mHomeInfo?.mid_scroll_data?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        cons_second_kill.setOnClickListener {
            mHomeInfo?.second_kill_config?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        // The tapped item is ignored; any tap opens the target of position 10, the same entry that
        // fills `ll_new_people`.
        mNewPeopleAdapter.setOnItemClickListener { _, _, _ ->
            mHomeInfo?.positions?.firstOrNull { it.position_id == 10 }?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        // As with the new-people list, any product tap opens the seckill config's target rather
        // than a per-product one.
        mSecondKillAdapter.setOnItemClickListener { _, _, _ ->
            mHomeInfo?.second_kill_config?.target?.let {
                ModuleRouter.open(requireContext(), it)
            }
        }

        // Fades the collapsed header in as the app bar scrolls up
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val maxScroll = 240
            // `maxScroll` is in the same raw units as `verticalOffset`. Offset 0 gives 0, -120
            // gives 0.5, and -300 gives 1.25, which is capped at 1; the next check clamps positive
            // offsets to 0.
            var percentage = Math.min(-verticalOffset / maxScroll.toFloat(), 1.0f)
            if (percentage < 0F) {
                percentage = 0F
            }
            fl_home.alpha = percentage
            cons_home_header.alpha = 1 - percentage
            // `tv_search2` is tappable only past halfway, an offset beyond -120.
            tv_search2.isEnabled = percentage > 0.5f
            // `fl_home` is hidden only when fully expanded (exactly 0), not merely made
            // transparent.
            if (percentage == 0F) {
                ViewUtils.hide(fl_home)
            } else {
                ViewUtils.show(fl_home)
            }
        })


        showcase_tab_layout.addOnTabSelectedListener(TabSelectedListener())
    }

    /**
     * A new `BannerAdHelper` is created on every call, so each `homeInfo` emission loads the top
     * ad into `fl_banner` again.
     */
    private fun showTopBanner(){
        BannerAdHelper().show(
            requireActivity(),
            fl_banner,
            SatelLinkManager.getSatelLink(SatelLinkPositions.HOME_TOP_BANNER),
            TopBannerListener(this)
        )
    }

    private fun showButtonBanner(){
        mButtonBanner.show(
            requireActivity(),
            fl_banner_2,
            SatelLinkManager.getSatelLink(SatelLinkPositions.HOME_BUTTON_BANNER),
            ButtonBannerListener(this)
        )
    }

    /**
     * Needs `initShowCaseViews` to have run, or `mShowcaseAdapter` throws.
     */
    override fun bindData() {
        mShowcaseAdapter.setViewModel(mShowcaseViewModel)

        // Each emission redraws every section; an empty list or null field hides its section, so
        // stale content from an earlier load is not left visible, except for the showcase groups.
        mViewModel.homeInfo.observe(this) {
            mHomeInfo = it

            // Both ads are reloaded on each emission, including refreshes.
            showTopBanner()
            showButtonBanner()

            ImageLoader.load(iv_home_logo,it.top_left?.icon)
            ImageLoader.load(iv_home_content,it.top_left?.title_img)
            ImageLoader.load(iv_home_gold,it.top_right?.icon)

            tv_search.text = it.search?.title
            tv_search2.text = it.search?.title

            if (it.banners.isNotEmpty()) {
                home_top_banner.refreshData(it.banners)
                ViewUtils.show(home_top_banner)
            } else {
                ViewUtils.hide(home_top_banner)
            }

            if (it.activity_tabs.isNotEmpty()) {
                banner_operation1.refreshData(it.activity_tabs)
                ViewUtils.show(banner_operation1)
            } else {
                ViewUtils.hide(banner_operation1)
            }
            // Slots are chosen by `position_id`: 10 is new people, and 11 to 14 are operation
            // slots 2 to 5. `firstOrNull` uses the first match if an id repeats, and a missing id
            // hides its slot.
            it.positions.firstOrNull { currentItem -> currentItem.position_id == 11 }?.let { currentItem ->
                ViewUtils.show(ll_operation2)
                ImageLoader.load(iv_operation2_title,currentItem.title_img)
                ImageLoader.load(iv_operation2_img,currentItem.icon)
                tv_operation2_title.text = currentItem.subtitle
                ll_operation2.setOnClickListener {
                    ModuleRouter.open(requireContext(),currentItem.target)
                }
            } ?: run {
                ViewUtils.hide(ll_operation2)
            }

            // Shows the countdown row and starts it with `seckill_surplus_seconds`; only the first
            // non-negative value takes effect, for the reason given on `countdownOperation2`.
            if (it.seckill != null) {
                ViewUtils.show(ll_operation2_count)
                countdownOperation2(it.seckill?.seckill_surplus_seconds!!)
            } else {
                ViewUtils.hide(ll_operation2_count)
            }
            if (it.mid_scroll_data != null) {
                ViewUtils.show(iv_29yuan)
                // The image is loaded at the screen width minus 60 pixels.
                ImageLoader.loadWithWidth(iv_29yuan, it.mid_scroll_data?.icon!!, ScreenUtil.getScreenWidth(requireContext()) - 60)
            } else {
                ViewUtils.hide(iv_29yuan)
            }

            it.positions.firstOrNull { currentItem -> currentItem.position_id == 12 }?.let { currentItem ->
                ViewUtils.show(ll_operation3)
                ImageLoader.load(iv_operation3_title,currentItem.title_img)
                ImageLoader.load(iv_operation3_img,currentItem.icon)
                ll_operation3.setOnClickListener {
                    ModuleRouter.open(requireContext(),currentItem.target)
                }
            } ?: run {
                ViewUtils.hide(ll_operation3)
            }

            it.positions.firstOrNull { currentItem -> currentItem.position_id == 13 }?.let { currentItem ->
                ViewUtils.show(ll_operation4)
                ImageLoader.load(iv_operation4_title,currentItem.title_img)
                ImageLoader.load(iv_operation4_img,currentItem.icon)
                ll_operation4.setOnClickListener {
                    ModuleRouter.open(requireContext(),currentItem.target)
                }
            } ?: run {
                ViewUtils.hide(ll_operation4)
            }

            it.positions.firstOrNull { currentItem -> currentItem.position_id == 14 }?.let { currentItem ->
                ViewUtils.show(ll_operation5)
                ImageLoader.load(iv_operation5_title,currentItem.title_img)
                ImageLoader.load(iv_operation5_img,currentItem.icon)
                ll_operation5.setOnClickListener {
                    ModuleRouter.open(requireContext(),currentItem.target)
                }
            } ?: run {
                ViewUtils.hide(ll_operation5)
            }

            it.positions.firstOrNull { currentItem -> currentItem.position_id == 10 }?.let { currentItem ->
                ViewUtils.show(ll_new_people)
                ImageLoader.load(iv_new_people,currentItem.title_img)
                ImageLoader.load(iv_buy_more,currentItem.subtitle_img)
                mNewPeopleAdapter.setList(currentItem.hots)
                ll_new_people.setOnClickListener {
                    ModuleRouter.open(requireContext(),currentItem.target)
                }
                // `activity_end_time` is passed as the number of seconds left to count down.
                countdownNewPeople(currentItem.activity_end_time)
            } ?: run {
                ViewUtils.hide(ll_new_people)
            }

            if (it.second_kill_config != null){
                ImageLoader.load(iv_second_kill_title, it.second_kill_config?.title_image)
                ImageLoader.load(iv_second_kill_sub_title, it.second_kill_config?.describe_image)
                ViewUtils.show(cons_second_kill)
                // The list is replaced with the config's products on each emission.
                mSecondKillAdapter.setList(it.second_kill_config?.second_kill_products)
            }else {
                ViewUtils.hide(cons_second_kill)
            }

            if (it.privilege_group.isNotEmpty()) {
                mHomePrivilegeView.setPrivileges(it.privilege_group)
                mHomePrivilegeView.show()
            } else {
                mHomePrivilegeView.hide()
            }
            if (it.tabs.isNotEmpty()) {
                home_event_banner.refreshData(it.tabs)
                ViewUtils.show(home_event_banner)
            } else {
                ViewUtils.hide(home_event_banner)
            }

            if (it.home_goods_class.isNotEmpty()) {

                // The tab row is shown only when there are two or more groups. An empty list skips
                // this block, leaving the previous groups and tab visibility as they were.
                if (it.home_goods_class.size > 1){
                    ViewUtils.show(showcase_tab_layout)
                }else{
                    ViewUtils.hide(showcase_tab_layout)
                }

                mShowcaseAdapter.setGroups(it.home_goods_class)
            }
        }

        // Only success and failure end the refresh animation, with failure passing false; other
        // states are ignored.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh()
                BaseViewModel.RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
                else -> {
                }
            }
        }

        // The event subscriptions and the first auto-refresh wait until the fragment is resumed,
        // and run once for each call to `bindData`.
        lifecycleScope.launchWhenResumed {
            initEventListener()
            refresh_layout.autoRefresh()
        }
    }
}
