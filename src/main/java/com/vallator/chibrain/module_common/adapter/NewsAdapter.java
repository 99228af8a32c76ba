/*
 * Shows news items in two layouts, chosen by each item's type. Both show title, source and publish
 * date. One-image items load the first cover into image_one with Glide. Other items fill a
 * three-column GridView with a NewsGridAdapter over all their covers. Paging is through
 * BaseLoadMoreModule.
 */
package com.vallator.chibrain.module_common.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.module_common.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseMultiItemQuickAdapter<NewsAEntity.DataDTO, BaseViewHolder> implements LoadMoreModule {
    public NewsAdapter() {
        /**
         *  item 类型
         */
        addItemType(NewsAEntity.ONE_IMAGE, R.layout.item_news_one);
        // The adapter picks the layout from each item's getItemType value, so items must report
        // ONE_IMAGE or THREE_IMAGE.
        addItemType(NewsAEntity.THREE_IMAGE, R.layout.item_news_three);
    }
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsAEntity.DataDTO item) {
        // Any type other than ONE_IMAGE is bound as a grid item.
        if (item.getItemType()== NewsAEntity.ONE_IMAGE){
            ((TextView)helper.getView(R.id.tv_title)).setText(item.title);
            ((TextView)helper.getView(R.id.tv_content)).setText(item.contentSource);
            ((TextView)helper.getView(R.id.tv_time)).setText(item.publishDate);
            // Only the first cover is used. With an empty list no load starts, and image_one is
            // left as it was.
            if (item.coverUrl.size() > 0) {
                // The default picture shows as a thumbnail while the cover loads. The disk cache
                // is off, so a cover not held in memory is fetched again. Corners are rounded with
                // a radius of 6 pixels.
                Glide.with(getContext())
                        .load(item.coverUrl.get(0).url)
                        .thumbnail(Glide.with(helper.getView(R.id.image_one))
                                .load(R.drawable.ic_pic_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                        .into((ImageView) helper.getView(R.id.image_one));
            }
        }else {
            ((TextView)helper.getView(R.id.tv_title)).setText(item.title);
            ((TextView)helper.getView(R.id.tv_content)).setText(item.contentSource);
            ((TextView)helper.getView(R.id.tv_time)).setText(item.publishDate);
            // A new grid adapter is built on every bind, over the item's own cover list (none
            // when it is null).
            NewsGridAdapter newsGridAdapter = new NewsGridAdapter(getContext(),R.layout.layout_image,item.coverUrl == null ? new ArrayList<>() : item.coverUrl);
            ((GridView)helper.getView(R.id.gridview)).setNumColumns(3);
            ((GridView)helper.getView(R.id.gridview)).setAdapter(newsGridAdapter);
        }
    }
}
