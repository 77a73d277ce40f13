/*
 * Lists every ShareTarget title and passes the chosen target to the ShareAction attached before
 * show.
 */
package app.core.main.feature.share

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Lists the share targets; the picked one gets the action's content. */
class ShareDialog : DialogFragment() {

    /**
     * This is not saved with the fragment. If the dialog is recreated it is null, and a pick then
     * does nothing.
     */
    var action: ShareAction? = null

    /**
     * The item order follows values(), so which indexes straight into it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle("分享到")
        .setItems(ShareTarget.values().map { it.title }.toTypedArray()) { _, which -> action?.share(ShareTarget.values()[which]) }
        .create()
}

object ShareDialogHelper {

    fun show(action: ShareAction, fragmentManager: FragmentManager) =
        ShareDialog().also { it.action = action }.show(fragmentManager, "share")
}
