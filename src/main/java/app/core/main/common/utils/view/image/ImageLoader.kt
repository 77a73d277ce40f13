package app.core.main.common.utils.view.image

import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {

    fun load(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** Loads the image scaled to [width] px, keeping its aspect ratio. */
    fun loadWithWidth(imageView: ImageView, url: String, width: Int) {
        imageView.adjustViewBounds = true
        imageView.layoutParams = imageView.layoutParams?.apply { this.width = width }
        Glide.with(imageView).load(url).into(imageView)
    }
}
