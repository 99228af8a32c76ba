/*
 * Drives the enterprise approval screen for account 2001, which has a pending tab and a done tab,
 * each a fragment with a paged DealAdapter list. Tests seed binds in the server's store and
 * approve or deny rows through a confirm dialog. They then check both the list and the stored
 * bindStatus. A lost session, a refused decision on an already handled request and an emptied list
 * each leave the screen open and usable.
 */
package com.vallator.chibrain.module_common;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vallator.chibrain.module_common.adapter.DealAdapter;
import com.vallator.chibrain.module_common.ui.DealActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DealActivityTest extends WebTestBase {

    private static RecyclerView list(DealActivity activity, int page) {
        // A page's fragment may not exist yet, so the wait covers its creation; page is its index
        // in the fragment manager's list.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() > page);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView().findViewWithTag("recyclerView");
    }

    private DealActivity open() {
        signIn("2001");
        return start(DealActivity.class, intent(DealActivity.class));
    }

    @Test
    public void pagesApproveAndDoneTab() {
        synchronized (server.store()) {
            // Ten more pending binds for account 1004 go to the front. With 3002 that makes 11, so
            // the first page holds 10 and one is left for load more.
            for (int i = 0; i < 10; i++) {
                Store.Bind bind = new Store.Bind();
                bind.id = "60" + i;
                bind.userId = "1004";
                bind.enterpriseId = "2001";
                bind.createTime = "2024-01-01 00:00:00";
                server.store().binds.add(0, bind);
            }
        }
        DealActivity activity = open();
        assertEquals("待办审批", ((TextView) tag(activity.getRootView(), "title_text")).getText());
        RecyclerView todo = list(activity, 0);
        DealAdapter adapter = (DealAdapter) todo.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10);
        // A failed page is reported and offered again; its retry loads it.
        synchronized (server.store()) {
            // Without sessions the next page fails with the expired-login toast; after signing in
            // again the retry loads the 11th row.
            server.store().sessions.clear();
        }
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        signIn("2001");
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getData().size() == 11);
        // The newest request (王五's, 3002) is first.
        assertEquals("3002", adapter.getData().get(0).id);

        // Passing the first row removes it from the pending list and stores status 1 for it.
        clickRow(todo, 0, R.id.tv_pass);
        dialogButton(R.id.dialog_positive);
        waitUntil(() -> adapter.getData().size() == 10);
        assertEquals(1, server.store().binds.stream().filter(b -> b.id.equals("3002")).findFirst().get().bindStatus);

        TabLayout tabs = tag(activity.getRootView(), "tab_layout");
        // The done tab lists two handled binds, the first shown as bound.
        tabs.getTabAt(1).select();
        RecyclerView done = list(activity, 1);
        DealAdapter doneAdapter = (DealAdapter) done.getAdapter();
        waitUntil(() -> doneAdapter.getData().size() == 2);
        waitUntil(() -> done.findViewHolderForAdapterPosition(0) != null);
        assertEquals("已绑定", ((TextView) done.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pass_away)).getText());
    }

    @Test
    public void retryThenRejectingAHandledRequestFailsThenTheLastOneEmptiesTheListAndRotates() {
        Store.Bind bind = server.store().binds.stream().filter(b -> b.id.equals("3002")).findFirst().get();
        synchronized (server.store()) {
            // With 3002 already handled the pending list starts empty, so the adapter shows its
            // empty view.
            bind.bindStatus = 1;
        }
        signIn("2001");
        ActivityController<DealActivity> screen = Robolectric.buildActivity(DealActivity.class, intent(DealActivity.class)).setup();
        DealActivity activity = screen.get();
        RecyclerView todo = list(activity, 0);
        DealAdapter adapter = (DealAdapter) todo.getAdapter();
        waitUntil(adapter::hasEmptyView);
        synchronized (server.store()) {
            bind.bindStatus = 0;
        }
        // Clicking the empty view's first child reloads; with 3002 pending again one row loads and
        // load more stays enabled.
        adapter.getEmptyLayout().getChildAt(0).performClick();
        waitUntil(() -> adapter.getData().size() == 1);
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
        synchronized (server.store()) {
            // Handled on the server after loading, so the deny is refused with a toast and the row
            // stays.
            bind.bindStatus = 1;
        }
        clickRow(todo, 0, R.id.tv_deny);
        dialogButton(R.id.dialog_positive);
        waitUntil(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, adapter.getData().size());

        // Deciding the only pending request leaves the list empty and the screen open.
        synchronized (server.store()) {
            bind.bindStatus = 0;
        }
        clickRow(todo, 0, R.id.tv_deny);
        dialogButton(R.id.dialog_positive);
        // Waits for the row removal and the layout pass it causes; the bind ends with status 2 and
        // the screen stays open.
        waitUntil(() -> adapter.getData().isEmpty() && !todo.isLayoutRequested());
        assertEquals(2, bind.bindStatus);
        assertFalse(activity.isFinishing());
        // Rotated, the screen is re-created with its tabs.
        screen.recreate();
    }
}
