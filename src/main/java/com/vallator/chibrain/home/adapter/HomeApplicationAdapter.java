/*
 * Binds one hot-application cell for the home grid: an optional label badge, the name, and the
 * icon from iconUrl.
 */
package com.vallator.chibrain.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.HotApplicationEntity;
import com.vallator.chibrain.home.R;

public class HomeApplicationAdapter extends BaseQuickAdapter<HotApplicationEntity, BaseViewHolder> {


    public HomeApplicationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HotApplicationEntity entity) {

        // The badge is shown or set gone on every bind, so a recycled cell never keeps the
        // previous app's badge state.
        if (entity.labelFlag) {
            baseViewHolder.setVisible(R.id.tv_hot, true);
        } else {
            baseViewHolder.setGone(R.id.tv_hot, true);
        }

        ((TextView)baseViewHolder.getView(R.id.tv_hot)).setText(entity.appLabel);
        ((TextView) baseViewHolder.getView(R.id.textview_item)).setText(entity.appName);

        // A bundled default icon is the thumbnail while iconUrl loads; the disk cache is skipped,
        // the memory cache is not.
        Glide.with(getContext())
                .load(entity.iconUrl)
                .thumbnail(Glide.with((ImageView) baseViewHolder.getView(R.id.imgview_item)).load(R.mipmap.ic_icon_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) baseViewHolder.getView(R.id.imgview_item));
    }
}
