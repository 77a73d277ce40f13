/*
 * Shows each withdrawal amount as a checkable row reading "<money>元". A click makes that row the
 * selected one, tells the listener that submitting is enabled and then runs the base class's click
 * handling. Setting selected rebinds every row, so only the selected position stays checked.
 */
package cn.briletia.gumpert.main.ui.account.can.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckedTextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.WithdrawalOption
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter

/** The withdrawal amounts; a click selects its row (-1: none selected). */
class WithdrawalOptionsAdapter(private val selectedListener: SelectedOptionListener) :
    BaseRecyclerViewAdapter<WithdrawalOption>(R.layout.item_withdrawal_option) {

    interface SelectedOptionListener {
        fun onSelectedOptionChanged(enabled: Boolean)
    }

    var selected = -1
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun bind(view: View, item: WithdrawalOption, position: Int) {
        (view as CheckedTextView).text = "${item.money}元"
        // With selected = 2 only the third row is checked; with -1 none is.
        view.isChecked = position == selected
    }

    override fun onItemClick(item: WithdrawalOption, position: Int) {
        selected = position
        selectedListener.onSelectedOptionChanged(true)
        super.onItemClick(item, position)
    }
}
