/*
 * Shows a paged, pull-to-refresh list of items for one status and lets the user pass or reject
 * each row. The adapter and the page-1 request are set up in initView. The load-more and refresh
 * listeners change page and request again. Each response lands in getDealListSuccess or
 * getDealListFailed, which use the shared isFirst and mNoData flags to decide whether to stop the
 * spinner, show the empty view or append rows. Pass or reject opens a confirm dialog and sends
 * companySubmit with the row's id; a success removes the clicked row.
 */
package com.vallator.chibrain.module_common.controller;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.vallator.chibrain.base.entity.DealEntity;
import com.vallator.chibrain.base.network.api.DealAPI;
import com.vallator.chibrain.base.network.contract.DealContract;
import com.vallator.chibrain.base.network.modelq.NewsBody;
import com.vallator.chibrain.base.network.modelq.WaitDoneBody;
import com.vallator.chibrain.base.presenter.DealPresenter;
import com.vallator.chibrain.base.view.CommonDialog;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.DealAdapter;
import com.vallator.chibrain.module_common.ui.DealActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Presenter(DealPresenter.class)
public class DealController extends BaseViewController implements DealContract.View {

    @BindByTag("swiperefreshLayout")
    SwipeRefreshLayout swipeRefreshLayout;



    @BindByTag("recyclerView")
    RecyclerView recyclerView;

    DealAdapter dealAdapter;

    DealActivity mActivity;

    /**
     * Page of the latest request, starting at 1. Load-more raises it before requesting, a failed
     * later page lowers it again, and refresh resets it to 1.
     */
    private int page = 1;

    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * True while the next response is for page 1, whether from the first load, a pull-to-refresh
     * or a tap on the empty view.
     */
    private boolean isFirst = true;

    /**
     * Set only by an empty first page and cleared as soon as the empty view is shown, so it
     * affects a single response.
     */
    private boolean mNoData = false;

    private String status;

    NewsBody newsBody = new NewsBody();

    CommonDialog commonDialog;

    /**
     * Adapter position of the most recently clicked pass or reject button. companySubmitSuccess
     * removes the row at this position.
     */
    public int removeIndex;

    public DealController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        // initStatus must run before initView. The adapter and the first request receive status
        // here, so a later initStatus does not reach the first request or the adapter.
        dealAdapter = new DealAdapter(R.layout.item_deal_list, status);

        dealAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int id = view.getId();
                // Recorded on every child click, before the button is known, so a later success
                // removes the row that was clicked last.
                removeIndex = position;
                WaitDoneBody waitDoneBody = new WaitDoneBody();
                // Each click builds a new dialog and replaces the field, so companySubmitSuccess
                // dismisses the most recently created one.
                commonDialog = new CommonDialog(context);
                waitDoneBody.id = dealAdapter.getData().get(position).id;
                if (id == R.id.tv_pass) {
                    commonDialog.setMessage("确认通过审核")
                            .setTitle("确认")
                            .setPositive("确认").setNegative("取消").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {

                            // The pass button sends bindStatus "1". The reject branch below sends
                            // "2" in the same body shape.
                            waitDoneBody.bindStatus = "1";
                            presenterRouter.create(DealAPI.class).companySubmit(waitDoneBody);
                        }

                        @Override
                        public void onNegativeClick() {

                            commonDialog.dismiss();
                        }
                    }).show();
                }
                if (id == R.id.tv_deny) {

                    commonDialog.setMessage("确认驳回审核")
                            .setTitle("确认")
                            .setPositive("确认").setNegative("取消").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {

                            waitDoneBody.bindStatus = "2";
                            presenterRouter.create(DealAPI.class).companySubmit(waitDoneBody);
                        }

                        @Override
                        public void onNegativeClick() {

                            commonDialog.dismiss();
                        }
                    }).show();
                }

            }
        });

        mActivity = (DealActivity) context;

        // The load-more listener is registered before the first request, so it is in place when
        // the first response turns load-more on.
        initLoadMore();
        initRefreshLayout();
        presenterRouter.create(DealAPI.class).getDealList(status, page);

        recyclerView.setAdapter(dealAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    private void initRefreshLayout() {
        // The spinner is shown from the start and is cleared by the first successful response
        // (the isFirst branch) or by a failed one.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the next response as first so it stops the spinner and can show the empty
                // view. Load-more is disabled, until that response turns it back on, and the list
                // is cleared before page 1 is fetched again.
                isFirst = true;
                dealAdapter.getLoadMoreModule().setEnableLoadMore(false);
                dealAdapter.setList(null);
                page = 1;
                newsBody.page = page;
                presenterRouter.create(DealAPI.class).getDealList(status, page);




            }
        });
    }

    private void initLoadMore() {

        dealAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                page++;
                newsBody.page = page;
                presenterRouter.create(DealAPI.class).getDealList(status, page);

            }
        });
        // Auto load-more requests the next page when the footer comes into view. With the
        // not-full-page option off, a first page that does not fill the screen does not start
        // another request on its own.
        dealAdapter.getLoadMoreModule().setAutoLoadMore(true);
        dealAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    public void initStatus(String status)
    {

        this.status = status;

    }

    @Override
    public void initData() {
        super.initData();


    }

    /**
     * 无数据时，但界面可点击
     */
    private View getEmptyDataView() {

        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_empty, recyclerView, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries page 1 the same way pull-to-refresh does, but without clearing the list
                // or showing the spinner.
                isFirst = true;
                dealAdapter.getLoadMoreModule().setEnableLoadMore(false);
                page = 1;
                newsBody.page = page;

                presenterRouter.create(DealAPI.class).getDealList(status, page);
            }
        });

        return view;
    }

    @Override
    public void getDealListSuccess(DealEntity entity) {

        // Copies the response rows into a new list, which is then checked for size and appended to
        // the adapter.
        List<DealEntity.Dto> list = new ArrayList<>();

        list.addAll(entity.data);


        if (isFirst) {

            swipeRefreshLayout.setRefreshing(false);
            dealAdapter.getLoadMoreModule().setEnableLoadMore(true);
            isFirst = false;
            // Only an empty first page leads to the empty view. An empty later page goes to the
            // else branch, where its size of 0 ends load-more.
            if (list.size() == 0) {

                mNoData = true;
            }
        }

        if (mNoData) {
            dealAdapter.setEmptyView(getEmptyDataView());
            mNoData = false;
        } else {
            // With PAGE_SIZE 10, a page of 10 rows calls loadMoreComplete so that scrolling asks
            // for the next page. A page of 7 rows calls loadMoreEnd, which marks the list as
            // finished.
            if (list.size() < PAGE_SIZE) {
                dealAdapter.getLoadMoreModule().loadMoreEnd();
            } else {

                dealAdapter.getLoadMoreModule().loadMoreComplete();
            }



            dealAdapter.addData(list);



            dealAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void companySubmitSuccess(String entity) {
        commonDialog.dismiss();

        // Removes the row at the last clicked index through the adapter, which also keeps its
        // header and load-more footer counts right when the last row goes.
        dealAdapter.removeAt(removeIndex);


    }

    @Override
    public void companySubmitFailed(String errorMsg) {

        ToastUtils.show(context, errorMsg);

    }

    @Override
    public void getDealListFailed(String errorMsg) {
        // A failed first page stops the spinner; a failed later page goes back to the page before
        // and leaves a retry in the load-more row.
        swipeRefreshLayout.setRefreshing(false);
        if (!isFirst) {
            page--;
            dealAdapter.getLoadMoreModule().loadMoreFail();
        }
        ToastUtils.show(context, errorMsg);
    }
}
