/*
 * Drives the message screen against the server's store. The first test seeds unread notices for
 * account 1001, then checks the first page, the tab counts, a failed and retried next page,
 * marking one message read by opening it, the tv_company tab's filter and its tv_remark action.
 * The second test checks that a binding-request message for account 2001 hands off to
 * DealActivity. Pages load asynchronously, so every step waits on the adapter's data or the tab
 * labels instead of on timing.
 */
package com.vallator.chibrain.module_common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.vallator.chibrain.module_common.adapter.MessageAdapter;
import com.vallator.chibrain.module_common.ui.DealActivity;
import com.vallator.chibrain.module_common.ui.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends WebTestBase {

    /**
     * Reads the text of the view tagged tag under the activity's root; a view that is not a
     * TextView fails with a ClassCastException.
     */
    private static String text(MessageActivity activity, String tag) {
        return ((TextView) tag(activity.getRootView(), tag)).getText().toString();
    }

    @Test
    public void tabsFiltersPagingReadAndReadAll() {
        signIn("1001");
        synchronized (server.store()) {
            // The counts below imply the account already holds two messages: 19 more make 21, one
            // more than the first page of 20, so a second page exists.
            for (int i = 0; i < 19; i++) {
                Store.Message message = new Store.Message();
                message.id = "70" + i;
                message.notifyType = "news";
                message.title = "通知" + i;
                message.releaseTime = "2023-01-01 00:00:00";
                message.to.add("1001");
                server.store().messages.add(message);
            }
        }
        MessageActivity activity = start(MessageActivity.class, intent(MessageActivity.class));
        assertEquals("消息中心", text(activity, "title_text"));
        RecyclerView list = tag(activity.getRootView(), "recyclerView");
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 20 && text(activity, "tv_all").equals("全部(21)"));
        assertEquals("未读(21)", text(activity, "tv_unread"));
        assertEquals(View.VISIBLE, tag(activity.getRootView(), "tv_company_red").getVisibility());
        // A failed page is offered again and its retry loads it.
        synchronized (server.store()) {
            // With no sessions the next page request ends in Fail; signing in again before the
            // retry lets the same page load.
            server.store().sessions.clear();
        }
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        signIn("1001");
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getData().size() == 21);

        // Opening one marks it read and shows it.
        String id = adapter.getData().get(0).id;
        clickRow(list, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // getOrDefault keeps the check from hitting a null before any id is recorded for the
        // account.
        waitUntil(() -> server.store().readIds.getOrDefault("1001", java.util.List.of()).contains(id));
        tag(activity.getRootView(), "tv_unread").performClick();
        // Reading one message drops both the unread list and its count from 21 to 20.
        waitUntil(() -> adapter.getData().size() == 20 && text(activity, "tv_unread").equals("未读(20)"));

        tag(activity.getRootView(), "tv_company").performClick();
        // The tv_company tab holds only two of the 21 messages.
        waitUntil(() -> adapter.getData().size() == 2 && text(activity, "tv_all").equals("全部(2)"));
        tag(activity.getRootView(), "tv_remark").performClick();
        waitUntil(() -> "操作成功".equals(loaderMessage(activity)));
        tag(activity.getRootView(), "tv_unread").performClick();
        // After the tv_remark action succeeds nothing on this tab is unread, and its red marker
        // hides.
        waitUntil(() -> adapter.hasEmptyView() && text(activity, "tv_unread").equals("未读(0)"));
        assertEquals(View.GONE, tag(activity.getRootView(), "tv_company_red").getVisibility());
    }

    @Test
    public void bindingRequestOpensDeal() {
        signIn("2001");
        MessageActivity activity = start(MessageActivity.class, intent(MessageActivity.class));
        RecyclerView list = tag(activity.getRootView(), "recyclerView");
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 2);
        // The first message carries the jumpPath whose click starts DealActivity and finishes the
        // message screen.
        assertEquals("entBindMananger", adapter.getData().get(0).jumpPath);
        clickRow(list, 0, 0);
        assertEquals(DealActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
