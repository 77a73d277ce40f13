package cn.briletia.gumpert.main.ui.privilege.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.core.main.base.router.ModuleRouter
import app.startup.config.UrlConfig
import cn.briletia.gumpert.main.R

/** Tells the user the item needs the privilege card and offers the guide to getting one. */
class PrivilegeCardRemindDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.privilege_card_remind)
        .setPositiveButton(R.string.privilege_card_guide) { _, _ ->
            ModuleRouter.open(requireContext(), UrlConfig.privilegeGuideUrl)
        }
        .setNegativeButton(R.string.privilege_card_later, null)
        .create()
}
