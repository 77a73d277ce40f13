// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_home (the plugin no longer runs on Kotlin 1.8+).
package kotlinx.android.synthetic.main.fragment_home

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager

val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.app_bar: AppBarLayout get() = requireView().findViewById(R.id.app_bar)
val Fragment.cons_home_header: LinearLayout get() = requireView().findViewById(R.id.cons_home_header)
val Fragment.iv_home_logo: ImageView get() = requireView().findViewById(R.id.iv_home_logo)
val Fragment.iv_home_content: ImageView get() = requireView().findViewById(R.id.iv_home_content)
val Fragment.tv_search: TextView get() = requireView().findViewById(R.id.tv_search)
val Fragment.iv_home_gold: ImageView get() = requireView().findViewById(R.id.iv_home_gold)
val Fragment.home_top_banner: BannerViewPager<CommonService> get() = requireView().findViewById(R.id.home_top_banner)
val Fragment.fl_banner: FrameLayout get() = requireView().findViewById(R.id.fl_banner)
val Fragment.banner_operation1: BannerViewPager<CommonService> get() = requireView().findViewById(R.id.banner_operation1)
val Fragment.ll_new_people: LinearLayout get() = requireView().findViewById(R.id.ll_new_people)
val Fragment.iv_new_people: ImageView get() = requireView().findViewById(R.id.iv_new_people)
val Fragment.tv_new_people_hours: TextView get() = requireView().findViewById(R.id.tv_new_people_hours)
val Fragment.tv_new_people_minutes: TextView get() = requireView().findViewById(R.id.tv_new_people_minutes)
val Fragment.tv_new_people_second: TextView get() = requireView().findViewById(R.id.tv_new_people_second)
val Fragment.iv_buy_more: ImageView get() = requireView().findViewById(R.id.iv_buy_more)
val Fragment.rv_home_new_people: RecyclerView get() = requireView().findViewById(R.id.rv_home_new_people)
val Fragment.ll_operation2: LinearLayout get() = requireView().findViewById(R.id.ll_operation2)
val Fragment.iv_operation2_title: ImageView get() = requireView().findViewById(R.id.iv_operation2_title)
val Fragment.tv_operation2_title: TextView get() = requireView().findViewById(R.id.tv_operation2_title)
val Fragment.ll_operation2_count: LinearLayout get() = requireView().findViewById(R.id.ll_operation2_count)
val Fragment.tv_operation2_hours: TextView get() = requireView().findViewById(R.id.tv_operation2_hours)
val Fragment.tv_operation2_minutes: TextView get() = requireView().findViewById(R.id.tv_operation2_minutes)
val Fragment.tv_operation2_second: TextView get() = requireView().findViewById(R.id.tv_operation2_second)
val Fragment.iv_operation2_img: ImageView get() = requireView().findViewById(R.id.iv_operation2_img)
val Fragment.ll_operation3: LinearLayout get() = requireView().findViewById(R.id.ll_operation3)
val Fragment.iv_operation3_title: ImageView get() = requireView().findViewById(R.id.iv_operation3_title)
val Fragment.iv_operation3_img: ImageView get() = requireView().findViewById(R.id.iv_operation3_img)
val Fragment.ll_operation4: LinearLayout get() = requireView().findViewById(R.id.ll_operation4)
val Fragment.iv_operation4_title: ImageView get() = requireView().findViewById(R.id.iv_operation4_title)
val Fragment.iv_operation4_img: ImageView get() = requireView().findViewById(R.id.iv_operation4_img)
val Fragment.ll_operation5: LinearLayout get() = requireView().findViewById(R.id.ll_operation5)
val Fragment.iv_operation5_title: ImageView get() = requireView().findViewById(R.id.iv_operation5_title)
val Fragment.iv_operation5_img: ImageView get() = requireView().findViewById(R.id.iv_operation5_img)
val Fragment.iv_29yuan: ImageView get() = requireView().findViewById(R.id.iv_29yuan)
val Fragment.cons_second_kill: LinearLayout get() = requireView().findViewById(R.id.cons_second_kill)
val Fragment.iv_second_kill_title: ImageView get() = requireView().findViewById(R.id.iv_second_kill_title)
val Fragment.iv_second_kill_sub_title: ImageView get() = requireView().findViewById(R.id.iv_second_kill_sub_title)
val Fragment.rv_home_second_kill: RecyclerView get() = requireView().findViewById(R.id.rv_home_second_kill)
val Fragment.home_event_banner: BannerViewPager<CommonService> get() = requireView().findViewById(R.id.home_event_banner)
val Fragment.fl_banner_2: FrameLayout get() = requireView().findViewById(R.id.fl_banner_2)
val Fragment.showcase_tab_layout: TabLayout get() = requireView().findViewById(R.id.showcase_tab_layout)
val Fragment.showcase_view_pager: ViewPager2 get() = requireView().findViewById(R.id.showcase_view_pager)
val Fragment.fl_home: FrameLayout get() = requireView().findViewById(R.id.fl_home)
val Fragment.tv_search2: TextView get() = requireView().findViewById(R.id.tv_search2)
