/*
 * Binds one app cell in the recent-apps grid of MyAdapter: a label, the app name and an icon
 * loaded from iconUrl, while the tap handling stays in MyAdapter.
 */
package com.vallator.chibrain.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.RecentUseEntity;
import com.vallator.chibrain.home.R;

public class MyGridApplicationAdapter extends BaseQuickAdapter<RecentUseEntity, BaseViewHolder> {


    public MyGridApplicationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecentUseEntity item) {
        ((TextView) helper.getView(R.id.tv_hot)).setText(item.appLabel);
        ((TextView) helper.getView(R.id.textview_item)).setText(item.appName);
        // The default icon is the thumbnail shown until iconUrl loads. The real icon is never
        // written to the disk cache but may still be served from memory.
        Glide.with(getContext()).load(item.iconUrl).thumbnail(Glide.with((ImageView) helper.getView(R.id.imgview_item)).load(R.mipmap.ic_icon_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into((ImageView) helper.getView(R.id.imgview_item));
    }
}
