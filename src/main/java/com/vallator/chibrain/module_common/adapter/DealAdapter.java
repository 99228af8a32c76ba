/*
 * Renders DealEntity.Dto rows in one of two modes, fixed by the status given to the constructor.
 * With "done", each row shows its bindValue and modifyTime and hides the pass and deny buttons.
 * With any other status, the buttons show, the result text is hidden and createTime is shown. Taps
 * on the pass and deny buttons are registered as child clicks, so the host's child-click listener
 * receives them.
 */
package com.vallator.chibrain.module_common.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.entity.DealEntity;
import com.vallator.chibrain.module_common.R;

public class DealAdapter extends BaseQuickAdapter<DealEntity.Dto, BaseViewHolder> implements LoadMoreModule {
    private String status;
    public DealAdapter(int layoutResId,String status) {
        super(layoutResId);
        this.status = status;
        // Without this registration the library would not report taps on these buttons to a
        // child-click listener.
        this.addChildClickViewIds(R.id.tv_pass, R.id.tv_deny);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealEntity.Dto item) {
        // The match is exact and case-sensitive, so "Done" takes the else branch. A null status
        // throws on the first bind.
        if (status.equals("done")){
            // In this library setGone(id, true) hides the view and false shows it.
            helper.setGone(R.id.tv_pass_away, false);
            helper.setGone(R.id.tv_pass, true);
            helper.setGone(R.id.tv_deny, true);
            helper.setText(R.id.tv_pass_away, item.bindValue);
            TextView textView = helper.getView(R.id.tv_time);
            textView.setText(item.modifyTime);
        }else {
            // Clears and hides the result text so a reused holder shows no leftover value.
            helper.setText(R.id.tv_pass_away, "");
            helper.setGone(R.id.tv_pass_away, true);
            helper.setGone(R.id.tv_pass, false);
            helper.setGone(R.id.tv_deny, false);
            TextView textView = helper.getView(R.id.tv_time);
            textView.setText(item.createTime);
        }
        // Name, card code and mobile are shown in both modes.
        TextView textView =helper.getView(R.id.tv_name);
        textView.setText(item.name);
        textView =helper.getView(R.id.tv_card);
        textView.setText(item.cardCode);
        textView =helper.getView(R.id.tv_mobile);
        textView.setText(item.mobile);
    }
}
