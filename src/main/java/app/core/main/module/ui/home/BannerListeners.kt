/*
 * Each listener reads its container on every callback, so a destroyed view is simply skipped.
 */
package app.core.main.module.ui.home

import app.core.ads.banner.AdContainerListener
import cn.briletia.gumpert.main.ui.home.HomeFragment
import kotlinx.android.synthetic.main.fragment_home.*

class TopBannerListener(fragment: HomeFragment) : AdContainerListener({ fragment.fl_banner })

class ButtonBannerListener(fragment: HomeFragment) : AdContainerListener({ fragment.fl_banner_2 })
