/*
 * Renders the search page as one list of five row types: delete, history entry, section title, app
 * results and news result. convert checks the row's itemType against each type in turn and fills
 * only the matching layout. DELETE rows get no data binding. Taps on delete and card are reported
 * as child clicks. App results appear as a four-column grid. Tapping an h5 app reports the tap and
 * opens its link in WEBVIEW. Tapping a native app whose link is app_information opens NEWS.
 */
package com.vallator.chibrain.module_common.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.SearchAdapterEntity;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.module_common.IntentRouter;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.view.util.SharedPreferencesUtils;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchAdapterEntity, BaseViewHolder> implements LoadMoreModule {
    public SearchAdapter() {
        /**
         *  item 类型
         */
        addItemType(SearchAdapterEntity.DELETE, R.layout.item_delete);
        addItemType(SearchAdapterEntity.HISTORY, R.layout.item_search_history);
        addItemType(SearchAdapterEntity.RESULT_APP, R.layout.item_app_search);
        addItemType(SearchAdapterEntity.RESULT_NEW, R.layout.item_new_search);
        addItemType(SearchAdapterEntity.LINE, R.layout.item_search_title);
        // The host's child-click listener receives taps on these ids from any row layout that
        // contains them.
        this.addChildClickViewIds(R.id.delete,R.id.card);
    }
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAdapterEntity searchAdapterEntity) {
        // The checks are separate ifs rather than else-if, but itemType holds a single value, so
        // at most one block runs.
        if((searchAdapterEntity.itemType==SearchAdapterEntity.HISTORY)){
            TextView textView = helper.getView(R.id.tv_com);
            textView.setText(searchAdapterEntity.title);
        }
        if(searchAdapterEntity.itemType==SearchAdapterEntity.LINE){
            TextView textView = helper.getView(R.id.tv_title);
            textView.setText(searchAdapterEntity.title);
        }
        // Each bind builds a new grid adapter and click listener. The listener captures this row's
        // entity, so a tapped position indexes this row's own app list.
        if(searchAdapterEntity.itemType==SearchAdapterEntity.RESULT_APP){
            TextView textView = helper.getView(R.id.tv_title);
            // The section heading is fixed text, not taken from the entity.
            textView.setText("应用");
            AppSearchGridAdapter appSearchGridAdapter =new AppSearchGridAdapter(getContext(),R.layout.item_app,searchAdapterEntity.searchAppEntityList);
            ((GridView)helper.getView(R.id.grid)).setNumColumns(4);
            ((GridView)helper.getView(R.id.grid)).setAdapter(appSearchGridAdapter);
            ((GridView)helper.getView(R.id.grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Apps that match neither condition below do nothing when tapped.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The match on "h5" is exact and case-sensitive.
                    if (searchAdapterEntity.searchAppEntityList.get(position).appType.equals("h5")) {
                        // A new presenter is made on every tap. The trace call is issued before
                        // navigation starts.
                        TracePresenter tracePresenter = new TracePresenter();
                        TraceAppBody traceAppBody = new TraceAppBody();
                        traceAppBody.appId = searchAdapterEntity.searchAppEntityList.get(position).appId;
                        tracePresenter.traceAPP(traceAppBody);
                        // Every occurrence of the text accessToken in the link becomes the stored
                        // TOKEN, or "" if none is saved. The item keeps its placeholder, so each
                        // tap takes the current token.
                        String url = searchAdapterEntity.searchAppEntityList.get(position).linkAddr.replace("accessToken", SharedPreferencesUtils.getParam(getContext(), "TOKEN", ""));
                        // The URL and app name go as extras under WEB_URL and WEBVIEWTITLE to the
                        // activity behind the WEBVIEW key, which is WebViewActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_URL", url);
                        bundle.putString("WEBVIEWTITLE", searchAdapterEntity.searchAppEntityList.get(position).appName);
                        IntentRouter.go(getContext(), "WEBVIEW", bundle);
                    }
                    // Both conditions must hold, so a native app with any other link, or an h5
                    // app, does not open NEWS.
                    if (searchAdapterEntity.searchAppEntityList.get(position).appType.equals("native")&&searchAdapterEntity.searchAppEntityList.get(position).linkAddr.equals("app_information")){
                        IntentRouter.go(getContext(),"NEWS");
                    }
                }
            });
        }
        // News result rows are filled from the single searchNewsEntity, not from a list.
        if(searchAdapterEntity.itemType==SearchAdapterEntity.RESULT_NEW){
            ((TextView)helper.getView(R.id.tv_content)).setText(searchAdapterEntity.searchNewsEntity.title);
            ((TextView)helper.getView(R.id.tv_title)).setText(searchAdapterEntity.searchNewsEntity.contentSource);
            ((TextView)helper.getView(R.id.tv_time)).setText(searchAdapterEntity.searchNewsEntity.publishDate);
        }
    }
}
