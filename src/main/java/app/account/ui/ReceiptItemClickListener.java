/*
 * Opens the page linked from a wallet list row when it is tapped. The adapter calls onItemClick
 * with the tapped record, and only ReceiptRecord items are routed, through ModuleRouter, to their
 * target URL.
 */
package app.account.ui;

import androidx.fragment.app.FragmentActivity;

import app.core.main.base.router.ModuleRouter;

import cn.briletia.gumpert.main.model.beans.BaseWalletRecord;
import cn.briletia.gumpert.main.model.beans.ReceiptRecord;
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter;
import cn.briletia.gumpert.main.ui.account.can.WalletRecordFragment;

import org.jetbrains.annotations.NotNull;

public final class ReceiptItemClickListener implements BaseRecyclerViewAdapter.OnItemClickListener<BaseWalletRecord> {

    /**
     * Fragment whose host activity serves as the context for opening the URL.
     */
    public final WalletRecordFragment.Receipt receipt;

    public ReceiptItemClickListener(WalletRecordFragment.Receipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public void onItemClick(@NotNull BaseWalletRecord item, int position) {
        if (item instanceof ReceiptRecord) {
            // getActivity returns null while the fragment is not attached, and in that case the
            // tap is ignored.
            FragmentActivity activity = this.receipt.getActivity();
            if (activity != null) {
                ModuleRouter.INSTANCE.openUrl(activity, ((ReceiptRecord) item).getTarget());
            }
        }
    }
}
