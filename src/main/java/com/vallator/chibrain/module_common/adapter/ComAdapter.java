/*
 * Binds ComResEntity.DataDTO rows into the layout passed to the constructor, showing each row's
 * entName, with load-more paging provided through BaseLoadMoreModule.
 */
package com.vallator.chibrain.module_common.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.ComResEntity;
import com.vallator.chibrain.module_common.R;

public class ComAdapter extends BaseQuickAdapter<ComResEntity.DataDTO, BaseViewHolder> implements LoadMoreModule {
    public ComAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The adapter library calls this to build the load-more module for this adapter.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
    @Override
    protected void convert(BaseViewHolder helper, ComResEntity.DataDTO item) {
       // The layout given to the constructor must contain tv_com.
       TextView  tvCom = helper.getView(R.id.tv_com);
       tvCom.setText(item.entName);

    }
}
