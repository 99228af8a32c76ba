/*
 * Runs a search screen that shows stored search history until a query is made, then pages through
 * server results in the same RecyclerView. A search starts from the search button, the keyboard's
 * Enter or search action, or a tap on a history row. Each of these fills searchBody with page 1
 * and limit 10 and asks SearchAPI for results; the button and keyboard paths also store the term
 * through the GreenDao history DAO. getSearchResultListSuccess receives the results and, guided by
 * isFirst, either replaces the list or appends a page; scrolling to the end raises page and
 * requests the next one. Clearing the text or pressing 取消 rebuilds the history view.
 */
package com.vallator.chibrain.module_common.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.vallator.chibrain.base.entity.SearchHistoryEntity;
import com.vallator.chibrain.base.network.api.SearchAPI;
import com.vallator.chibrain.base.network.contract.SearchContract;
import com.vallator.chibrain.base.network.model.SearchAdapterEntity;
import com.vallator.chibrain.base.network.model.SearchEntity;
import com.vallator.chibrain.base.network.model.SearchNewsEntity;
import com.vallator.chibrain.base.network.modelq.SearchBody;
import com.vallator.chibrain.base.network.modelq.TraceNewsBody;
import com.vallator.chibrain.base.presenter.SearchPresenter;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.dao.GreenDaoManager;
import com.vallator.chibrain.dao.SearchHistoryEntityDao;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.chibrain.module_common.adapter.SearchAdapter;
import com.vallator.chibrain.module_common.ui.SearchActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Presenter(value = {SearchPresenter.class})
public class SearchController extends BaseViewController implements
        SearchContract.View {
    @BindByTag("tab_viewpager")
    RecyclerView recyclerView;
    @BindByTag("edt_title")
    EditText edtTitle;
    @BindByTag("tv_search")
    TextView tvSearch;
    @BindByTag("img_back")
    ImageView imageBack;

    // Current result page, reset to 1 by every new search and raised by one on each load-more
    // request.
    int page = 1;
    public boolean isHistory = true;

    // Backing list for both the history view and the results; each rebuild clears it and hands it
    // to the adapter again through setList.
    List<SearchAdapterEntity> searchAdapterEntityList = new ArrayList<>();

    // Request reused across pages: a new search rewrites title, page and limit, while load-more
    // changes only page, so later pages keep the last title and limit.
    SearchBody searchBody = new SearchBody();
    SearchAdapter searchAdapter = new SearchAdapter();

    // Set in initHistory; the listeners that insert or delete history rely on initHistory having
    // run first from initData.
    SearchHistoryEntityDao searchHistoryEntityDao;

    public SearchController(View rootView) {
        super(rootView);
    }

    SearchActivity mActivity;
    @Override
    public void initData() {
        super.initData();
        // The controller's context must be a SearchActivity, which the back button later finishes.
        mActivity = ((SearchActivity) context);
        initHistory();
    }

    // Rebuilds the history view: one DELETE header row first, then one HISTORY row per stored
    // entry in loadAll order, so three stored terms give four rows. Load-more is turned off so
    // scrolling the history list never requests results.
    public void initHistory(){
        searchAdapter.setList(null);
        searchAdapterEntityList.clear();
        searchHistoryEntityDao = GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryEntityDao();
        searchAdapterEntityList.add(new SearchAdapterEntity(SearchAdapterEntity.DELETE, ""));
        for (SearchHistoryEntity searchHistoryEntity : searchHistoryEntityDao.loadAll()) {
            searchAdapterEntityList.add(new SearchAdapterEntity(SearchAdapterEntity.HISTORY, searchHistoryEntity.searchContent));
        }
        searchAdapter.setList(searchAdapterEntityList);
        // Attaching a fresh layout manager shows the rebuilt list from its top.
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchAdapter.getLoadMoreModule().setEnableLoadMore(false);
        searchAdapter.getLoadMoreModule().setAutoLoadMore(false);
        imageBack.setOnClickListener(v -> mActivity.finish());
    }

    // True while the next response belongs to a new search and should replace the list; load-more
    // sets it false so that response is appended instead.
    public boolean isFirst = true;

    @Override
    public void initListener() {
        super.initListener();
        tvSearch.setOnClickListener(v -> {
            // With an empty field the click is ignored; by then the text watcher has already set
            // the label back to 搜索.
            if (edtTitle.getText().length() == 0) {
                return;
            }
            // The same button acts as cancel while results are shown, and only its label tells the
            // two roles apart.
            if (tvSearch.getText().equals("取消")) {//点击取消
                //取消搜索
                edtTitle.setText("");
                page = 1;
                initHistory();
                return;
            }
            isFirst = true;
            page = 1;
            searchBody.title = edtTitle.getText().toString();
            searchBody.page = page;
            searchBody.limit = 10;
            if (edtTitle.getText().toString().length() > 0) {
                SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity(edtTitle.getText().toString());
                // Each search inserts a new history entry without checking for an existing one.
                searchHistoryEntityDao.insert(searchHistoryEntity);
            }
            presenterRouter.create(SearchAPI.class).getSearchResultList(searchBody);
            // Load-more is enabled only once a search starts; initHistory keeps it off.
            searchAdapter.getLoadMoreModule().setEnableLoadMore(true);
            tvSearch.setText("取消");
        });
        edtTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (edtTitle.getText().length() == 0) {
                    // Returning true consumes the key or action even when nothing is searched.
                    return true;
                }
                // IME_NULL is sent for a hardware Enter key. The other accepted value is the
                // keyboard's search action.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //执行搜索方法
                    page = 1;
                    isFirst = true;
                    searchBody.title = edtTitle.getText().toString();
                    searchBody.page = page;
                    searchBody.limit = 10;
                    if (edtTitle.getText().toString().length() > 0) {
                        SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity(edtTitle.getText().toString());
                        searchHistoryEntityDao.insert(searchHistoryEntity);
                    }
                    presenterRouter.create(SearchAPI.class).getSearchResultList(searchBody);
                    searchAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    tvSearch.setText("取消");
                }

                return true;
            }
        });
        // Fires when the list is scrolled to its end while load-more is enabled, and requests the
        // next page with the stored title and limit; after page 1 it sends page 2.
        searchAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            isFirst = false;
            searchBody.page = page;
            presenterRouter.create(SearchAPI.class).getSearchResultList(searchBody);
        });
        searchAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (view.getId() == R.id.delete) {
                    // Stored history is cleared only when the DAO holds entries and the adapter
                    // shows more than the DELETE header row.
                    if (searchHistoryEntityDao.loadAll().size() != 0) {
                        if (searchAdapter.getData().size() > 1){
                            //删除历史记录
                            searchHistoryEntityDao.deleteAll();
                            initHistory();
                        }
                    }
                }
                if (view.getId() == R.id.card) {
                    //点击接口请求
                    TracePresenter tracePresenter = new TracePresenter();
                    TraceNewsBody traceNewsBody = new TraceNewsBody();
                    traceNewsBody.infoId = searchAdapter.getData().get(position).searchNewsEntity.id;
                    traceNewsBody.platform = "app";
                    tracePresenter.traceNew(traceNewsBody);
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", "https://news.example/h5/#/informationDetails?infoId="
                            + searchAdapter.getData().get(position).searchNewsEntity.id);
                    bundle.putString("WEBVIEWTITLE", "资讯详情");
                    IntentRouter.go(context, "WEBVIEW", bundle);
                }
            }
        });
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only a history row carries a search term.
                if (searchAdapter.getData().get(position).itemType != SearchAdapterEntity.HISTORY) {
                    return;
                }
                //执行搜索方法
                searchBody.title = searchAdapter.getData().get(position).title;
                page = 1;
                isFirst = true;
                searchBody.page = page;
                searchBody.limit = 10;
                if (edtTitle.getText().toString().length() > 0) {
                    SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity(edtTitle.getText().toString());
                    searchHistoryEntityDao.insert(searchHistoryEntity);
                }
                presenterRouter.create(SearchAPI.class).getSearchResultList(searchBody);
                searchAdapter.getLoadMoreModule().setEnableLoadMore(true);
                edtTitle.setText(searchAdapter.getData().get(position).title);
                tvSearch.setText("取消");
            }
        });
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field, whether cleared by typing or by code, drops any results and
                // returns to history with the 搜索 label.
                if (s.length() == 0) {
                    initHistory();
                    tvSearch.setText("搜索");
                }
            }
        });
    }

    @Override
    public void getSearchResultListSuccess(SearchEntity searchEntity) {

        // A new search drops the previous results or history rows before the first page is added.
        if (isFirst) {
            searchAdapterEntityList.clear();
            searchAdapter.setList(null);
        }

        // All app results fit in one RESULT_APP row. It and the 资讯 divider (only when there are
        // news items) are added above the first page only.
        if (isFirst && searchEntity.app.size() != 0) {
            searchAdapterEntityList.add(new SearchAdapterEntity(SearchAdapterEntity.RESULT_APP, searchEntity.app));
        }
        if (isFirst && searchEntity.info.data.size() != 0) {
            searchAdapterEntityList.add(new SearchAdapterEntity(SearchAdapterEntity.LINE, "资讯"));
        }
        for (SearchNewsEntity searchNewsEntity : searchEntity.info.data) {
            searchAdapterEntityList.add(new SearchAdapterEntity(SearchAdapterEntity.RESULT_NEW, searchNewsEntity));
        }
        searchAdapter.setList(searchAdapterEntityList);
        // A later page keeps the list where it is scrolled.
        if (isFirst) {
            recyclerView.setAdapter(searchAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // A page with fewer than 10 news items is taken as the last, and app results are not
        // counted. For example, 7 items end loading and disable it, while exactly 10 leave it on
        // so the next scroll asks for page + 1.
        if (searchEntity.info.data.size() < 10) {
            searchAdapter.getLoadMoreModule().loadMoreEnd();
            searchAdapter.getLoadMoreModule().setEnableLoadMore(false);
        } else {
            searchAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void getSearchResultListFailed(String errorMsg) {
        // The error text from the presenter is shown as a toast and the list is left as it was.
        ToastUtils.show(context, errorMsg);
    }

}
