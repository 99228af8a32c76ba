/*
 * Binds a count badge for each cell of the system services grid in MyAdapter.
 */
package com.vallator.chibrain.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.MessageCountEntity;
import com.vallator.chibrain.home.R;

public class MyMessageAdapter extends BaseQuickAdapter<MessageCountEntity, BaseViewHolder> {

    public MyMessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageCountEntity item) {
        // The count is turned into text first, since an int passed to setText would be read as a
        // resource id. Positive counts show the badge, and zero or below removes it from layout.
        // Both branches run so that recycled cells are reset.
        helper.setText(R.id.tv_hot, item.allCount + "");
        if (item.allCount > 0) {
            helper.setVisible(R.id.tv_hot, true);
        } else {
            helper.setGone(R.id.tv_hot, true);
        }
    }
}
