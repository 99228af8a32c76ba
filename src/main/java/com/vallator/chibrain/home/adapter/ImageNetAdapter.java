/*
 * Supplies banner pages, each an ImageView inflated from banner_image and filled from one
 * BannerEntity.DataDTO's bannerUrl.
 */
package com.vallator.chibrain.home.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallator.chibrain.base.network.model.BannerEntity;
import com.vallator.chibrain.home.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class ImageNetAdapter extends BannerAdapter<BannerEntity.DataDTO, ImageHolder> {


    public ImageNetAdapter(List<BannerEntity.DataDTO> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The layout's root must be an ImageView, both for this cast and for ImageHolder.
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);//创建的ImageView
        //通过判断设备版本在5.0及以上的使ImageView设置圆角
        if (Build.VERSION.SDK_INT >= 21) {
            //ImageView 圆角
            BannerUtils.setBannerRound(imageView, 20);
        }

        // On devices below API 21 the view is returned unrounded, with square corners.
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerEntity.DataDTO data, int position, int size) {

        // Loading is tied to the page view's lifecycle. The bundled default banner shows as a
        // thumbnail until bannerUrl loads, and the result skips the disk cache but may stay in
        // memory.
        Glide.with(holder.itemView)
                .load(data.bannerUrl)
                .thumbnail(Glide.with(holder.itemView).load(R.mipmap.ic_banner_default))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }


}
