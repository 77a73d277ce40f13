/*
 * Forwards a tap on a withdrawal amount option to the owning WithdrawalActivity, passing a fixed
 * label string and the option's money value as text.
 */
package app.account.ui;

import cn.briletia.gumpert.main.model.beans.WithdrawalOption;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.account.can.WithdrawalActivity;

import org.jetbrains.annotations.NotNull;

public final class WithdrawalItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<WithdrawalOption> {

    public final WithdrawalActivity activity;

    public WithdrawalItemClickListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NotNull WithdrawalOption item, int position) {
        // The label is the same for every option; only the amount argument varies per item.
        this.activity.onOptionClicked("提现额度位", String.valueOf(item.getMoney()));
    }
}
