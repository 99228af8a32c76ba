/*
 * Binds the rows of a mixed-type list: a profile header, a to-do count, course cards, and three
 * grid rows of apps or message counts. The constructor maps each item type to a layout, and
 * convert compares the entity's itemType against each constant to fill only the fields that type
 * uses. Each grid row builds a fresh four-column inner adapter on every bind and attaches its own
 * tap handler. That handler either logs the tap and opens a web page, opens the news screen, or
 * opens the message screen. Taps on the registered child views are left to whoever sets the base
 * adapter's child click listener.
 */
package com.vallator.chibrain.home.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.MyAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.common.view.util.SharedPreferencesUtils;

/**
 * The base class picks the layout from the entity's itemType before convert runs, so every item
 * must carry one of the types registered in the constructor.
 */
public class MyAdapter extends BaseMultiItemQuickAdapter<MyAdapterMultiItemEntity, BaseViewHolder> {

    public MyAdapter() {
        addItemType(MyAdapterMultiItemEntity.MINE, R.layout.item_mine_detail);
        addItemType(MyAdapterMultiItemEntity.LINE, R.layout.item_line);
        addItemType(MyAdapterMultiItemEntity.DEAL, R.layout.item_deal);
        addItemType(MyAdapterMultiItemEntity.COURSE, R.layout.item_course);
        // The RECENT, HOT and SYSTEM rows share item_home_grid, so convert sets each one's title
        // and hides the "more" views itself.
        addItemType(MyAdapterMultiItemEntity.RECENT, R.layout.item_home_grid);
        addItemType(MyAdapterMultiItemEntity.HOT, R.layout.item_home_grid);
        addItemType(MyAdapterMultiItemEntity.SYSTEM, R.layout.item_home_grid);
        // Registers these ids so that taps on them reach the child click listener set by the
        // caller; convert attaches no handler to them itself.
        addChildClickViewIds(R.id.view_deal, R.id.tv_company, R.id.card, R.id.imgage_head);
    }

