/*
 * Builds the personal-center screen: a pull-to-refresh page with a user panel, a membership card,
 * wallet figures, tab and service grids, operating banners, a looping banner pager, ad slots and a
 * paged showcase of recommended goods. initView wires the views and click handlers. bindData then
 * subscribes to MineViewModel, WalletViewModel and the event bus. Each page-config emission fills
 * the header, refreshes the task view, reloads the wallet and loads the banner ad. Login state is
 * read from LoginManager and redrawn by switchAccountState after login, logout, user-info or
 * config changes. Views are looked up by id on each use, so every handler needs the fragment's
 * view to exist.
 */
package cn.briletia.gumpert.main.ui.mine

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ad.manager.AnalyticsManager
import app.core.ads.banner.BannerAdHelper
import app.core.ad.manager.InterstitialAdManager
import app.modules.ads.helper.NativeAdHelper
import app.modules.main.base.adapter.data.RecommendGoodsAdapter
import app.core.main.base.router.ModuleRouter
import app.common.utils.ScreenUtil
import app.modules.main.common.utils.ext.dp2px
import app.modules.main.common.utils.ext.hide
import app.modules.main.common.utils.ext.image.loadImage
import app.modules.main.common.utils.ext.image.loadImageUrl
import app.modules.main.common.utils.ext.show
import app.core.main.config.net.link.SatelLinkManager
import app.modules.main.feature.image.transform.RoundedCornersTransformation
import app.dialog.LoginManager
import app.modules.main.feature.ui.account.task.TaskViewHelper
import app.modules.main.feature.ui.mine.BannerAdCallback
import app.modules.main.feature.ui.mine.InterstitialCallback
import app.modules.main.feature.ui.mine.NativeAdCallback
import app.modules.main.feature.ui.mine.ShowcaseListener
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.consts.satellink.SatelLinkPositions
import cn.briletia.gumpert.main.event.UserInfoChangedEvent
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.events.WalletWithdrawalSuccessEvent
import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.model.beans.MinePageConfig
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.model.beans.WalletInfo
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.ui.account.can.WalletActivity
import cn.briletia.gumpert.main.ui.account.can.WalletViewModel
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import cn.briletia.gumpert.main.ui.account.task.TaskViewModel
import cn.briletia.gumpert.main.ui.mine.adapter.MineBannerViewAdapter
import cn.briletia.gumpert.main.ui.mine.adapter.MineServicesAdapter
import cn.briletia.gumpert.main.ui.mine.adapter.MineTabsAdapter
import cn.briletia.gumpert.main.ui.mine.adapter.ShowcaseAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager

/**
 * 个人中心
 */
