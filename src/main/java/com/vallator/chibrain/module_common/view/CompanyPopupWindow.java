/*
 * Shows a popup list of companies whose name matches the given text, fetched from the network one
 * page at a time, and passes the tapped company to a registered callback. The constructor does all
 * the setup: it fills the shared request body, starts the first fetch and attaches the adapter and
 * its listeners. Each load-more request moves the page counter forward and fetches again, and a
 * failed fetch moves it back. The page counter and the request body are shared by every fetch.
 */
package com.vallator.chibrain.module_common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.vallator.chibrain.base.common.BaseResponse;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.model.ComResEntity;
import com.vallator.chibrain.base.network.modelq.ComBody;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.ComAdapter;

public class CompanyPopupWindow  extends PopupWindow {
    private RecyclerView recyclerView;
    private Activity context;
    private String entName;
    /**
     * One-based page number. It must be copied into comBody.page before each fetch, because
     * fetchData reads only comBody.
     */
    private int page = 1;
    /**
     * Sent as the request limit, and also used to detect the last page: a reply with fewer rows
     * than this ends loading.
     */
    private int pageSize = 10;
    ComAdapter comAdapter = new ComAdapter(R.layout.item_company);
    /**
     * A single request body, changed in place between fetches rather than rebuilt.
     */
    ComBody comBody = new ComBody();
    private onResultBack onResultBack;
    public void setOnResultBack(CompanyPopupWindow.onResultBack onResultBack) {
        this.onResultBack = onResultBack;
    }
    /**
     * The first network request is issued during construction, before the caller can set a result
     * callback.
     */
    public CompanyPopupWindow(Activity context, String entName) {
        this.context = context;
        this.entName = entName;
        initPopupWindow();
    }

    public interface onResultBack{
        void callback(ComResEntity.DataDTO company);
    }

    private void initPopupWindow(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow,null);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        this.setContentView(contentView);
        comBody.entName = entName;
        comBody.limit = pageSize;
        comBody.page = page;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first page is requested before the adapter is attached to the list.
        fetchData();

        recyclerView.setAdapter(comAdapter);
        comAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advance the counter and the body together. If fetchData then fails, it moves the
                // counter back.
                page++;
                comBody.page = page;
                fetchData();
            }
        });
        comAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The position indexes the adapter's whole list, which includes every page
                // appended so far.
                onResultBack.callback(comAdapter.getItem(position));

            }
        });

    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    public void fetchData() {
        BrainHttpClient
                .getComList(comBody)
                .onErrorReturn(throwable -> {
                    return new BaseResponse<>();
                })
                .subscribe(baseResponse -> {
                    if (!baseResponse.ok) {
                        // The failed page is asked for again when the load-more row is tapped.
                        page--;
                        comAdapter.getLoadMoreModule().loadMoreFail();
                        return;
                    }
                    // Rows are appended, not replaced, so the list grows with each page.
                    comAdapter.addData(baseResponse.data.data);
                    comAdapter.notifyDataSetChanged();
                    // With pageSize 10, a reply of 7 rows calls loadMoreEnd and stops paging,
                    // while a reply of 10 calls loadMoreComplete and allows the next load. If the
                    // last page holds exactly 10 rows, one more request is made and it returns
                    // fewer.
                    if (baseResponse.data.data.size() < pageSize) {
                        comAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        comAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                });
    }
}
