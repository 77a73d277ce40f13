// Stand-in for zhpan BannerViewPager's com.zhpan.bannerview.BaseViewHolder.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(T data, int position, int pageSize) {}

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }
}
