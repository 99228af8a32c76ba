/*
 * Shows a paged list of news items for one category, 10 per page, with pull-to-refresh, load-more
 * and an empty state. One NewsBody is reused for every request with only its page changed, and its
 * category comes from initCode. The isFirst flag marks the next response as a first page, so
 * getNewsListSuccess stops the spinner, turns load-more on and checks for an empty result; mNoData
 * carries that check into the empty-view branch. Tapping an item records a click through
 * TracePresenter and opens a web view for that item.
 */
package com.vallator.chibrain.module_common.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.vallator.chibrain.base.network.api.NewsAPI;
import com.vallator.chibrain.base.network.contract.NewsContract;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.base.network.modelq.NewsBody;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;
import com.vallator.chibrain.base.presenter.NewsPresenter;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.NewsAdapter;
import com.vallator.chibrain.module_common.ui.NewsActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

@Presenter(NewsPresenter.class)
public class NewsController extends BaseViewController implements NewsContract.View {


    @BindByTag("swiperefreshLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @BindByTag("recyclerView")
    RecyclerView recyclerView;
    NewsAdapter newsAdapter;
    /**
     * Page last requested; it is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int page = 1;
    /**
     * true while the next response counts as a first page; refresh and the empty view set it, and
     * the first success clears it.
     */
    private boolean isFirst = true;
    /**
     * Set only when a first page comes back empty, and consumed and cleared in the same call.
     */
    private boolean mNoData = false;
    private static final int PAGE_SIZE = 10;
    /**
     * Category set by initCode. initView copies it into newsBody.infoType once, so a later
     * initCode does not change the body.
     */
    private String code;
    NewsBody newsBody = new NewsBody();
    NewsActivity mActivity;



    public NewsController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        newsAdapter = new NewsAdapter();
        mActivity =  (NewsActivity) context;
        newsBody.infoType = code;
        newsBody.page = page;
        newsBody.limit = PAGE_SIZE;
        // Load-more and refresh are set up before the first request, and getNewsListSuccess turns
        // load-more on for the first page.
        initLoadMore();
        initRefreshLayout();
        presenterRouter.create(NewsAPI.class).getNewsList(newsBody);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                //记录点击量
                TracePresenter tracePresenter = new TracePresenter();
                TraceNewsBody traceNewsBody = new TraceNewsBody();
                traceNewsBody.infoId = newsAdapter.getData().get(i).id;
                traceNewsBody.platform = "app";
                // The click is recorded through a fresh TracePresenter, and the web view opens
                // without waiting for it.
                tracePresenter.traceNew(traceNewsBody);
                Bundle bundle = new Bundle();
                // The detail page is addressed by the tapped item's id, and the title is passed
                // under WEBVIEWTITLE.
                bundle.putString("WEB_URL", "https://news.example/h5/#/informationDetails?infoId="+newsAdapter.getData().get(i).id);
                bundle.putString("WEBVIEWTITLE", "\u8d44\u8baf\u8be6\u60c5");
                IntentRouter.go(context,"WEBVIEW",bundle);
            }
        });
    }

//初始化刷新
    private void initRefreshLayout() {
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next response as a first page: it stops the spinner, turns load-more
                // back on and is checked for emptiness.
                isFirst = true;
                newsAdapter.getLoadMoreModule().setEnableLoadMore(false);
                newsAdapter.setList(null);
                page = 1;
                newsBody.page = page;
                presenterRouter.create(NewsAPI.class).getNewsList(newsBody);
            }
        });

    }
    //初始化上拉加载
    private void initLoadMore() {
        newsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves on before the request, and getNewsListFailed steps it back on
                // failure.
                page++;
                newsBody.page = page;
                presenterRouter.create(NewsAPI.class).getNewsList(newsBody);
            }
        });
        newsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more fires on its own at the end of the list, but not while the loaded items do not
        // fill the screen.
        newsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

    }
    //获取资讯的类别，确定所要请求的列表
    public void initCode(String code){
        this.code = code;
    }
    @Override
    public void initData() {
        super.initData();

    }



    @Override
    public void getNewsListSuccess(NewsAEntity entity) {
        if (isFirst) {
            swipeRefreshLayout.setRefreshing(false);
            newsAdapter.getLoadMoreModule().setEnableLoadMore(true);
            isFirst = false;
            if (entity.data.size() == 0)
                mNoData = true;
        }
        // An empty first page shows the empty view instead of adding data; later pages never take
        // this branch, because mNoData is only set above.
        if (mNoData) {
            newsAdapter.setEmptyView(getEmptyDataView());
            mNoData = false;
        } else {
            // Fewer than 10 items ends load-more: a category with 23 items gives pages of 10, 10
            // and 3, and the third calls loadMoreEnd.
            if (entity.data.size() < PAGE_SIZE) {
                newsAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                newsAdapter.getLoadMoreModule().loadMoreComplete();
            }
            newsAdapter.addData(entity.data);
            //更新数据
            newsAdapter.notifyDataSetChanged();
        }
    }
    private View getEmptyDataView() {

        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads page 1 as a first page, like pull-to-refresh, but without clearing the
                // list or showing the spinner.
                isFirst = true;
                newsAdapter.getLoadMoreModule().setEnableLoadMore(false);
                page = 1;
                newsBody.page = page;
                presenterRouter.create(NewsAPI.class).getNewsList(newsBody);

            }
        });

        return view;
    }

    @Override
    public void getNewsListFailed(String errorMsg) {
        // A failed first page stops the spinner; a failed later page goes back to the page before
        // and leaves a retry in the load-more row.
        swipeRefreshLayout.setRefreshing(false);
        if (!isFirst) {
            page--;
            newsAdapter.getLoadMoreModule().loadMoreFail();
        }
        // Every failure, first page or later, is shown as a toast with the server's message.
        ToastUtils.show(context, errorMsg);
    }
}
