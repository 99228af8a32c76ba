package com.vallator.chibrain.base.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.vallator.common.view.base.controller.BaseViewController;

/**
 * The title bar that screens include (layout_title_bar): the title text and a back button that
 * closes the screen.
 */
public class ToolController extends BaseViewController {
    @BindByTag("title_back")
    View titleBack;
    @BindByTag("title_text")
    TextView titleText;

    public ToolController(View rootView) {
        super(rootView);
    }

    public void initController(Activity activity, String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
        if (titleBack != null) {
            titleBack.setOnClickListener(v -> activity.finish());
        }
    }
}
