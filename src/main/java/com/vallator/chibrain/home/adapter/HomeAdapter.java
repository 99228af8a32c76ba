/*
 * Binds the home screen list. Each HomeAdapterMultiItemEntity picks its layout and its binding
 * branch through itemType: banner carousel, news summary, separator line, section title,
 * four-column grid of hot applications, or course card. convert checks itemType against each type
 * in turn and reads only the field that type uses, such as bannerEntity, newsEntity,
 * hotApplicationEntities or courseEntity. Taps on application cells report h5 visits through
 * TracePresenter and navigate through IntentRouter, while taps on the registered child views go to
 * the adapter's child click listener.
 */
package com.vallator.chibrain.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.HomeAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.model.HomeEntity;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeAdapterMultiItemEntity, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomeAdapterMultiItemEntity> data) {
        super(data);
        // These types must match the itemType values set on the entities. A type with no layout
        // registered here has no layout to show.
        addItemType(HomeEntity.BANNER, R.layout.item_home_banner); //banner
        addItemType(HomeEntity.NEWS, R.layout.item_news);
        addItemType(HomeEntity.LINE, R.layout.item_line);
        addItemType(HomeEntity.TITLE, R.layout.item_title);
        addItemType(HomeEntity.APPLICATION, R.layout.item_home_grid);  //常用应用
        addItemType(HomeEntity.COURSE, R.layout.item_course); //精品课程
        // Views with these ids report taps through the item-child click listener rather than the
        // item click listener.
        addChildClickViewIds(R.id.card);  //内容简介item

        addChildClickViewIds(R.id.tv_more_line, R.id.image_more_line);  //查看更多精品课程
        addChildClickViewIds(R.id.tv_more, R.id.image_more);  //查看更多
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeAdapterMultiItemEntity homeAdapterMultiItemEntity) {
        // Each branch below compares itemType on its own, so an entity whose itemType matches none
        // of these types is left unbound.
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.BANNER) {  //banner
            // A fresh ImageNetAdapter replaces any earlier one on each bind, with a circle
            // indicator aligned right. The banner listener is empty, so tapping a banner page has
            // no effect.
            ImageNetAdapter banner = new ImageNetAdapter(homeAdapterMultiItemEntity.bannerEntity.data);
            ((Banner) baseViewHolder.getView(R.id.banner)).setAdapter(banner)
                    .setIndicator(new CircleIndicator(getContext()))
                    .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                    .setOnBannerListener((data, position) -> {
                    });
        }
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.NEWS) {   //内容简介
            ((TextView) baseViewHolder.getView(R.id.title)).setText(homeAdapterMultiItemEntity.newsEntity.title);
            ((TextView) baseViewHolder.getView(R.id.time)).setText(homeAdapterMultiItemEntity.newsEntity.publishDate);
            ((TextView) baseViewHolder.getView(R.id.summary)).setText(homeAdapterMultiItemEntity.newsEntity.summary);

        }
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.APPLICATION) {  //热门应用
            // Created empty on each bind, so after addData its positions match
            // hotApplicationEntities, which the click listener reads by the same position. Ten
            // apps in four columns fill three rows: 4, 4 and 2.
            HomeApplicationAdapter gridAdapter = new HomeApplicationAdapter(R.layout.item_app);

            ((RecyclerView) baseViewHolder.getView(R.id.grid)).setAdapter(gridAdapter);
            ((RecyclerView) baseViewHolder.getView(R.id.grid)).setLayoutManager(new GridLayoutManager(getContext(), 4));
            gridAdapter.addData(homeAdapterMultiItemEntity.hotApplicationEntities);
            gridAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // appType must be non-null, and for h5 items appName and linkAddr as well. The
                    // visit is traced before the page opens, even when the route key has no
                    // registered page and nothing opens.
                    if (homeAdapterMultiItemEntity.hotApplicationEntities.get(position).appType.equals("h5")) { //跳转到web
                        //访问app记录
                        TracePresenter presenter = new TracePresenter();
                        //记录app访问数据
                        TraceAppBody traceAppBody = new TraceAppBody();
                        traceAppBody.appId = homeAdapterMultiItemEntity.hotApplicationEntities.get(position).appId;
                        presenter.traceAPP(traceAppBody);

                        // The stored token replaces "accessToken" in a copy of the entity's
                        // linkAddr, which is passed on; the entity keeps its placeholder.
                        String linkAddr = homeAdapterMultiItemEntity.hotApplicationEntities.get(position).linkAddr
                                .replace("accessToken", SharedPreferencesUtils.getParam(getContext(), "TOKEN", ""));

                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", linkAddr);
                        bundle.putString("WEBVIEWTITLE", homeAdapterMultiItemEntity.hotApplicationEntities.get(position).appName);
                        // Only an exact appName match takes SPECIALWEBVIEW. Both keys, like NEWS,
                        // go through the RouterManager lookup in IntentRouter.go, because its
                        // switch only handles MAIN.
                        if (homeAdapterMultiItemEntity.hotApplicationEntities.get(position).appName.equals("知识培训")) {
                            IntentRouter.go(getContext(), "SPECIALWEBVIEW", bundle);
                        } else {  //跳转普通web页面
                            IntentRouter.go(getContext(), "WEBVIEW", bundle);
                        }

                    }
                    if (homeAdapterMultiItemEntity.hotApplicationEntities.get(position).appType.equals("native") && homeAdapterMultiItemEntity.hotApplicationEntities.get(position).linkAddr.equals("app_information")) { //跳转到新闻中心页面
                        IntentRouter.go(getContext(), "NEWS");
                    }
                }
            });

        }
        // The separator layout is static, so nothing is bound.
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.LINE) { //分割线

        }
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.TITLE) {  //标题
            ((TextView) baseViewHolder.getView(R.id.tv_title)).setText(homeAdapterMultiItemEntity.title);
        }
        if (homeAdapterMultiItemEntity.itemType == HomeEntity.COURSE) {  //精品课程视频
            ((TextView) baseViewHolder.getView(R.id.title)).setText(homeAdapterMultiItemEntity.courseEntity.videoTitle);
            // type must be non-null. Type "1" is treated as a video: a snapshot query is appended
            // to path, and Glide is asked for the frame at 4 * 1000 * 1000 microseconds, which is
            // 4 seconds in. The image is rounded with a 6-pixel corner radius and uses Glide's
            // default caching.
            if (homeAdapterMultiItemEntity.courseEntity.type.equals("1")) {
                Glide.with(getContext())
                        .load(homeAdapterMultiItemEntity.courseEntity.path + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0")
                        .thumbnail(Glide.with(getContext()).load(R.mipmap.ic_list_default))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)).centerCrop().frame(4 * 1000 * 1000))
                        .into((ImageView) baseViewHolder.getView(R.id.image));
            } else {
                // Any other type loads path directly as an image with the same 6-pixel corners,
                // kept out of the disk cache but allowed in memory.
                Glide.with(getContext())
                        .load(homeAdapterMultiItemEntity.courseEntity.path)
                        .thumbnail(Glide.with(getContext()).load(R.mipmap.ic_list_default))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                        .into((ImageView) baseViewHolder.getView(R.id.image));
            }

        }

    }
}
