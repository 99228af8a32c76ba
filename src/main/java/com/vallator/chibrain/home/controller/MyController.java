/*
 * Drives the personal page. It loads one MyDtoEntity through MyAPI, lays it out as mixed rows,
 * routes taps on those rows, and checks the company binding state through ResultAPI. The IS_USER
 * preference, read on each use with false as the default, sets the request argument, which user
 * record's mobile is saved under MOBILE, and which rows appear. Loads happen on onResume, on
 * pull-to-refresh and on a sticky RefreshUserEvent. A company tap stores the tapped row's myEntity
 * before asking for the bind result, and getBindResultSuccess reads that stored entity to fill the
 * bundle for the next screen.
 */
package com.vallator.chibrain.home.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.vallator.chibrain.base.event.RefreshUserEvent;
import com.vallator.chibrain.base.network.api.MyAPI;
import com.vallator.chibrain.base.network.api.ResultAPI;
import com.vallator.chibrain.base.network.contract.MyContract;
import com.vallator.chibrain.base.network.contract.ResultContract;
import com.vallator.chibrain.base.network.model.BindResultEntity;
import com.vallator.chibrain.base.network.model.CourseEntity;
import com.vallator.chibrain.base.network.model.MyAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.model.MyDtoEntity;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.presenter.BindResultPresenter;
import com.vallator.chibrain.base.presenter.MyPresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.chibrain.home.adapter.MyAdapter;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Presenter(value = {MyPresenter.class, BindResultPresenter.class})
public class MyController extends BaseViewController implements MyContract.View, View.OnClickListener, ResultContract.View {
    @BindByTag("recyclerView")
    RecyclerView recyclerView;
    @BindByTag("swipeLayout")
    SwipeRefreshLayout swipeRefreshLayout;
    @BindByTag("img_back")
    ImageView back;
    MainActivity mActivity;
    List<MyAdapterMultiItemEntity> myAdapterMultiItemEntities = new ArrayList<>();
    // Created in initData rather than here, so initData must run before any load result arrives.
    MyAdapter myAdapter;

    @BindByTag("tv_setting")
    TextView tvSetting;

    public MyController(View rootView) {
        super(rootView);
    }