class MineFragment :
    BaseAppFragment(),
    MineTabsAdapter.OnMineTabClickListener,
    MineServicesAdapter.OnServiceItemClickListener {

    /**
     * All three view models are scoped to this fragment through viewModels(), so they are kept
     * across configuration changes but not shared with the host activity.
     */
    private val mMineViewModel: MineViewModel by viewModels()
    private val mWalletModel: WalletViewModel by viewModels()
    private val mTaskViewModel: TaskViewModel by viewModels()

    /**
     * Both adapters take this fragment as their click listener, so item clicks arrive in
     * onServiceClicked and onTabClicked.
     */
    private val mServiceAdapter = MineServicesAdapter(this)
    private val mTabsAdapter = MineTabsAdapter(this)
    /**
     * Its page counter drives paging. Refresh calls resetPage, refresh and loadMore pass getPage
     * to the view model, and the goods observer treats page 1 as a fresh list to clear.
     */
    val mShowcaseAdapter = ShowcaseAdapter()
    /**
     * Only converts the RecommendGood lists from the view model into showcase items.
     */
    private val mGoodsDataAdapter = RecommendGoodsAdapter<RecommendGood>()
    private val mBannerAdHelper = BannerAdHelper()


    /**
     * These lateinit fields are assigned in initView; using them before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTaskViewHelper: TaskViewHelper
    lateinit var mAdNativeExpressHelper: NativeAdHelper
    lateinit var mBannerViewPager: BannerViewPager<SatelLinkAd>
    /**
     * Only read in onResume: while it is false, every resume requests the interstitial ad.
     */
    var isShow = false

    override fun getPageName(): String {
        return "个人中心页"
    }

    override fun getLayoutId() = R.layout.fragment_mine

    override fun getStatusBarColorId() = R.color.color_common_page_background

    /**
     * The views and their listeners are set up before switchAccountState draws the account panel.
     * NativeAdHelper is created after that and is first used when goods arrive in bindData.
     */
    override fun initView() {
        initRefreshLayout()
        initServiceRecyclerView()
        initTabsRecyclerView()
        initShowCaseRecyclerView()
        initTaskView()
        initAdBanner()
        initUserPanelClick()
        initWalletClick()
        switchAccountState()
        mAdNativeExpressHelper = NativeAdHelper(requireActivity())
        // The ad width is the screen width minus 15dp on each side, converted back to dp. For
        // example, a 1080px screen at density 3 gives 1080 - 90 = 990px, which is 330dp, and that
        // value is set on both analytics ad width slots.
        val width = ScreenUtil.getScreenWidth(requireContext()) - ScreenUtil.dp2px(requireContext(), 2 * 15)
        val dp = ScreenUtil.px2dp(requireContext(), width).toInt()
        AnalyticsManager.PrimaryAdWidth.setWidth(dp)
        AnalyticsManager.SecondaryAdWidth.setWidth(dp)
    }

    /**
     * 刷新逻辑
     */
    private fun initRefreshLayout() {
        // Load-more starts disabled; the goods observer enables it after the first batch arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableLoadMore(false)
            // Refresh restarts paging at the adapter's first page, redraws the account panel from
            // LoginManager, then requests data; the refresh-state observer ends the spinner.
            setOnRefreshListener {
                mShowcaseAdapter.resetPage()
                switchAccountState()
                mMineViewModel.refresh(mShowcaseAdapter.getPage())
            }
            setOnLoadMoreListener {
                // Requests whatever page the showcase adapter currently reports; the adapter owns
                // that counter.
                mMineViewModel.loadMore(mShowcaseAdapter.getPage())
            }
        }
    }

    /**
     * 辅助功能位
     */
    private fun initServiceRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.services_recycler_view).apply {
            // Service icons are laid out in four columns.
            layoutManager = GridLayoutManager(this@MineFragment.context, 4)
            adapter = mServiceAdapter
        }
    }

    /**
     * 好物推荐位
     */
    private fun initShowCaseRecyclerView() {
        // A two-column grid whose span sizes come from the adapter's lookup, so the adapter
        // decides per item how many columns it takes.
        GridLayoutManager(context, 2).apply manager@{
            spanSizeLookup = mShowcaseAdapter.getGridSpanSizeLookup()
            requireView().findViewById<RecyclerView>(R.id.showcase_recycler_view).apply {
                // Tells the RecyclerView that adapter changes do not change its own size.
                setHasFixedSize(true)
                layoutManager = this@manager
                adapter = mShowcaseAdapter
            }
        }
        // Good clicks are handled by ShowcaseListener, which receives this fragment.
        mShowcaseAdapter.setOnGoodClickListener(ShowcaseListener(this@MineFragment))
    }

    /**
     * 前部tab栏
     */
    private fun initTabsRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.tabs_recycler_view).apply {
            // Hot tabs are laid out in two columns.
            layoutManager = GridLayoutManager(this@MineFragment.context, 2)
            adapter = mTabsAdapter
        }
    }

    /**
     * 组件化任务
     */
    private fun initTaskView() {
        // The helper gets the container, the task view model, this fragment and the host activity.
        // setup must run here before refresh, which is called by the config observer and by the
        // login and logout events.
        mTaskViewHelper = TaskViewHelper(
            requireView().findViewById<FrameLayout>(R.id.task_container),
            mTaskViewModel, this@MineFragment,
            activity,
            pageName
        )
        mTaskViewHelper.setup()
    }

    private fun initUserPanelClick() {
        //消息
        requireView().findViewById<FrameLayout>(R.id.sticky_message_container).setOnClickListener {
            // When the fragment has no activity, the click skips navigation but still hides the
            // dot and reports the event.
            activity?.let {
                startActivity(Intent(it, MessageActivity::class.java))
            }
            // The unread dot is hidden as soon as messages are opened; fillMinePageConfigData
            // shows it again if a later config still reports unread messages.
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).hide()
            reportCommonClickEvent("个人信息位", "消息")
        }

        //点击登录
        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
            activity?.apply {
                LoginManager.login(this)
            }
        }

        //立即购买
        requireView().findViewById<TextView>(R.id.btn_buy_card).setOnClickListener {
            // Logged-out users are sent to login. Logged-in users are routed to card_target from
            // the latest config only when it is non-empty, and the click is reported even when no
            // target exists.
            if (LoginManager.isLoggedIn()) {
                val cardTarget = mMineViewModel.getMinePageConfig().value?.card_target
                if (StringUtils.isNotEmpty(cardTarget)) activity?.apply {
                    ModuleRouter.open(this, cardTarget!!)
                }
                reportCommonClickEvent("个人信息位", "立即购买")
            } else {
                activity?.apply {
                    LoginManager.login(this)
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.sticky_settings_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, SettingsActivity::class.java))
            }
        }
    }

    private fun initWalletClick() {
        //已到账点击事件
        requireView().findViewById<LinearLayout>(R.id.already_receipt_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, WalletActivity::class.java))
            }
            reportCommonClickEvent("会员卡面", "累计到账")
        }

        //即将到账点击事件
        requireView().findViewById<LinearLayout>(R.id.immediately_receipt_container)
            .setOnClickListener {
                activity?.let {
                    startActivity(Intent(it, WalletActivity::class.java))
                }
                reportCommonClickEvent("会员卡面", "即将到账")
            }

        //可提现金额点击事件
        requireView().findViewById<LinearLayout>(R.id.withdrawal_amount_container)
            .setOnClickListener {
                activity?.let {
                    startActivity(Intent(it, WalletActivity::class.java))
                }
                reportCommonClickEvent("会员卡面", "可提现")
            }
    }

    private fun initAdBanner() {
        // create() builds the pager from the settings above, so every option must be set before
        // it. setLifecycleRegistry ties autoplay to this fragment's lifecycle.
        mBannerViewPager = requireView().findViewById(R.id.banner_view_pager)
        with(mBannerViewPager) {
            setCanLoop(true)
            setAutoPlay(true)
            setIndicatorGravity(4)
            setIndicatorSliderRadius(10)
            setIndicatorStyle(0)
            setIndicatorSlideMode(4)
            setIndicatorMargin(0, 0, 5, 2)
            setAdapter(MineBannerViewAdapter())
            setLifecycleRegistry(lifecycle)
            create()
        }
    }

    override fun bindData() {
        // Every config emission, whether from refresh, login or logout, fills the header, then
        // refreshes tasks, reloads wallet info (shown through the walletInfo observer) and loads
        // the banner ad again.
        mMineViewModel.getMinePageConfig().observe(this, { minePageConfig ->
            fillMinePageConfigData(minePageConfig)
            mTaskViewHelper.refresh()
            mWalletModel.loadWalletInfo()
            showAd()
        })

        // Page 1 means a fresh list, so old items are cleared first; later pages only append. A
        // native ad is requested after each batch.
        mMineViewModel.getRecommendGoods().observe(this, { goods ->
            if (mShowcaseAdapter.getPage() == 1) {
                mShowcaseAdapter.clearItems()
            }

            mShowcaseAdapter.addItems(mGoodsDataAdapter.convert(goods))
            mAdNativeExpressHelper.loadAd(NativeAdCallback(this@MineFragment))

            // Load-more is enabled only once a batch of goods has been delivered.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setEnableLoadMore(true)
            // The divider above the goods shows only when the showcase holds at least one item.
            requireView().findViewById<ImageView>(R.id.iv_goods_split).apply {
                if (mShowcaseAdapter.itemCount > 0) {
                    show()
                } else {
                    hide()
                }
            }
        })

        // Maps view-model states onto the layout. Success and failure end the refresh or load-more
        // animation, NO_MORE_DATA marks the list as exhausted, and any other state leaves the
        // layout unchanged.
        mMineViewModel.getRefreshState().observe(this, {
            with(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)) {

                when (it) {
                    BaseViewModel.RefreshState.REFRESH_FAILED -> finishRefresh(false)
                    BaseViewModel.RefreshState.REFRESH_SUCCESS -> finishRefresh(true)
                    BaseViewModel.RefreshState.LOAD_MORE_FAILED -> finishLoadMore(false)
                    BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> finishLoadMore(true)
                    BaseViewModel.RefreshState.NO_MORE_DATA -> setNoMoreData(true)
                    else -> { /* 不刷新 */
                    }
                }
            }
        })

        mWalletModel.walletInfo.observe(this, {
            updateWalletInfo(it)
        })

        // Waits until the fragment is resumed, then subscribes to bus events and calls
        // autoRefresh. autoRefresh fires the refresh listener, so the first data load starts here.
        lifecycleScope.launchWhenResumed {
            initEventListener()
            this@MineFragment.requireView()
                .findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }

    /**
     * Bus observers are bound to the fragment's lifecycle. Login and logout do the same work:
     * reload the config, refresh tasks and redraw the account panel.
     */
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mMineViewModel.reloadPageConfig()
            mTaskViewHelper.refresh()
            switchAccountState()
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mMineViewModel.reloadPageConfig()
            mTaskViewHelper.refresh()
            switchAccountState()
        }

        LiveEventBus.get(UserInfoChangedEvent::class.java)
            .observe(this) { switchAccountState() }

        // After a withdrawal, only the wallet figures are reloaded.
        LiveEventBus.get(WalletWithdrawalSuccessEvent::class.java)
            .observe(this) { mWalletModel.loadWalletInfo() }
    }

    private fun fillMinePageConfigData(minePageConfig: MinePageConfig) {
        requireView().findViewById<TextView>(R.id.tv_card_title).text = minePageConfig.card_title
        updateCardDescText(minePageConfig)

        // A null or empty list hides its section; otherwise the section is shown and the items are
        // added to its adapter.
        if (minePageConfig.hot_tabs.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.tabs_recycler_view).hide()
        } else {
            requireView().findViewById<RecyclerView>(R.id.tabs_recycler_view).show()
            mTabsAdapter.addItems(minePageConfig.hot_tabs!!)
        }

        // A positive unread_msg shows the dot; zero or a negative value hides it.
        if (minePageConfig.unread_msg > 0) {
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).show()
        } else {
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).hide()
        }

        if (minePageConfig.operate_icons.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.services_recycler_view).hide()
        } else {
            requireView().findViewById<RecyclerView>(R.id.services_recycler_view).show()
            mServiceAdapter.addItems(minePageConfig.operate_icons!!)
        }

        // A user_info in the config replaces the stored user info, and the panel is then redrawn
        // from it.
        minePageConfig.user_info?.apply {
            LoginManager.saveUserInfo(this)
            switchAccountState()
        }

        // Each banner is hidden when absent. Otherwise its fill method loads the icon, shows the
        // view and sets the click target.
        val operateBanner = minePageConfig.operate_banner
        val operateBanner2 = minePageConfig.operate_banner2
        if (operateBanner == null) {
            requireView().findViewById<ImageView>(R.id.iv_banner_1).hide()
        } else {
            fillBanner1(operateBanner)
        }

        if (operateBanner2 == null) {
            requireView().findViewById<ImageView>(R.id.iv_banner_2).hide()
        } else {
            fillBanner2(operateBanner2)
        }
    }

    /**
     * Reads only LoginManager, and the logged-in branch needs getUserInfo to be non-null (the !!
     * throws otherwise). vip_status 1 shows the right-hand description and hides the buy button,
     * register tip and left description; any other value does the reverse. Logged out looks like
     * non-VIP, plus the login button and a placeholder avatar.
     */
    private fun switchAccountState() {
        if (LoginManager.isLoggedIn()) {
            with(LoginManager.getUserInfo()!!) {
                requireView().findViewById<TextView>(R.id.btn_login).hide()
                requireView().findViewById<TextView>(R.id.tv_user_name).text = this.nickname
                requireView().findViewById<TextView>(R.id.tv_user_name).show()
                // The cross-fade lets the placeholder fade into the loaded avatar, which gets 3dp
                // rounded corners.
                val transitionFactory = DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
                requireView().findViewById<ImageView>(R.id.iv_head_image).apply {
                    Glide.with(this)
                        .load(this@with.head_img)
                        .placeholder(R.drawable.ic_user_head_placeholder)
                        .error(R.drawable.ic_user_head_placeholder)
                        .transform(RoundedCornersTransformation(BaseApplication.getAppContext().dp2px(3)))
                        .transition(DrawableTransitionOptions.with(transitionFactory))
                        .into(this)
                }

                // Only the exact value 1 counts as VIP here; 0, 2 or any other value takes the
                // non-VIP layout.
                if (this.vip_status == 1) {
                    requireView().findViewById<TextView>(R.id.btn_buy_card).hide()
                    requireView().findViewById<ImageView>(R.id.iv_register_tip).hide()
                    requireView().findViewById<TextView>(R.id.tv_card_desc).hide()
                    requireView().findViewById<TextView>(R.id.tv_card_desc_right).show()
                } else {
                    requireView().findViewById<TextView>(R.id.btn_buy_card).show()
                    requireView().findViewById<ImageView>(R.id.iv_register_tip).show()
                    requireView().findViewById<TextView>(R.id.tv_card_desc).show()
                    requireView().findViewById<TextView>(R.id.tv_card_desc_right).hide()
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.btn_login).show()
            requireView().findViewById<TextView>(R.id.tv_user_name).hide()
            requireView().findViewById<TextView>(R.id.tv_card_desc).show()
            requireView().findViewById<TextView>(R.id.tv_card_desc_right).hide()
            requireView().findViewById<TextView>(R.id.btn_buy_card).show()
            requireView().findViewById<ImageView>(R.id.iv_register_tip).show()
            requireView().findViewById<ImageView>(R.id.iv_head_image)
                .loadImage(R.drawable.ic_user_head_placeholder)
        }
    }

    /**
     * Both description views get the same text because switchAccountState decides which one is
     * visible. With a non-empty save_money_target, both get a right arrow, 5dp padding and a click
     * that routes to the target.
     */
    private fun updateCardDescText(minePageConfig: MinePageConfig) {
        requireView().findViewById<TextView>(R.id.tv_card_desc).text =
            minePageConfig.save_money_desc
        requireView().findViewById<TextView>(R.id.tv_card_desc_right).text =
            minePageConfig.save_money_desc

        if (minePageConfig.save_money_target.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_card_desc)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right_gray,
                    0
                )
            requireView().findViewById<TextView>(R.id.tv_card_desc_right)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right_gray,
                    0
                )

            val padding = BaseApplication.getAppContext().dp2px(5)
            requireView().findViewById<TextView>(R.id.tv_card_desc).compoundDrawablePadding = padding
            requireView().findViewById<TextView>(R.id.tv_card_desc_right).compoundDrawablePadding =
                padding

            // The lambda captures this minePageConfig, so clicks use the target from the config
            // that set the listener.
            val onClick: (View) -> Unit = {
                activity?.apply {
                    ModuleRouter.open(this, minePageConfig.save_money_target)
                }
            }

            requireView().findViewById<TextView>(R.id.tv_card_desc).setOnClickListener { onClick(it) }
            requireView().findViewById<TextView>(R.id.tv_card_desc_right)
                .setOnClickListener { onClick(it) }
        } else {
            // Clears the arrows and listeners so that a config without a target does not keep ones
            // set by an earlier config.
            requireView().findViewById<TextView>(R.id.tv_card_desc)
                .setCompoundDrawables(null, null, null, null)
            requireView().findViewById<TextView>(R.id.tv_card_desc_right)
                .setCompoundDrawables(null, null, null, null)
            requireView().findViewById<TextView>(R.id.tv_card_desc).setOnClickListener(null)
            requireView().findViewById<TextView>(R.id.tv_card_desc_right).setOnClickListener(null)
        }
    }

    /**
     * Amounts are shown with toString, without any formatting.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo) {
        requireView().findViewById<TextView>(R.id.tv_already_receipt).text =
            walletInfo.total_rc_amount.toString()
        requireView().findViewById<TextView>(R.id.tv_immediately_receipt).text =
            walletInfo.unconfirmed.toString()
        requireView().findViewById<TextView>(R.id.tv_withdrawal_amount).text =
            walletInfo.balance.toString()
    }

    private fun fillBanner1(operateBanner: CommonService) {
        requireView().findViewById<ImageView>(R.id.iv_banner_1).apply {
            loadImageUrl(operateBanner.icon)
            show()
        }
        // The listener captures this banner, so each new config replaces the click target.
        requireView().findViewById<ImageView>(R.id.iv_banner_1).setOnClickListener {
            activity?.apply {
                ModuleRouter.open(this, operateBanner.target)
            }
        }
    }

    private fun fillBanner2(operateBanner2: CommonService) {
        requireView().findViewById<ImageView>(R.id.iv_banner_2).apply {
            loadImageUrl(operateBanner2.icon)
            show()
        }
        requireView().findViewById<ImageView>(R.id.iv_banner_2).setOnClickListener {
            activity?.apply {
                ModuleRouter.open(this, operateBanner2.target)
            }
        }
    }

    /**
     * Routes to the good's target using the activity passed in, not this fragment's own activity.
     */
    fun onRecommendGoodClick(good: RecommendGood, container: FragmentActivity, position: Int) {
        ModuleRouter.open(container, good.target)
    }

    /**
     * 服务位置点击处理
     */
    override fun onServiceClicked(service: CommonService) {
        // Navigation and the click report both happen only while an activity is attached.
        activity?.apply {
            ModuleRouter.open(this, service.target)
            reportCommonClickEvent("辅助功能位", service.title)
        }
    }

    /**
     * 顶部tab点击处理
     */
    override fun onTabClicked(service: CommonService) {
        activity?.apply {
            ModuleRouter.open(this, service.target)
        }
    }

    /**
     * Releases the banner ad helper when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBannerAdHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        // adSingle is true from onResume until onPause.
        adSingle = false
    }

    private fun showInter() {
        // The interstitial slot is looked up from SatelLinkManager under the MINE_DIALOG position,
        // and results go to InterstitialCallback.
        InterstitialAdManager.show(
            requireActivity(),
            SatelLinkManager.getAdPosition(SatelLinkPositions.MINE_DIALOG),
            InterstitialCallback(this@MineFragment)
        )
    }

    override fun onResume() {
        super.onResume()
        adSingle = true
        // While isShow is false, each return to this screen requests the interstitial again.
        if (!isShow) {
            showInter()
        }
    }

    fun showAd() {
        // The container is shown before loading; whether it stays visible is left to
        // BannerAdCallback.
        val adContainer: FrameLayout = requireView().findViewById(R.id.fl_banner)
        adContainer.show()
        mBannerAdHelper.load(
            requireActivity(),
            adContainer,
            BannerAdCallback(this@MineFragment)
        )
    }

    /**
     * Starts as true and is then set by onResume and onPause.
     */
    var adSingle = true

}
