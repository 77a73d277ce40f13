/*
 * ImageView loaders: a drawable resource goes straight through Glide, while a URL, nullable or
 * not, is handed to ImageLoader.
 */
package app.modules.main.common.utils.ext.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.core.main.common.utils.view.image.ImageLoader
import com.bumptech.glide.Glide

fun ImageView.loadImage(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

fun ImageView.loadImage(url: String?) = ImageLoader.load(this, url)

fun ImageView.loadImageUrl(url: String) = ImageLoader.load(this, url)
