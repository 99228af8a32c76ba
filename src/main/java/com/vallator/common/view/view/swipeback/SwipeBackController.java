package com.vallator.common.view.view.swipeback;

import android.app.Activity;

/**
 * An activity's swipe-back switch. This host tracks no swipe gesture, so a screen is never left
 * sliding and the settings of the gesture's look (edge, style, shadow, threshold) change nothing.
 */
public class SwipeBackController {
    private final Delegate delegate;
    private boolean swipeBackEnable;

    public SwipeBackController(Activity activity, Delegate delegate) {
        this.delegate = delegate;
    }

    public void setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable && delegate.isSupportSwipeBack();
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    public void setIsOnlyTrackingLeftEdge(boolean onlyTrackingLeftEdge) {
    }

    public void setIsWeChatStyle(boolean weChatStyle) {
    }

    public void setShadowResId(int shadowResId) {
    }

    public void setIsNeedShowShadow(boolean needShowShadow) {
    }

    public void setIsShadowAlphaGradient(boolean shadowAlphaGradient) {
    }

    public void setSwipeBackThreshold(float swipeBackThreshold) {
    }

    public void setIsNavigationBarOverlap(boolean navigationBarOverlap) {
    }

    public boolean isSliding() {
        return false;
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
