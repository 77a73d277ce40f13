/*
 * Extension shortcuts over ViewUtils and ScreenUtil: hide uses GONE, and dp2px rounds to the
 * nearest pixel.
 */
package app.modules.main.common.utils.ext

import android.content.Context
import android.view.View
import app.common.utils.ScreenUtil
import app.core.main.common.utils.view.ViewUtils

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun Context.dp2px(dp: Int): Int = ScreenUtil.dp2px(this, dp)
