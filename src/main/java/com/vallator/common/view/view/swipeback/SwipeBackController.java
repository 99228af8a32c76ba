package com.vallator.common.view.view.swipeback;

import android.app.Activity;

/**
 * Holds an activity's swipe-back settings and tells its Delegate of a swipe's end. This host
 * draws no swipe gesture, so a screen is never left sliding.
 */
public class SwipeBackController {
    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float swipeBackThreshold;
    private boolean navigationBarOverlap;
    private boolean sliding;

    public SwipeBackController(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable && delegate.isSupportSwipeBack();
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    public void setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
        this.onlyTrackingLeftEdge = onlyTrackingLeftEdge;
    }

    public void setIsWeChatStyle(boolean weChatStyle) {
        this.weChatStyle = weChatStyle;
    }

    public void setShadowResId(int shadowResId) {
        this.shadowResId = shadowResId;
    }

    public void setIsNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    public void setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
        this.shadowAlphaGradient = shadowAlphaGradient;
    }

    public void setSwipeBackThreshold(float swipeBackThreshold) {
        this.swipeBackThreshold = swipeBackThreshold;
    }

    public void setIsNavigationBarOverlap(boolean navigationBarOverlap) {
        this.navigationBarOverlap = navigationBarOverlap;
    }

    public boolean isSliding() {
        return sliding;
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        boolean isSwipeBackEnable();

        void onSwipeBackSlide(float slideOffset);

        void onSwipeBackCancel();

        void onSwipeBackStop(int state);

        void onSwipeBackExecuted();
    }
}
