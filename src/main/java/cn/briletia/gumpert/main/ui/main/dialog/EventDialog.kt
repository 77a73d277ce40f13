/*
 * Shows a list of SatelLinkAd items as a looping, paged banner inside a full-screen translucent
 * dialog with a dimmed background. The ads are passed in through the fragment arguments and read
 * back whenever the banner needs them. A banner adapter hands each ad to a view holder, which
 * binds it to an image and an optional ad-tip icon. The content slides in from the top on open.
 * Closing runs a slide-out animation that is handed to DismissAnimationListener, and a final
 * dismiss notifies the optional external listener.
 */
package cn.briletia.gumpert.main.ui.main.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView
import cn.briletia.gumpert.main.R

import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import framework.common.base.ad.view.AdViewBinder
import cn.briletia.gumpert.common.base.BaseApplication
import app.modules.main.common.utils.ext.image.loadImage
import framework.common.base.main.ui.home.dialog.DismissAnimationListener
import framework.common.base.main.ui.home.dialog.SatelLinkAdClickListener

/**
 * The framework can recreate the fragment through the no-argument constructor, and the ads survive
 * because the secondary constructor stores them in arguments rather than in a field.
 */
class EventDialog() : DialogFragment(), View.OnClickListener {

    constructor(satelLinkAds: ArrayList<SatelLinkAd>) : this() {
        arguments = bundleOf("ads" to satelLinkAds)
    }

    /**
     * This is a getter, not a stored value, so each access reads and casts the list again; it only
     * works once arguments are set, since requireArguments throws otherwise.
     */
    private val mSatelLinkAds get() = requireArguments().getSerializable("ads") as ArrayList<SatelLinkAd>

    private var mOnDismissListener: DialogInterface.OnDismissListener? = null
    private lateinit var mBannerViewPager: BannerViewPager<SatelLinkAd>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val attributes = dialog.window!!.attributes
        attributes.dimAmount = 0.8f
        dialog.window!!.attributes = attributes
        // Touching outside the dialog does not close it, which leaves the close button as the
        // visible way out.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_event, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().apply {
            findViewById<ImageView>(R.id.close).setOnClickListener(this@EventDialog)
            AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.slide_in_from_top).run {
                findViewById<FrameLayout>(R.id.content_container).startAnimation(this)
            }
        }
        initBannerView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> dismiss()
        }
    }

    fun setOnDismissListener(l: DialogInterface.OnDismissListener?) {
        mOnDismissListener = l
    }

    private fun initBannerView() {
        mBannerViewPager = requireView().findViewById(R.id.banner_view_pager)
        mBannerViewPager.apply {
            // The options and adapter are set before create(), and the ad list is handed over only
            // after it through refreshData.
            setCanLoop(true)
            setAutoPlay(false)
            setIndicatorGravity(4)
            setAdapter(BannerViewAdapter())
            create()
            refreshData(mSatelLinkAds)
        }
    }

    // Slides the content out instead of dismissing immediately
    override fun dismiss() {
        // requireView() throws if the view is gone, so this can only be called while the view
        // exists; it animates the same container that slid in during onViewCreated.
        val animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.slide_out_to_top).apply {
            setAnimationListener(DismissAnimationListener(this@EventDialog))
        }
        requireView().findViewById<FrameLayout>(R.id.content_container).startAnimation(animation)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The external listener runs after the framework's own dismiss handling, and only if one
        // was set.
        mOnDismissListener?.onDismiss(dialog)
    }

    inner class BannerViewAdapter : BaseBannerAdapter<SatelLinkAd>() {
        override fun bindData(holder: BaseViewHolder<SatelLinkAd>, data: SatelLinkAd, position: Int, pageSize: Int) {
            holder.bindData(data, position, pageSize)
        }

        override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): BannerViewHolder {
            return BannerViewHolder(itemView)
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_view_event_dialog
        }
    }

    inner class BannerViewHolder(itemView: View) : BaseViewHolder<SatelLinkAd>(itemView) {
        override fun bindData(satelLinkAd: SatelLinkAd, position: Int, pageSize: Int) {
            itemView.run {
                val imageView: CoordinateImageView = findViewById(R.id.banner_image)
                val adTip = findViewById<ImageView>(R.id.iv_ad_tip)
                AdViewBinder.bind(imageView, satelLinkAd)
                // Only the value 1 shows the ad-tip icon; for example 0 sets it to GONE, so it
                // also takes no layout space.
                if (satelLinkAd.is_show_icon == 1) {
                    adTip.visibility = View.VISIBLE
                } else {
                    adTip.visibility = View.GONE
                }
                imageView.loadImage(satelLinkAd.imageUrl)
                // A new listener is built on every bind, so a reused holder reports the ad it
                // currently shows.
                imageView.setOnClickListener(SatelLinkAdClickListener(satelLinkAd, imageView))
            }
        }
    }


}
