/*
 * Builds the screen's content view, then runs a fixed chain of setup hooks and wires in a loading
 * indicator and swipe-to-go-back. onCreate picks a root view, then calls onInit, initView,
 * initListener and initData in that order. The loader helpers pass messages to a LoaderController
 * built around that root view. Swipe-back callbacks lead a finished swipe into back().
 * getResources applies the app-wide font scale to every resource lookup.
 */
package com.vallator.common.view.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;

import com.vallator.common.view.App;
import com.vallator.common.view.R;
import com.vallator.common.view.base.IData;
import com.vallator.common.view.util.KeyboardUtil;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.common.view.util.ViewBinder;
import com.vallator.common.view.view.loader.base.LoaderController;
import com.vallator.common.view.view.loader.base.OnLoaderFinishListener;
import com.vallator.common.view.view.swipeback.SwipeBackController;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements IData, SwipeBackController.Delegate {

    protected View rootView;
    protected Context context;

    protected LoaderController loaderController;
    protected SwipeBackController swipeBackController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A positive layout ID wins. Otherwise getLayoutView is tried, and initDataBindingView is
        // used only if both give nothing.
        int layoutId = getLayoutID();
        if (layoutId > 0) {
            // Inflating with a null parent means layout attributes on the XML root element are not
            // resolved against any container.
            rootView = LayoutInflater.from(context).inflate(layoutId, null);
        } else
            rootView = getLayoutView();
        if (rootView != null) {
            setContentView(rootView);
        } else {
            // setContentView is skipped on this branch, and rootView stays null if this hook also
            // returns null.
            rootView = initDataBindingView();
        }
        onInit();
        initView();
        initListener();
        initData();


    }

    /**
     * Runs before initView. The loader methods dereference loaderController, so calling them
     * earlier, or overriding this without super, throws a NullPointerException.
     */
    protected void onInit() {
        ViewBinder.bindTag(this);
        loaderController = new LoaderController(context, rootView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public View getRootView() {
        return rootView;
    }


    protected abstract int getLayoutID();

    protected View getLayoutView() {
        return null;
    }

    protected ViewStub getViewStub() {
        return null;
    }

    protected View initDataBindingView() {
        return null;
    }

    /**
     * Creates the swipe-back controller. An override that skips super leaves it null:
     * isSwipeBackEnable then returns false, setSwipeBackEnable does nothing, and back presses go
     * straight to back().
     */
    protected void initView() {
        initSwipeBackController();
    }

    protected void initListener() {

    }

    protected void initData() {

    }

    /**
     * Single exit path shared by onBackPressed and a completed swipe, so overriding it changes
     * both.
     */
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a swipe is in progress, so the gesture and the key cannot
        // both trigger back().
        if (swipeBackController != null && swipeBackController.isSliding()) {
            return;
        }
        back();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onLoading(String msg) {
        loaderController.showLoader(msg);
    }

    /**
     * Shows the loader with an empty message.
     */
    public void onLoading() {
        onLoading("");
    }

    public void onLoadSuccess() {
        onLoadSuccess("");
    }

    public void onLoadSuccess(String msg) {
        onLoadSuccessAndExit(msg, null);
    }

    public void onLoadSuccessAndExit(String msg, OnLoaderFinishListener listener) {
        // Success text stays for 500 ms, then the loader closes and notifies the listener, which
        // is null when reached through onLoadSuccess.
        loaderController.showMsgAndClose(msg, true, 500, listener);
    }

    public void onLoadFailed(String msg) {
        showErrorMsg(msg);
    }

    public void closeLoader() {
        loaderController.closeLoader();
    }

    protected void showErrorMsg(String msg) {
        // A null or empty message falls back to a fixed failure text. Failure messages stay for
        // 2000 ms, four times as long as success messages.
        if (TextUtils.isEmpty(msg)) {
            loaderController.showMsgAndClose("操作失败！", false, 2000);
        } else {
            loaderController.showMsgAndClose(msg, false, 2000);
        }
    }



    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean doSave(Map<String, Object> param) {
        return true;
    }

    @Override
    public boolean checkBeforeSubmit(Map<String, Object> param) {
        // Submitting is checked by saving. With neither method overridden, both return true.
        return doSave(param);
    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setStatusBarColor(int color) {
        StatusBarUtils.setWindowStatusBarColor(this, color);
    }



    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean isSwipeBackEnable() {
        return swipeBackController != null && swipeBackController.isSwipeBackEnable();
    }

    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackController != null) {
            swipeBackController.setSwipeBackEnable(enable);
        }

    }

    /**
     * Only left-edge drags are tracked. The shadow fades with the drag, and the threshold is 0.3.
     */
    private void initSwipeBackController() {
        swipeBackController = new SwipeBackController(this, this);
        swipeBackController.setSwipeBackEnable(true);
        swipeBackController.setIsOnlyTrackingLeftEdge(true);
        swipeBackController.setIsWeChatStyle(true);
        swipeBackController.setShadowResId(R.drawable.bg_sbl_shadow);
        swipeBackController.setIsNeedShowShadow(true);
        swipeBackController.setIsShadowAlphaGradient(true);
        swipeBackController.setSwipeBackThreshold(0.3f);
        swipeBackController.setIsNavigationBarOverlap(false);
    }

    @Override
    public void onSwipeBackSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackCancel() {

    }

    @Override
    public void onSwipeBackStop(int state) {
        if (state == 2) {
            // Goes through onBackPressed, so the isSliding guard and any override of it still
            // apply.
            onBackPressed();
        }
    }

    @Override
    public void onSwipeBackExecuted() {
        // The keyboard is closed before finishing, and the transition then set to 0, 0 removes the
        // default exit animation.
        KeyboardUtil.closeKeyboard(this);
        back();
        executeBackwardAnim();
    }

    public void executeBackwardAnim() {
        overridePendingTransition(0, 0);
    }

    /**
     * Overwrites the shared configuration's font scale on every call. For example,
     * App.fontSizeScale 1.2 gives fontScale 1.2, while 0.5 or lower (including 0) resets it to 1.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (App.fontSizeScale > 0.5) {
            config.fontScale = App.fontSizeScale;
        }else{
            config.fontScale = 1;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
