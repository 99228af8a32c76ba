/*
 * A DialogFragment that builds its panel in code. It has one row per title, each 50dp high with a
 * 1dp gap, and a cancel row below after an 8dp gap. The Builder sets the fields on one new sheet
 * before show adds it to the fragment manager. A click on a title reports its index, then
 * dismisses. Every dismissal, whatever the cause, reports whether it was a cancel.
 */
package com.vallator.chibrain.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallator.chibrain.base.R;

/**
 * A sheet of buttons at the bottom of the screen, iOS style: the other buttons, then cancel.
 * Built with createBuilder(...)...show(); the listener hears the button index and the dismissal.
 */
public class ActionSheet extends DialogFragment {
    private String cancelButtonTitle;
    /**
     * The default is an empty array, so without titles the sheet shows only the cancel button.
     */
    private String[] otherButtonTitles = new String[0];
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * This stays true unless a title button is clicked. Back, an outside tap and the cancel button
     * all count as a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(ContextCompat.getColor(context, R.color.color_F2F2F2));
        for (int i = 0; i < otherButtonTitles.length; i++) {
            // The 1dp gaps let the grey panel show between the white buttons as dividers.
            panel.addView(button(context, otherButtonTitles[i], i, 1));
        }
        // Index -1 marks this as the cancel button, which has a wider gap above it.
        panel.addView(button(context, cancelButtonTitle, -1, 8));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // The window is pinned to the bottom and spans the full width, with its height set by the
        // buttons.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** index -1 is the cancel button; gapDp is the space above the button. */
    private TextView button(Context context, String title, int index, int gapDp) {
        // Sizes are given in dp and converted here. For example, at density 3 the 50dp height is
        // 150 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(17);
        button.setTextColor(ContextCompat.getColor(context, index < 0 ? R.color.text_grey : R.color.colorPrimary));
        button.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        params.topMargin = (int) (gapDp * density);
        button.setLayoutParams(params);
        button.setOnClickListener(v -> {
            // The cancel button skips the click callback and only dismisses.
            if (index >= 0) {
                // This is set before dismiss, so the onDismiss that follows reports false.
                isCancel = false;
                if (listener != null) listener.onOtherButtonClick(this, index);
            }
            dismiss();
        });
        return button;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every dismissal, so the listener always hears isCancel, even after an
        // index click.
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Each builder fills one sheet, and show returns that same instance.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // The sheet is added under the tag "actionSheet".
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
