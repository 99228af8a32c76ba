/*
 * A Dialog whose texts and listener are set through chained setters. onCreate inflates
 * dialog_common and wires the two buttons to the listener. onStart copies the stored texts into
 * the views, so values set before a later show take effect too.
 */
package com.vallator.chibrain.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.vallator.chibrain.base.R;

/**
 * A confirm dialog: title, message and two buttons (only the positive one when single). The texts
 * set before show() are put on screen each time it shows.
 */
public class CommonDialog extends Dialog {
    private String title;
    private String message;
    private String positive;
    private String negative;
    private boolean single;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // The buttons only call the listener and do not dismiss the dialog themselves; each caller
        // dismisses it in its callbacks.
        findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onPositiveClick();
        });
        findViewById(R.id.dialog_negtive).setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onNegativeClick();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        ((TextView) findViewById(R.id.dialog_positive)).setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        ((TextView) findViewById(R.id.dialog_negtive)).setText(TextUtils.isEmpty(negative) ? "取消" : negative);
        // In single mode the negative button and the divider beside it are both hidden.
        findViewById(R.id.dialog_negtive).setVisibility(single ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_divider).setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
