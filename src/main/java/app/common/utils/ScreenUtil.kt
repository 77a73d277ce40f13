/*
 * Reads size and density from the context's current display metrics and converts between dp and
 * pixels.
 */
package app.common.utils

import android.content.Context

object ScreenUtil {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    fun getDensity(context: Context): Float = context.resources.displayMetrics.density

    /**
     * Adds 0.5 before truncating so the result rounds: at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28 px.
     */
    fun dp2px(context: Context, dp: Int): Int = (dp * getDensity(context) + 0.5f).toInt()

    fun px2dp(context: Context, px: Int): Float = px / getDensity(context)
}
