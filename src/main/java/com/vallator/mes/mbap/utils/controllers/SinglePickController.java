/*
 * Setters store options in fields and return this, so a caller chains them and ends with show.
 * show turns each item into its label with String.valueOf and builds a NumberPicker whose values
 * run from 0 to size−1, so the wheel's value is the item's index. It then wraps the picker in an
 * AlertDialog. The OK handler reads listener and items only when the button is pressed.
 */
package com.vallator.mes.mbap.utils.controllers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.vallator.common.view.view.picker.SinglePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-column wheel at the bottom of the screen, with Cancel and OK; OK reports the index and
 * item shown on the wheel. list and listener are kept until replaced, and each show builds a new
 * dialog. An empty list shows nothing.
 */
public class SinglePickController<T> {
    private final Activity activity;
    private List<T> items = new ArrayList<>();
    private SinglePicker.OnItemPickListener<T> listener;
    private int textSize;
    private boolean canceledOnTouchOutside = true;

    public SinglePickController(Activity activity) {
        this.activity = activity;
    }

    public SinglePickController<T> textSize(int sp) {
        textSize = sp;
        return this;
    }

    public SinglePickController<T> setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public SinglePickController<T> list(List<T> list) {
        items = list == null ? new ArrayList<>() : list;
        return this;
    }

    public SinglePickController<T> listener(SinglePicker.OnItemPickListener<T> onItemPickListener) {
        listener = onItemPickListener;
        return this;
    }

    public void show() {
        // No dialog is built for an activity that is finishing.
        if (items.isEmpty() || activity.isFinishing()) {
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // For three items the range is 0..2, and the wheel shows their labels instead of the
        // numbers.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // labels cannot be edited and no keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // setTextSize exists only from Android 10. The sp size is converted to pixels, so 18 sp
        // becomes 36 px on a display with scaled density 2.
        if (textSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    int index = picker.getValue();
                    if (listener != null) {
                        listener.onItemPicked(index, items.get(index));
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // Gravity and layout are set after show, when the window exists, placing the dialog full
        // width at the bottom.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
