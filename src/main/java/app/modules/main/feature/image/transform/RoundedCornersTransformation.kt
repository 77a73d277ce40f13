/*
 * A Glide bitmap transformation that rounds the corners by a fixed radius, using Glide's own
 * rounding helper with the given bitmap pool.
 */
package app.modules.main.feature.image.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Rounds the corners of the image with [radius] px. */
data class RoundedCornersTransformation(val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    /**
     * The cache key is the data class's toString, which includes the radius, so images rounded
     * with different radii are cached apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update(toString().toByteArray())
}