    @Override
    public void initView() {
        super.initView();
        initRefreshLayout();
        back.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        tvSetting.setOnClickListener(this::onClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the page on every resume, passing the IS_USER flag and the fixed status
        // "notDone".
        presenterRouter.create(MyAPI.class).getMyView(SharedPreferencesUtils.getParam(context, "IS_USER", false), "notDone");
    }

    @Override
    public void initData() {
        super.initData();
        swipeRefreshLayout.setRefreshing(true);
        // Each initData call builds a fresh adapter with its own child-click listener. The list
        // only shows that adapter after the next successful load calls setAdapter.
        myAdapter = new MyAdapter();
        myAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.view_deal) {
                    IntentRouter.go(context, "DEAL");
                }
                if (view.getId() == R.id.tv_company) {
                    // Only IS_USER accounts can open the bind flow; for other accounts the tap
                    // does nothing.
                    if (SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
                        // Saved before the request because getBindResultSuccess reads
                        // personUserInfo from this field to fill the next screen's bundle.
                        myEntity = ((MyAdapterMultiItemEntity) adapter.getItem(position)).myEntity;
                        presenterRouter.create(ResultAPI.class).getBindResult();
                    }
                }
                // Course cards open the video detail web page, passing the course id in the page
                // address and the video title as the page title.
                if (view.getId() == R.id.card) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", "https://portal.example/h5/#/knowledgeVideoDetail?videoId=" + ((MyAdapterMultiItemEntity) adapter.getItem(position)).courseEntity.id);
                    bundle.putString("WEBVIEWTITLE", ((MyAdapterMultiItemEntity) adapter.getItem(position)).courseEntity.videoTitle);
                    IntentRouter.go(context, "WEBVIEW", bundle);
                }
                if (view.getId() == R.id.imgage_head) {
                    IntentRouter.go(context, "USERINFO");
                }
            }
        });

        mActivity = (MainActivity) context;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenterRouter.create(MyAPI.class).getMyView(SharedPreferencesUtils.getParam(context, "IS_USER", false), "notDone");
            }
        });
    }

    // Holds the MINE row entity from the latest company tap; the listener in initData sets it.
    public MyEntity myEntity;

    @Override
    public void getMyViewSuccess(MyDtoEntity myDtoEntity) {
        if (SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
            // Personal and enterprise accounts keep their mobile in different parts of the
            // response, so the stored MOBILE follows the IS_USER flag.
            SharedPreferencesUtils.setParam(context, "MOBILE", myDtoEntity.myEntityBaseResponse.data.personUserInfo.mobile);
        } else {
            SharedPreferencesUtils.setParam(context, "MOBILE", myDtoEntity.myEntityBaseResponse.data.enterpriseUserInfo.mobile);
        }
        // Clears the adapter and the row list before rebuilding, so a reload replaces the rows
        // instead of adding to them.
        myAdapter.setList(null);
        myAdapterMultiItemEntities.clear();
        swipeRefreshLayout.setRefreshing(false);
        // The row order depends on IS_USER. Both orders start with the MINE header row. Non-IS_USER
        // then adds the DEAL row and a LINE row; IS_USER adds only the LINE row. Both then add the
        // RECENT list, the SYSTEM message count, HOT apps and up to two COURSE rows.
        myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(myDtoEntity.myEntityBaseResponse.data, MyAdapterMultiItemEntity.MINE));

        // Example: an IS_USER account with three courses gets MINE, LINE, RECENT, SYSTEM, HOT and
        // two COURSE rows, seven in all. The same data for a non-IS_USER account adds DEAL and
        // makes eight.
        if (!SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(myDtoEntity.dealBaseResponse.data, MyAdapterMultiItemEntity.DEAL, 1));
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(MyAdapterMultiItemEntity.LINE));
        }
        if (SharedPreferencesUtils.getParam(context, "IS_USER", false)) {
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(MyAdapterMultiItemEntity.LINE));
        }
        myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(myDtoEntity.recentUseBaseResponse.data, MyAdapterMultiItemEntity.RECENT, 1, 2));
        myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(MyAdapterMultiItemEntity.SYSTEM,myDtoEntity.messageCountEntityBaseResponse.data));
        // HOT is capped at four apps: six hot apps give subList(0, 4), while three are passed as
        // they are.
        if (myDtoEntity.appHotBaseResponse.data.size() > 4) {
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(1, myDtoEntity.appHotBaseResponse.data.subList(0, 4), MyAdapterMultiItemEntity.HOT));
        } else {
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(1, myDtoEntity.appHotBaseResponse.data, MyAdapterMultiItemEntity.HOT));
        }
        // Shows the first two courses, or as many as the list holds.
        for (CourseEntity courseEntity : myDtoEntity.courseEntityBaseResponse.data.subList(0, Math.min(2, myDtoEntity.courseEntityBaseResponse.data.size()))) {
            myAdapterMultiItemEntities.add(new MyAdapterMultiItemEntity(courseEntity, MyAdapterMultiItemEntity.COURSE));
        }
        // The filled list is handed to the adapter, and the adapter is set on the list view each
        // time, which also attaches any fresh adapter built by initData.
        myAdapter.setList(myAdapterMultiItemEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    public void getMyViewFailed(String errorMsg) {
        // A failure keeps the old rows and only stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_setting) {
            IntentRouter.go(context, "SETTING");
        }
    }

    // Sticky and on the main thread: an event posted before registration is still delivered.
    // initData sends no request itself, so the page is fetched here; its getMyView callback clears
    // the spinner that initData starts.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshUserEvent event) {
        // Rebuilds the adapter and turns the spinner on before requesting, so the refreshed user
        // data shows in the new adapter.
        initData();
        presenterRouter.create(MyAPI.class).getMyView(SharedPreferencesUtils.getParam(context, "IS_USER", false), "notDone");
    }

    @Override
    public void getBindResultSuccess(BindResultEntity bindResultEntity) {
        Bundle bundle = new Bundle();
        // All three values come from personUserInfo of the entity saved by the company tap.
        bundle.putString("MOBILE", myEntity.personUserInfo.mobile);
        bundle.putString("NAME", myEntity.personUserInfo.name);
        bundle.putString("AVATER", myEntity.personUserInfo.userAvatarURL);
        // A null result opens the BIND screen. Statuses "0", "1" and "2" each open BINDRESULT with
        // the same bundle, and any other status opens nothing.
        if (bindResultEntity == null) {
            IntentRouter.go(context, "BIND", bundle);
        } else {
            if (bindResultEntity.bindStatus.equals("0")) {

                IntentRouter.go(context, "BINDRESULT", bundle);

            } else if (bindResultEntity.bindStatus.equals("1")) {
                IntentRouter.go(context, "BINDRESULT", bundle);

            } else if (bindResultEntity.bindStatus.equals("2")) {
                IntentRouter.go(context, "BINDRESULT", bundle);
            }
        }

    }

    @Override
    public void getBindResultFailed(String errorMsg) {
        // Shows the presenter's error message as a toast and navigates nowhere.
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void cancelBindSuccess(String s) {

    }

    @Override
    public void cancelBindFailed(String errorMsg) {

    }
}
