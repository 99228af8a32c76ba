/*
 * Shows each cover URL of a news item as a rounded image cell and reuses recycled cells.
 */
package com.vallator.chibrain.module_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.module_common.R;

import java.util.List;

/**
 * The cover pictures of one news item, one cell (an ImageView layout) per cover.
 */
public class NewsGridAdapter extends ArrayAdapter<NewsAEntity.DataDTO.CoverUrlDTO> {
    private final int layoutId;

    public NewsGridAdapter(Context context, int layoutId, List<NewsAEntity.DataDTO.CoverUrlDTO> covers) {
        super(context, layoutId, covers);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root view must itself be an ImageView; any other root fails this cast.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false));
        // Loading into a reused view replaces its earlier request, and the default picture shows
        // until the cover arrives.
        Glide.with(getContext())
                .load(getItem(position).url)
                .placeholder(R.drawable.ic_pic_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                .into(imageView);
        return imageView;
    }
}
