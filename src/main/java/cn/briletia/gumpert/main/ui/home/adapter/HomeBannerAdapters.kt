/*
 * Binds each banner page by loading the item's icon into the image view of one banner layout; the
 * three subclasses change nothing, so every home banner binds the same way.
 */
package cn.briletia.gumpert.main.ui.home.adapter

import android.widget.ImageView
import app.core.main.common.utils.view.image.ImageLoader
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.CommonService
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** A banner page showing one CommonService's image. */
open class HomeBannerAdapter : BaseBannerAdapter<CommonService>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_banner_image

    /**
     * Position and page size play no part; only data.icon is read.
     */
    override fun bindData(holder: BaseViewHolder<CommonService>, data: CommonService, position: Int, pageSize: Int) =
        ImageLoader.load(holder.findViewById<ImageView>(R.id.iv_banner), data.icon)
}

class HomeTopBannerAdapter : HomeBannerAdapter()

class HomeEventBannerAdapter : HomeBannerAdapter()

class HomeOperationBannerAdapter : HomeBannerAdapter()