    /**
     * Called on each bind, including rebinds of recycled views; each if block runs only when its
     * constant equals entity.itemType.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull MyAdapterMultiItemEntity entity) {
        //mine_detail
        if (MyAdapterMultiItemEntity.MINE == entity.itemType) {
            // The stored flag picks the data source: true reads personUserInfo, while false or an
            // absent key (the default is false) reads enterpriseUserInfo and shows its bound staff
            // count in tv_company.
            if (SharedPreferencesUtils.getParam(getContext(), "IS_USER", false)) {
                ((TextView) helper.getView(R.id.tv_name)).setText(entity.myEntity.personUserInfo.name);
                // Both branches set the badge's visibility because a recycled row may still show
                // it from an earlier bind.
                if (entity.myEntity.personUserInfo.isRealName) {
                    helper.getView(R.id.realimage).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.realimage).setVisibility(View.GONE);
                }
                // Only a null company name shows the fixed prompt with an edit icon on the right;
                // an empty string goes to the else branch and shows as blank text. The else branch
                // also removes an icon that an earlier bind may have left on a recycled view.
                if (null == entity.myEntity.personUserInfo.entName) {
                    Drawable drawable = getContext().getDrawable(R.mipmap.edit);
                    ((TextView) helper.getView(R.id.tv_company)).setText("未绑定企业");
                    ((TextView) helper.getView(R.id.tv_company)).setCompoundDrawablePadding(5);
                    // setCompoundDrawables draws only within the bounds the drawable already has,
                    // so they are set to its minimum size first; without this the icon would not
                    // appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tv_company)).setCompoundDrawables(null, null, drawable, null);
                } else {
                    ((TextView) helper.getView(R.id.tv_company)).setCompoundDrawables(null, null, null, null);
                    ((TextView) helper.getView(R.id.tv_company)).setText(entity.myEntity.personUserInfo.entName);
                }
                // The default avatar is shown as the thumbnail until the real image arrives. The
                // result is cropped to a circle and may be kept in the memory cache, but it is
                // never written to the disk cache, so once it leaves memory it is fetched from the
                // URL again.
                Glide.with(getContext()).load(entity.myEntity.personUserInfo.userAvatarURL).thumbnail(Glide.with(getContext()).load(R.mipmap.default_avarter)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.imgage_head));
            } else {
                // The enterprise branch never shows the verified-name badge, so it is hidden here
                // to clear any earlier bind.
                helper.getView(R.id.realimage).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.tv_name)).setText(entity.myEntity.enterpriseUserInfo.username);
                ((TextView) helper.getView(R.id.tv_company)).setText("绑定员工数:" + entity.myEntity.enterpriseUserInfo.bindPerson);
                // Same circular avatar load as the personal branch, using the enterprise account's
                // URL.
                Glide.with(getContext()).load(entity.myEntity.enterpriseUserInfo.userAvatarURL).thumbnail(Glide.with(getContext()).load(R.mipmap.default_avarter)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.imgage_head));
            }
        }
        //deal
        if (MyAdapterMultiItemEntity.DEAL == entity.itemType) {
            ((TextView) helper.getView(R.id.tv_todo_size)).setText(entity.dealEntity.count + "");
        }
        //hot_app
        if (MyAdapterMultiItemEntity.HOT == entity.itemType) {
            ((TextView) helper.getView(R.id.tv_app_title)).setText("为您推荐");
            // setGone with true hides both the "more" label and its arrow, so the row shows only
            // its title and grid.
            helper.setGone(R.id.tv_more, true);
            helper.setGone(R.id.image_more, true);
            // A null or empty list skips grid setup, so no new inner adapter or tap handler is
            // attached on that bind.
            if (null != entity.hotApplicationEntities && !(entity.hotApplicationEntities.size() == 0)) {
                // A new adapter and layout manager are made on every bind. With four columns, six
                // apps fill one row of four and a second row of two.
                HomeApplicationAdapter adapter = new HomeApplicationAdapter(R.layout.item_app);
                ((RecyclerView) helper.getView(R.id.grid)).setAdapter(adapter);
                ((RecyclerView) helper.getView(R.id.grid)).setLayoutManager(new GridLayoutManager(getContext(), 4));
                // The tap handler reads entity.hotApplicationEntities by position, which matches
                // the grid cell only while that list keeps the order it had here.
                adapter.addData(entity.hotApplicationEntities);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Only two cases act. "h5" entries log the tap through traceAPP and open a
                        // web view. "native" entries whose link is exactly "app_information" open
                        // the news screen. Any other type or link does nothing.
                        if (entity.hotApplicationEntities.get(position).appType.equals("h5")) {
                            TracePresenter presenter = new TracePresenter();
                            TraceAppBody body = new TraceAppBody();
                            body.appId = entity.hotApplicationEntities.get(position).appId;
                            presenter.traceAPP(body);
                            // The literal "accessToken" in the link is replaced by the stored
                            // token. The entity keeps its placeholder, so each click takes the
                            // current token.
                            String linkAddr = entity.hotApplicationEntities.get(position).linkAddr.replace("accessToken", SharedPreferencesUtils.getParam(getContext(), "TOKEN", ""));
                            Bundle bundle = new Bundle();
                            // The bundle carries the rewritten URL under WEB_URL and the app name
                            // under WEBVIEWTITLE.
                            bundle.putString("WEB_URL", linkAddr);
                            bundle.putString("WEBVIEWTITLE", entity.hotApplicationEntities.get(position).appName);
                            // One fixed app name routes to the SPECIALWEBVIEW target instead of
                            // WEBVIEW. The comparison is exact, so any other name falls back to
                            // WEBVIEW. The recent row below has no such case.
                            if (entity.hotApplicationEntities.get(position).appName.equals("知识培训")) {
                                IntentRouter.go(getContext(), "SPECIALWEBVIEW", bundle);
                            } else {
                                IntentRouter.go(getContext(), "WEBVIEW", bundle);
                            }
                        }
                        if (entity.hotApplicationEntities.get(position).appType.equals("native") && entity.hotApplicationEntities.get(position).linkAddr.equals("app_information")) {
                            IntentRouter.go(getContext(), "NEWS");
                        }
                    }
                });
            }
        }
        //recent_app
        if (MyAdapterMultiItemEntity.RECENT == entity.itemType) {
            ((TextView) helper.getView(R.id.tv_app_title)).setText("最近常用");
            // Same layout and hidden "more" views as the hot row, but filled from recentUseEntity
            // through MyGridApplicationAdapter.
            helper.setGone(R.id.tv_more, true);
            helper.setGone(R.id.image_more, true);
            // As in the hot row, a null or empty list leaves the grid without a new adapter or tap
            // handler.
            if (null != entity.recentUseEntity && !(entity.recentUseEntity.size() == 0)) {
                MyGridApplicationAdapter adapter = new MyGridApplicationAdapter(R.layout.item_app);
                ((RecyclerView) helper.getView(R.id.grid)).setAdapter(adapter);
                ((RecyclerView) helper.getView(R.id.grid)).setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter.addData(entity.recentUseEntity);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Handled like the hot row, except that every "h5" entry opens WEBVIEW
                        // with no special-case title.
                        if (entity.recentUseEntity.get(position).appType.equals("h5")) {
                            TracePresenter presenter = new TracePresenter();
                            TraceAppBody body = new TraceAppBody();
                            body.appId = entity.recentUseEntity.get(position).appId;
                            presenter.traceAPP(body);
                            String linkAddr = entity.recentUseEntity.get(position).linkAddr.replace("accessToken", SharedPreferencesUtils.getParam(getContext(), "TOKEN", ""));
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_URL", linkAddr);
                            bundle.putString("WEBVIEWTITLE", entity.recentUseEntity.get(position).appName);
                            IntentRouter.go(getContext(), "WEBVIEW", bundle);
                        }
                        if (entity.recentUseEntity.get(position).appType.equals("native") && entity.recentUseEntity.get(position).linkAddr.equals("app_information")) {
                            IntentRouter.go(getContext(), "NEWS");
                        }
                    }
                });
            }
        }
        //course
        if (MyAdapterMultiItemEntity.COURSE == entity.itemType) {
            ((TextView) helper.getView(R.id.title)).setText(entity.courseEntity.videoTitle);
            // Type "1" is treated as a video: the appended query string asks the server for a JPEG
            // snapshot instead of the file, and the image gets 20-pixel rounded corners. Any other
            // type loads path directly as an image with 6-pixel corners and no disk cache.
            if (entity.courseEntity.type.equals("1")) {
                // frame takes microseconds, so 4 * 1000000 selects the frame at 4 seconds. Glide
                // uses this only when it decodes a video itself rather than receiving the snapshot
                // image.
                Glide.with(getContext()).load(entity.courseEntity.path + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0").thumbnail(Glide.with(getContext()).load(R.mipmap.ic_list_default)).apply(RequestOptions.bitmapTransform(new RoundedCorners(20)).centerCrop().frame(4 * 1000000)).into((ImageView) helper.getView(R.id.image));
            } else {
                Glide.with(getContext()).load(entity.courseEntity.path).thumbnail(Glide.with(getContext()).load(R.mipmap.ic_list_default)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new RoundedCorners(6)).centerCrop()).into((ImageView) helper.getView(R.id.image));
            }
        }
        //message
        if (MyAdapterMultiItemEntity.SYSTEM == entity.itemType) {
            ((TextView) helper.getView(R.id.tv_app_title)).setText("系统服务");
            // Unlike the two app rows, this row always rebuilds its grid, with no null or empty
            // check on its data.
            helper.setGone(R.id.tv_more, true);
            helper.setGone(R.id.image_more, true);

            MyMessageAdapter adapter = new MyMessageAdapter(R.layout.item_app_message);
            ((RecyclerView) helper.getView(R.id.grid)).setAdapter(adapter);
            ((RecyclerView) helper.getView(R.id.grid)).setLayoutManager(new GridLayoutManager(getContext(), 4));
            // The grid is filled from entity.messageCountEntity, and each cell is bound by
            // MyMessageAdapter.
            adapter.addData(entity.messageCountEntity);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    Bundle bundle = new Bundle();
                    // Every cell, whatever its position, passes the same messageCountEntity to the
                    // MESSAGE target as a serializable extra.
                    bundle.putSerializable("MESSAGE", entity.messageCountEntity);
                    IntentRouter.go(getContext(), "MESSAGE", bundle);

                }
            });

        }
    }
}
