/*
 * Supplies the demo module's widget table, which maps DEMO_WIDGET to DemoWidget. DemoWidget is a
 * BaseWidgetLayout that inflates the platform's one-line list item and writes a running refresh
 * count into its text view.
 */
package com.vallator.mes.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallator.common.view.base.view.BaseWidgetLayout;

import java.util.HashMap;
import java.util.Map;

/** Widgets of the "demo" test module, found by ModuleRouterManager as com.vallator.mes.demo.WidgetWapper. */
public class WidgetWapper {
    public static Map<String, Class<?>> getWidgets() {
        Map<String, Class<?>> widgets = new HashMap<>();
        widgets.put("DEMO_WIDGET", DemoWidget.class);
        return widgets;
    }

    public static class DemoWidget extends BaseWidgetLayout {
        private TextView text;
        private int refreshes;

        public DemoWidget(Context context) {
            super(context);
        }

        public DemoWidget(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int layoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView() {
            // refresh writes to this view, so initView must have run before the first refresh.
            text = rootView.findViewById(android.R.id.text1);
        }

        @Override
        protected void refresh() {
            // The pre-increment makes the first refresh show "refreshed 1", the second "refreshed
            // 2", and so on.
            text.setText("refreshed " + ++refreshes);
        }
    }
}
