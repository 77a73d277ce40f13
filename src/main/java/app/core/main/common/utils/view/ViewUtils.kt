/*
 * Hiding uses GONE, so the view also gives up its layout space.
 */
package app.core.main.common.utils.view

import android.view.View

object ViewUtils {

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
