/*
 * Styles tabs whose custom view holds tv_tab_title: bold when selected, normal when unselected,
 * unchanged on reselect.
 */
package app.core.main.module.ui.home

import android.graphics.Typeface
import android.widget.TextView
import cn.briletia.gumpert.main.R
import com.google.android.material.tabs.TabLayout

/** Sets the selected showcase tab's title in bold. */
class TabSelectedListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {}

    private fun setBold(tab: TabLayout.Tab, bold: Boolean) {
        // Tabs with no custom view or no title view are left alone.
        tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface =
            if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
