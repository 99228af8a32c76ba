/*
 * Builds one TextView box at construction and attaches it, centered, to the parent of the given
 * root view on its first show; later calls only change its text and visibility. Every show and
 * closeLoader first cancels all pending callbacks on the main-thread handler, so at most one
 * auto-close is ever waiting. If the root view is null or its parent is not a ViewGroup, the box
 * is never attached and nothing appears.
 */
package com.vallator.common.view.view.loader.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A loading box shown over the screen: a busy message while work runs, then a success or failure
 * message that closes by itself after a delay.
 */
public class LoaderController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView loaderView;
    private final View rootView;

    public LoaderController(Context context, View rootView) {
        this.rootView = rootView;
        loaderView = new TextView(context);
        loaderView.setGravity(Gravity.CENTER);
        loaderView.setTextColor(Color.WHITE);
        loaderView.setPadding(48, 32, 48, 32);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(16);
        loaderView.setBackground(background);
        loaderView.setVisibility(View.GONE);
    }

    private void show(String msg) {
        // Example: showMsgAndClose("Saved", true, 1500, l) followed 500 ms later by
        // showLoader("Loading") drops the pending close, so the box keeps showing "Loading" and l
        // never runs.
        handler.removeCallbacksAndMessages(null);
        if (loaderView.getParent() == null && rootView != null && rootView.getParent() instanceof ViewGroup) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) rootView.getParent()).addView(loaderView, params);
        }
        loaderView.setText(TextUtils.isEmpty(msg) ? "..." : msg);
        loaderView.setVisibility(View.VISIBLE);
    }

    public void showLoader(String msg) {
        show(msg);
    }

    public void showMsgAndClose(String msg, boolean success, int delay) {
        showMsgAndClose(msg, success, delay, null);
    }

    public void showMsgAndClose(String msg, boolean success, int delay, OnLoaderFinishListener listener) {
        // An empty message closes the box at once and still notifies the listener synchronously.
        if (TextUtils.isEmpty(msg)) {
            closeLoader();
            if (listener != null) listener.onLoaderFinish();
            return;
        }
        show(msg);
        // delay is in milliseconds; the posted runnable hides the box but leaves it attached for
        // reuse.
        handler.postDelayed(() -> {
            loaderView.setVisibility(View.GONE);
            if (listener != null) listener.onLoaderFinish();
        }, delay);
    }

    public void closeLoader() {
        handler.removeCallbacksAndMessages(null);
        loaderView.setVisibility(View.GONE);
    }
}
