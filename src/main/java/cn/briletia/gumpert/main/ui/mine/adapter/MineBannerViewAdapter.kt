/*
 * MineBannerViewAdapter shows each SatelLinkAd in the banner as one item_banner_image page,
 * loading the ad's imageUrl into the ImageView. Neither the position nor the page size affects
 * what is drawn.
 */
package cn.briletia.gumpert.main.ui.mine.adapter

import android.widget.ImageView
import app.modules.main.common.utils.ext.image.loadImage
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.main.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class MineBannerViewAdapter : BaseBannerAdapter<SatelLinkAd>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_banner_image

    override fun bindData(holder: BaseViewHolder<SatelLinkAd>, data: SatelLinkAd, position: Int, pageSize: Int) {
        holder.findViewById<ImageView>(R.id.iv_banner).loadImage(data.imageUrl)
    }
}
