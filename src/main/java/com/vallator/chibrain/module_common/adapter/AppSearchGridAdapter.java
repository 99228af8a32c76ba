/*
 * Fills grid cells for search results. It inflates the given layout only when no recycled cell is
 * offered, and it sets every field on each call.
 */
package com.vallator.chibrain.module_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallator.chibrain.base.network.model.SearchAppEntity;
import com.vallator.chibrain.module_common.R;

import java.util.List;

/**
 * The apps a search found, as grid cells (item_app): icon, name and the label badge of hot apps.
 */
public class AppSearchGridAdapter extends ArrayAdapter<SearchAppEntity> {
    private final int layoutId;

    public AppSearchGridAdapter(Context context, int layoutId, List<SearchAppEntity> apps) {
        super(context, layoutId, apps);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old text, badge and icon until they are overwritten below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        SearchAppEntity app = getItem(position);
        ((TextView) view.findViewById(R.id.textview_item)).setText(app.appName);
        TextView hot = view.findViewById(R.id.tv_hot);
        hot.setText(app.appLabel);
        // Visibility is set both ways every time, so a recycled cell from a hot app does not keep
        // its badge when it shows a normal app.
        hot.setVisibility(app.isHot ? View.VISIBLE : View.GONE);
        ImageView icon = view.findViewById(R.id.imgview_item);
        // Glide drops any earlier load on a reused ImageView, and the default icon fills the cell
        // until the new one arrives.
        Glide.with(getContext()).load(app.iconUrl).placeholder(R.mipmap.ic_icon_default).into(icon);
        return view;
    }
}
