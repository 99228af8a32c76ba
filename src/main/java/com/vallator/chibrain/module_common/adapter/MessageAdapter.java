/*
 * Binds messages into the given layout, showing title, content and release time. Unread messages
 * get a red circle drawn to the left of the title. Paging is through BaseLoadMoreModule.
 */
package com.vallator.chibrain.module_common.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.chibrain.module_common.R;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity.DataDTO, BaseViewHolder> implements LoadMoreModule {
    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity.DataDTO item) {
        // Both branches set the title's left drawable. Because holders are recycled, a read row
        // shown in a holder used by an unread row would otherwise keep the red dot.
        if (!item.read){
            TextView textView =helper.getView(R.id.tv_title);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.red_circle);
            // The WithIntrinsicBounds variant sizes the drawable to its own width and height.
            // Without it, the plain setter would draw nothing because bounds would be unset.
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }else {
            TextView textView =helper.getView(R.id.tv_title);
            // Passing all nulls removes any compound drawable, so no bounds are needed here.
            textView.setCompoundDrawables(null,null,null,null);
        }
        helper.setText(R.id.tv_title,item.title);
        helper.setText(R.id.tv_content,item.content);
        helper.setText(R.id.tv_time,item.releaseTime);
    }
}
