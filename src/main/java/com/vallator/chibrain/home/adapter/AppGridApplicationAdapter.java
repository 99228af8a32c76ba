/*
 * Binds one application cell in a grid: an optional label badge, the name, and an icon loaded from
 * iconUrl.
 */
package com.vallator.chibrain.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.ApplicationEntity;
import com.vallator.chibrain.home.R;

public class AppGridApplicationAdapter extends BaseQuickAdapter<ApplicationEntity.ApplicationInfoDTO, BaseViewHolder> {

    public AppGridApplicationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ApplicationEntity.ApplicationInfoDTO entity) {
        // Both branches set the badge state because cells are recycled; without the else, a cell
        // reused from a labelled app would keep showing its badge.
        if (entity.labelFlag) {
            baseViewHolder.setVisible(R.id.tv_hot, true);
        } else {
            baseViewHolder.setGone(R.id.tv_hot, true);
        }

        ((TextView) baseViewHolder.getView(R.id.tv_hot)).setText(entity.appLabel);
        ((TextView) baseViewHolder.getView(R.id.textview_item)).setText(entity.appName);

        // The bundled default icon shows as a thumbnail until iconUrl loads, and the result may
        // stay in memory but is never written to the disk cache.
        Glide.with(getContext())
                .load(entity.iconUrl)
                .thumbnail(Glide.with((ImageView) baseViewHolder.getView(R.id.imgview_item)).load(R.mipmap.ic_icon_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) baseViewHolder.getView(R.id.imgview_item));

    }
}
