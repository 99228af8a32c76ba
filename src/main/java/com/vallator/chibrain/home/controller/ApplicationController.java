/*
 * Shows the application list and lets the user filter it by title, as a view controller whose
 * views are bound by tag. One ApplicationBody request object lasts as long as the controller. The
 * search box and the clear button write its title. The first load, pull-to-refresh, typing and
 * clearing all send that same body through ApplicationAPI. The presenter answers through
 * getApplicationListSuccess, which installs a new adapter, or getApplicationListFailed, which only
 * stops the spinner.
 */
package com.vallator.chibrain.home.controller;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.vallator.chibrain.base.network.api.ApplicationAPI;
import com.vallator.chibrain.base.network.contract.ApplicationContract;
import com.vallator.chibrain.base.network.modelq.ApplicationBody;
import com.vallator.chibrain.base.presenter.ApplicationPresenter;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.adapter.AppAdapter;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.common.view.base.controller.BaseViewController;

import java.util.List;

/**
 * @des应用
 */
@Presenter(value = {ApplicationPresenter.class})
public class ApplicationController extends BaseViewController implements ApplicationContract.View {
    private int width;
    MainActivity mActivity;
    @BindByTag("recyclerView")
    RecyclerView recyclerView;
    @BindByTag("swipeLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @BindByTag("edt_title")
    EditText edt_title;
    @BindByTag("iv_close")
    ImageView ivClose;
    @BindByTag("rl_search")
    RelativeLayout rl_search;
    @BindByTag("search_gray")
    ImageView search_gray;
    private AutoTransition autoTransition;

    public ApplicationController(View rootView) {
        super(rootView);
        // Created once here and reused by every request, so a pull-to-refresh repeats whatever
        // title filter the search box last set.
        applicationBody = new ApplicationBody();
    }

    ApplicationBody applicationBody;

    @Override
    public void initData() {
        super.initData();
        swipeRefreshLayout.setRefreshing(true);
         // The cast requires the controller to live inside MainActivity; any other host throws
         // ClassCastException here.
         mActivity = (MainActivity) context;
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        // platform is set before the first request and never changed afterwards, so every later
        // request carries it too.
        applicationBody.platform = "app";
        presenterRouter.create(ApplicationAPI.class).getApplicationList(applicationBody);

    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenterRouter.create(ApplicationAPI.class).getApplicationList(applicationBody);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initRefreshLayout();
    }

    @Override
    public void initListener() {
        super.initListener();

        //清除内容
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_title.setText("");
                // Resets the filter so the reload below returns the list without a title
                // condition.
                applicationBody.title = "";
                presenterRouter.create(ApplicationAPI.class).getApplicationList(applicationBody);
            }
        });
        //搜索
        edt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke sends a new request with the whole
                // current text as the title.
                swipeRefreshLayout.setRefreshing(true);
                applicationBody.title = s.toString();
                presenterRouter.create(ApplicationAPI.class).getApplicationList(applicationBody);
            }
        });
    }
    @Override
    public void getApplicationListSuccess(List applicationList) {
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter and layout manager are built on each success, replacing whatever the list
        // showed before.
        AppAdapter appAdapter = new AppAdapter(R.layout.item_app_grid,applicationList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(appAdapter);
    }

    @Override
    public void getApplicationListFailed(String errorMsg) {
        // A failure keeps the previously shown list and only ends the refresh indicator.
        swipeRefreshLayout.setRefreshing(false);
    }
}
