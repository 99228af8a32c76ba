/*
 * Binds each group of applications as a titled row that holds its own four-column grid, and turns
 * a tap on a grid cell into navigation. Each bind builds a fresh AppGridApplicationAdapter and
 * fills it with the group's applicationInfo list, so grid positions index that same list. A tap on
 * an h5 app first reports its appId through TracePresenter, then opens a web page with the
 * token-filled link. A native app whose linkAddr is app_information opens the news page, and other
 * items do nothing.
 */
package com.vallator.chibrain.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.vallator.chibrain.base.network.model.ApplicationEntity;
import com.vallator.chibrain.base.network.modelq.TraceAppBody;
import com.vallator.chibrain.base.presenter.TracePresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.common.view.util.SharedPreferencesUtils;

import java.util.List;

public class AppAdapter extends BaseQuickAdapter<ApplicationEntity, BaseViewHolder> {

    public AppAdapter(int layoutResId, @Nullable List<ApplicationEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ApplicationEntity applicationEntity) {

        ((TextView)baseViewHolder.getView(R.id.tv_title)).setText(applicationEntity.plateName);
        // Created empty on every bind, so after addData its positions 0..n-1 line up with
        // applicationInfo; 6 apps in 4 columns show as two rows, 4 then 2.
        AppGridApplicationAdapter appGridApplicationAdapter = new AppGridApplicationAdapter(R.layout.item_app);

        ((RecyclerView)baseViewHolder.getView(R.id.grid)).setAdapter(appGridApplicationAdapter);
        ((RecyclerView)baseViewHolder.getView(R.id.grid)).setLayoutManager(new GridLayoutManager(getContext(),4));
        appGridApplicationAdapter.addData(applicationEntity.applicationInfo);
        appGridApplicationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // appType, and for h5 items appName and linkAddr, are called on directly, so they
                // must be non-null. This check and the native check below cannot both match,
                // because appType cannot equal both strings.
                if(applicationEntity.applicationInfo.get(position).appType.equals("h5")){
                    TracePresenter presenter = new TracePresenter();
                    //记录app访问数据
                    TraceAppBody traceAppBody = new TraceAppBody();
                    traceAppBody.appId = applicationEntity.applicationInfo.get(position).appId;
                    presenter.traceAPP(traceAppBody);

                    Bundle bundle = new Bundle();
                    // Every "accessToken" in linkAddr becomes the saved TOKEN, or "" when none is
                    // saved. The entity keeps its placeholder, so each tap takes the current token.
                    String linkAddr = applicationEntity.applicationInfo.get(position).linkAddr
                            .replace("accessToken", SharedPreferencesUtils.getParam(getContext(), "TOKEN", ""));
                    // IntentRouter.go copies these entries onto the Intent as extras for the
                    // opened page.
                    bundle.putString("WEB_URL", linkAddr);
                    bundle.putString("WEBVIEWTITLE", applicationEntity.applicationInfo.get(position).appName);
                    // Only an exact appName match takes the SPECIALWEBVIEW route. Neither key is
                    // handled by the switch in IntentRouter.go, so each opens only if
                    // RouterManager has a class registered under it; otherwise the tap does
                    // nothing after the trace.
                    if(applicationEntity.applicationInfo.get(position).appName.equals("知识培训")){
                        IntentRouter.go(getContext(), "SPECIALWEBVIEW", bundle);
                    }else {  //跳转普通web页面
                        IntentRouter.go(getContext(), "WEBVIEW", bundle);
                    }
                }
                if(applicationEntity.applicationInfo.get(position).appType.equals("native") && applicationEntity.applicationInfo.get(position).linkAddr.equals("app_information")){
                    IntentRouter.go(getContext(), "NEWS");
                }

            }
        });

    }
}
