/*
 * Builds the home page as one RecyclerView of mixed rows and routes taps on those rows to web
 * pages, other screens or the application tab. onResume and pull-to-refresh both ask HomeAPI for
 * the home view. getHomeViewSuccess then rebuilds the shared row list in a fixed order from the
 * banner, application, course and news parts of the response. The click handling set up in
 * initData reads rows back by adapter position, so it depends on the row kinds that
 * getHomeViewSuccess writes. mActivity, set in initData, is needed later for switching tabs and
 * for launching the scanner.
 */
package com.vallator.chibrain.home.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.vallator.chibrain.base.network.api.HomeAPI;
import com.vallator.chibrain.base.network.contract.HomeContract;
import com.vallator.chibrain.base.network.model.CourseEntity;
import com.vallator.chibrain.base.network.model.HomeAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.model.HomeEntity;
import com.vallator.chibrain.base.network.model.NewsEntity;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;
import com.vallator.chibrain.base.presenter.HomePresenter;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.adapter.HomeAdapter;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.chibrain.module_common.ui.ScanActivity;
import com.vallator.common.view.base.controller.BaseViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 首页
 */
@Presenter(value = {HomePresenter.class})
public class HomeController extends BaseViewController implements HomeContract.View ,View.OnClickListener {
    @BindByTag("recyclerView")
    RecyclerView recyclerView;
    @BindByTag("swipeLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @BindByTag("rl_search")
    RelativeLayout rl_search;
    @BindByTag("image_scan")
    ImageView imageScan;
    // Row list handed to homeAdapter at construction; it is cleared and refilled on every
    // successful load.
    List<HomeAdapterMultiItemEntity> homeAdapterMultiItemEntityList = new ArrayList<>();
    MainActivity mActivity;
    HomeAdapter homeAdapter = new HomeAdapter(homeAdapterMultiItemEntityList);
    public HomeController(View rootView) {
        super(rootView);
    }



    @Override
    public void initView() {
        super.initView();
        initRefreshLayout();
        // The scan icon shares this controller's onClick, which tells views apart by id.
        imageScan.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the page every time the screen resumes, not only on first display.
        presenterRouter.create(HomeAPI.class).getHomeView();
    }

    @Override
    public void initData() {
        super.initData();
        homeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The more link is matched on the row's title text. The title row added in
                // getHomeViewSuccess with "课程推荐" opens the course list web page, and any other
                // title, such as "最新资讯", opens the NEWS screen.
                if (view.getId() == R.id.tv_more_line || view.getId() == R.id.image_more_line) {
                    if (homeAdapter.getData().get(position).title.equals("课程推荐")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", "https://portal.example/h5/#/onlineclassList");
                        IntentRouter.go(context, "WEBVIEW", bundle);
                    } else {
                        IntentRouter.go(context, "NEWS");
                    }
                }
                if (view.getId() == R.id.image_more || view.getId() == R.id.tv_more) {
                    // Checks the application tab so the radio group shows it as selected, then
                    // shows fragment 1; mActivity must already have been set by initData.
                    mActivity.tabRadioGroup.check(R.id.tabRadioApplication);
                    mActivity.showFragment(1);
                }
                if (view.getId() == R.id.card) {
                    // COURSE rows are the course cards; every other card is treated as a news
                    // row and must carry a newsEntity.
                    if (homeAdapter.getData().get(position).itemType == HomeEntity.COURSE) {
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", "https://portal.example/h5/#/knowledgeVideoDetail?videoId=" + homeAdapter.getData().get(position).courseEntity.id);
                        bundle.putString("WEBVIEWTITLE", homeAdapter.getData().get(position).courseEntity.videoTitle);
                        IntentRouter.go(context, "WEBVIEW", bundle);
                    } else {
                        // Sends traceNew for the tapped news id on a TracePresenter made for this
                        // tap only, then opens the news detail page without waiting on any
                        // callback here.
                        TracePresenter tracePresenter = new TracePresenter();
                        TraceNewsBody traceNewsBody = new TraceNewsBody();
                        traceNewsBody.platform = "app";
                        traceNewsBody.infoId = homeAdapter.getItem(position).newsEntity.id;
                        tracePresenter.traceNew(traceNewsBody);
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", "https://portal.example/h5/#/informationDetails?infoId=" + homeAdapter.getData().get(position).newsEntity.id);
                        IntentRouter.go(context, "WEBVIEW", bundle);
                    }
                }
            }
        });
        // Assigned after the listener is registered, which works because the listener reads it
        // only on a later tap.
        mActivity = (MainActivity)context;
        // The spinner stays on until the onResume request answers through getHomeViewSuccess or
        // getHomeViewFailed.
        swipeRefreshLayout.setRefreshing(true);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenterRouter.create(HomeAPI.class).getHomeView();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.go(context,"SEARCH");
            }
        });

    }

    @Override
    public void getHomeViewSuccess(HomeEntity homeEntity) {
        // Clears the adapter and the row list first so a reload does not append to the previous
        // rows.
        homeAdapter.setList(null);
        homeAdapterMultiItemEntityList.clear();
        swipeRefreshLayout.setRefreshing(false);
        // The row order is fixed: banner, applications, a data-free line, the "课程推荐" title, up to
        // two courses, another line, the "最新资讯" title, then the news rows.
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(homeEntity.bannerEntityBaseResponse.data, HomeEntity.BANNER));
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(homeEntity.applicationListBaseResponse.data, HomeEntity.APPLICATION));
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(HomeEntity.LINE));
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(HomeEntity.TITLE, "课程推荐"));
        // The first two courses, or as many as the list holds.
        for (CourseEntity courseEntity : homeEntity.courseBaseResponse.data.subList(0, Math.min(2, homeEntity.courseBaseResponse.data.size()))) {
            homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(HomeEntity.COURSE, courseEntity));
        }
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(HomeEntity.LINE));
        homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(HomeEntity.TITLE, "最新资讯"));

        // Adds one NEWS row per news item; an empty news list adds no rows.
        for (NewsEntity newsEntity : homeEntity.newsListBaseResponse.data) {
            homeAdapterMultiItemEntityList.add(new HomeAdapterMultiItemEntity(newsEntity, HomeEntity.NEWS));
        }
        // The layout manager and adapter are set again on every successful load.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    public void getHomeViewFailed(String errorMsg) {
        // A failed load leaves the old rows in place and only stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_scan) {
            //跳转
            IntentIntegrator integrator = new IntentIntegrator(mActivity);
            integrator.setOrientationLocked(true)
                    .setCaptureActivity(ScanActivity.class).setRequestCode(MainActivity.REQUEST_SCAN).initiateScan();//初始化并开始扫描;
        }
    }
}
