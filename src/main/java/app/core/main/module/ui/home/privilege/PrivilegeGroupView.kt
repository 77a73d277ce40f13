/*
 * setPrivileges fills the tab strip with group names, and the listener set in initView fills the
 * grid with the selected group's privileges. Item clicks go to the registered listener. initView
 * must run before setPrivileges: adding the first tab selects it, and only an attached listener
 * fills the grid.
 */
package app.core.main.module.ui.home.privilege

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.common.utils.view.ViewUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.HomePrivilegeGroup
import cn.briletia.gumpert.main.model.beans.IUserStateRelayData
import cn.briletia.gumpert.main.model.beans.Privilege
import cn.briletia.gumpert.main.ui.home.adapter.HomeItemAdapter
import com.google.android.material.tabs.TabLayout

/** The home privilege block: one tab per group, the selected group's privileges four a row. */
class PrivilegeGroupView(private val view: View) {

    private var groups: List<HomePrivilegeGroup> = emptyList()
    private var listener: ((IUserStateRelayData) -> Unit)? = null
    /**
     * Each privilege shows as its icon and title, with an empty third field.
     */
    private val adapter = HomeItemAdapter<Privilege> { Triple(it.icon, it.title, "") }
    private val tabs: TabLayout = view.findViewById(R.id.privilege_tab_layout)

    fun initView() {
        view.findViewById<RecyclerView>(R.id.rv_privileges).let {
            it.layoutManager = GridLayoutManager(view.context, 4)
            it.adapter = adapter
        }
        // Clicks that happen before a listener is set are dropped.
        adapter.setOnItemClickListener { _, _, position -> listener?.invoke(adapter.items[position]) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // tab.position indexes groups, which setPrivileges keeps in tab order.
            override fun onTabSelected(tab: TabLayout.Tab) = adapter.setList(groups[tab.position].privileges)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun setOnPrivilegeClickListener(listener: (IUserStateRelayData) -> Unit) {
        this.listener = listener
    }

    fun setPrivileges(groups: List<HomePrivilegeGroup>) {
        this.groups = groups
        // Clearing first avoids duplicate tabs when the list is set again.
        tabs.removeAllTabs()
        groups.forEach { tabs.addTab(tabs.newTab().setText(it.name)) }
    }

    fun show() = ViewUtils.show(view)

    fun hide() = ViewUtils.hide(view)
}
