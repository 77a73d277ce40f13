/*
 * Shows a plain alert dialog that explains permissions before they are requested.
 */
package app.common.utils.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

object DialogHelper {

    /** Tells why [permissions] are needed before they are asked for. */
    fun showDialog(
        activity: FragmentActivity,
        onConfirm: DialogInterface.OnClickListener,
        onCancel: DialogInterface.OnCancelListener,
        vararg permissions: String
    ) {
        // The message lists one permission per line. The negative button cancels the dialog, so
        // pressing it or pressing back reaches onCancel, while the positive button calls
        // onConfirm.
        AlertDialog.Builder(activity)
            .setMessage("需要以下权限才能继续：\n" + permissions.joinToString("\n"))
            .setPositiveButton("去授权", onConfirm)
            .setNegativeButton("取消") { dialog, _ -> dialog.cancel() }
            .setOnCancelListener(onCancel)
            .show()
    }
}
