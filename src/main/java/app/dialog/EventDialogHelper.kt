/*
 * Wraps the event's image URL and target in a single SatelLinkAd and shows it in an EventDialog.
 */
package app.dialog

import androidx.fragment.app.FragmentManager
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.main.model.beans.EventDialogInfo
import cn.briletia.gumpert.main.ui.main.dialog.EventDialog

object EventDialogHelper {
    /** Shows the event as a one-page [EventDialog]. */
    fun showDialog(fragmentManager: FragmentManager, info: EventDialogInfo) =
        EventDialog(arrayListOf(SatelLinkAd(info.img_url, info.target))).show(fragmentManager, "EventDialog")
}
