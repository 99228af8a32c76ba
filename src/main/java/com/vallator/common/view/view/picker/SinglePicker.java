package com.vallator.common.view.view.picker;

/**
 * A one-column picker; SinglePickController shows it in a dialog.
 */
public class SinglePicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
