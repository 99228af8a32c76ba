/*
 * Widget contract: bind into a ViewStub, then refresh after a delay.
 */
package com.vallator.common.com_router.widget;

import android.view.ViewStub;

public interface IWidget {
    void bind(ViewStub parent);
    void doRefresh(long delay);
}
