package com.vallator.common.view.listener;

import android.view.View;

/**
 * Reports a click inside a widget: the view, an action code the widget defines, and any data.
 */
public interface OnChildViewClickListener {
    void onChildViewClick(View childView, int action, Object obj);
}
