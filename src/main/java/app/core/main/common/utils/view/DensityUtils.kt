/*
 * Converts dp to pixels using the density of the view's context.
 */
package app.core.main.common.utils.view

import android.view.View
import app.common.utils.ScreenUtil

object DensityUtils {

    fun dp(view: View, dp: Int): Int = ScreenUtil.dp2px(view.context, dp)
}
