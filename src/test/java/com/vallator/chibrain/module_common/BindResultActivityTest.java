/*
 * Checks the bind result screen, which loads the signed-in account's bind and sets its button text
 * and action from that bind's status. Unbinding is confirmed in a dialog and marks the bind
 * deleted on the server. A rejected request offers a new application, which opens the binding
 * screen and closes this one.
 */
package com.vallator.chibrain.module_common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallator.chibrain.base.view.TextTextLineView;
import com.vallator.chibrain.module_common.ui.BindActivity;
import com.vallator.chibrain.module_common.ui.BindResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindResultActivityTest extends WebTestBase {

    private BindResultActivity open(String accountId) {
        signIn(accountId);
        return start(BindResultActivity.class, intent(BindResultActivity.class, "MOBILE", "13800000001", "NAME", "张三", "AVATER", ""));
    }

    @Test
    public void boundThenUnbind() {
        // Account 1001 holds bind 3001, which is bound, so the button offers to unbind.
        BindResultActivity activity = open("1001");
        TextView button = tag(activity.getRootView(), "tv_submit");
        waitUntil(() -> "解除绑定".equals(button.getText().toString()));
        assertEquals("已绑定企业", ((TextView) tag(activity.getRootView(), "tv_unbind")).getText().toString());
        assertEquals("91110000MA01ABCD1X", ((TextTextLineView) tag(activity.getRootView(), "tv_company_code")).getContent());
        button.performClick();
        // The dialog's positive button sends the unbind; on success the screen finishes and the
        // store marks bind 3001 deleted.
        dialogButton(R.id.dialog_positive);
        waitUntil(() -> "解除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        assertTrue(server.store().binds.stream().anyMatch(b -> b.id.equals("3001") && b.deleted));
    }

    @Test
    public void rejectedAppliesAgain() {
        synchronized (server.store()) {
            // Setting bind 3002 to status 2 under the store lock makes the screen offer a new
            // application and show the notice.
            server.store().binds.stream().filter(b -> b.id.equals("3002")).forEach(b -> b.bindStatus = 2);
        }
        BindResultActivity activity = open("1003");
        TextView button = tag(activity.getRootView(), "tv_submit");
        waitUntil(() -> "重新申请".equals(button.getText().toString()));
        assertEquals(View.VISIBLE, tag(activity.getRootView(), "tv_notice").getVisibility());
        button.performClick();
        // Applying again passes the mobile number on to the binding screen and finishes this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("MOBILE"));
        assertTrue(activity.isFinishing());
    }
}
