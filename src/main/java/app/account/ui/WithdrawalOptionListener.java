/*
 * Unchecks the rapid withdrawal radio button on the owning WithdrawalActivity whenever the options
 * adapter reports that the selected amount changed.
 */
package app.account.ui;

import android.widget.RadioButton;

import cn.briletia.gumpert.main.R;
import cn.briletia.gumpert.main.ui.account.can.WithdrawalActivity;
import cn.briletia.gumpert.main.ui.account.can.adapter.WithdrawalOptionsAdapter;

public final class WithdrawalOptionListener implements WithdrawalOptionsAdapter.SelectedOptionListener {

    public final WithdrawalActivity activity;

    public WithdrawalOptionListener(WithdrawalActivity activity) {
        this.activity = activity;
    }

    /**
     * The enabled flag is ignored; the button is unchecked on every call, whichever way the
     * selection went.
     */
    @Override
    public void onSelectedOptionChanged(boolean enabled) {
        ((RadioButton) this.activity.findCachedViewById(R.id.rb_rapid_withdrawal)).setChecked(false);
    }

}
