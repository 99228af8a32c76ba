package com.vallator.chibrain.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.app.annotation.BindByTag;
import com.app.annotation.Presenter;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.vallator.chibrain.base.entity.StatusCodeEntity;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.event.ExitEvent;
import com.vallator.chibrain.base.event.LoginEvent;
import com.vallator.chibrain.base.network.api.UuidAPI;
import com.vallator.chibrain.base.network.api.VersionAPI;
import com.vallator.chibrain.base.network.contract.UuidContract;
import com.vallator.chibrain.base.network.contract.VersionContract;
import com.vallator.chibrain.base.presenter.UuidPresenter;
import com.vallator.chibrain.base.presenter.VersionPresenter;
import com.vallator.chibrain.home.IntentRouter;
import com.vallator.chibrain.home.R;
import com.vallator.common.view.base.activity.BaseMultiFragmentActivity;
import com.vallator.common.view.util.LogUtil;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen (route MAIN): Home, Application and My (fragments 0, 1, 2) switched by the tab
 * bar. It checks the app version once and closes on ExitEvent or, going back to login, on
 * LoginEvent.
 */
@Presenter({VersionPresenter.class, UuidPresenter.class})
public class MainActivity extends BaseMultiFragmentActivity implements VersionContract.View, UuidContract.View {
    /**
     * The version this build reports to the update check (the one the settings screen shows).
     */
    public static final String VERSION = "1.2.2";
    /**
     * The request code HomeController's scan button starts ScanActivity with.
     */
    public static final int REQUEST_SCAN = 100;

    @BindByTag("tabRadioGroup")
    public RadioGroup tabRadioGroup;
    private boolean loginOpened;
    private String scannedUuid;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragmentLayout;
    }

    @Override
    public void createFragments() {
        fragments.add(new HomeFragment());
        fragments.add(new ApplicationFragment());
        fragments.add(new MyFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        // A swipe on the main screen must not close it.
        setSwipeBackEnable(false);
        showFragment(0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tabRadioHome) {
                showFragment(0);
            } else if (checkedId == R.id.tabRadioApplication) {
                showFragment(1);
            } else if (checkedId == R.id.tabRadioMy) {
                showFragment(2);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        presenterRouter.create(VersionAPI.class).getVersionDetail(VERSION);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            // The scan was started with its own request code, which only the two-argument parse
            // accepts. A cancelled scan has no contents and does nothing.
            scannedUuid = IntentIntegrator.parseActivityResult(resultCode, data).getContents();
            if (scannedUuid != null) {
                // The scanned web-login uuid goes to auth/scan; the WEBLOGIN screen then confirms it.
                presenterRouter.create(UuidAPI.class).submitUuid(scannedUuid);
            }
        }
    }

    @Override
    public void submitUuidSuccess(StatusCodeEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("WEBLOGIN", scannedUuid);
        IntentRouter.go(context, "WEBLOGIN", bundle);
    }

    @Override
    public void submitUuidFailed(String msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * Logout and password change close the main screen; they open the login screen themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent event) {
        finish();
    }

    /**
     * The session expired (code 20000). Parallel requests may each post one; only the first acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (loginOpened) {
            return;
        }
        loginOpened = true;
        SharedPreferencesUtils.setParam(context, "TOKEN", "");
        IntentRouter.go(context, "LOGIN");
        finish();
    }

    /**
     * UPDATE false means a newer version exists; SettingActivity then shows the badge and builds
     * its update dialog from UPDATEENTITY.
     */
    @Override
    public void getVersionDetailSuccess(VersionEntity versionEntity) {
        SharedPreferencesUtils.setParam(context, "UPDATE", versionEntity.isNewestVersion);
        SharedPreferencesUtils.setParam(context, "UPDATEENTITY", new Gson().toJson(versionEntity));
    }

    @Override
    public void getVersionDetailFailed(String msg) {
        LogUtil.e("version check failed: " + msg);
    }
}
