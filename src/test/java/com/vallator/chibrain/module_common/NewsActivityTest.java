/*
 * Drives the news screen: its tabs, the first tab's paged list, a failed and retried next page, a
 * pull-to-refresh that fails and then succeeds, and opening an item into the detail WebView. The
 * second test covers an empty category with a retry, an item parsed without covers, and recreation
 * keeping the tab's category. Failures come from pointing the app's base URL at port 1 on
 * localhost, and recovery from pointing it back at the server's port. Items are added to the
 * server's store under its lock before the screen asks for them.
 */
package com.vallator.chibrain.module_common;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.vallator.chibrain.base.network.model.NewsAEntity;
import com.vallator.chibrain.module_common.adapter.NewsAdapter;
import com.vallator.chibrain.module_common.ui.NewsActivity;
import com.vallator.chibrain.module_common.ui.WebViewActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;
import com.vallator.mes.mbap.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends WebTestBase {

    /**
     * Adds count items of type; ids run "900", "901" and so on, and publishTime's last digit is i
     * % 10, so with count 11 the items at i 0 and 10 share a time.
     */
    private void addNews(String type, int count) {
        synchronized (server.store()) {
            for (int i = 0; i < count; i++) {
                Store.News news = new Store.News();
                news.id = "90" + i;
                news.type = type;
                news.title = "测试资讯" + i;
                news.contentSource = "测试";
                news.publishTime = "2024-01-01 00:00:0" + i % 10;
                server.store().news.add(news);
            }
        }
    }

    /** Points the app at the stand-in, or at a closed port. */
    private static void reach(int port) {
        // Stores the base URL under "url" and rebuilds the Api client so later requests use the
        // new port; port 1 serves here as an address where requests fail.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "url", "http://127.0.0.1:" + port);
        Api.getInstance().rebuild();
    }

    private static RecyclerView firstList(NewsActivity activity) {
        // Fragments attach after start, so this waits for one before taking the first, whose list
        // is tagged "recyclerView".
        waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        return fragment.getView().findViewWithTag("recyclerView");
    }

    @Test
    public void tabsPagesRefreshAndOpenDetail() throws Exception {
        signIn("1001");
        addNews("HYDT", 11);
        NewsActivity activity = start(NewsActivity.class, intent(NewsActivity.class));
        TabLayout tabs = tag(activity.getRootView(), "tab_layout");
        waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("行业动态", tabs.getTabAt(0).getText());
        assertEquals("资讯", ((TextView) tag(activity.getRootView(), "title_text")).getText());

        RecyclerView list = firstList(activity);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        // A page holds 10 items; the 11 seeded HYDT items plus those the store already had need
        // more than one page, and the retried page brings the total to 14.
        waitUntil(() -> adapter.getData().size() == 10);
        // A failed page is offered again and its retry loads it; a failed refresh stops the spinner.
        reach(1);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        reach(server.port());
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitUntil(() -> adapter.getData().size() == 14);

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // The refresh listener has no public getter, so it is read from SwipeRefreshLayout's
        // private mListener field and called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(refresh);
        reach(1);
        // setRefreshing(true) shows the spinner a gesture would have shown, so the wait below
        // proves the failed refresh turns it off.
        refresh.setRefreshing(true);
        pull.onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        reach(server.port());
        pull.onRefresh();
        // A good refresh replaces the 14 rows with the first page of 10.
        waitUntil(() -> adapter.getData().size() == 10 && !refresh.isRefreshing());

        String id = adapter.getData().get(0).id;
        clickRow(list, 0, 0);
        // Opening an item records a trace for its id on the server and starts WebViewActivity with
        // a detail URL built from that id.
        waitUntil(() -> server.store().traces.stream().anyMatch(t -> t.targetId.equals(id)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://news.example/h5/#/informationDetails?infoId=" + id, next.getStringExtra("WEB_URL"));

        WebViewActivity web = start(WebViewActivity.class, next);
        assertEquals("资讯详情", ((TextView) tag(web.getRootView(), "title_text")).getText());
        WebView webView = tag(web.getRootView(), "webview");
        assertEquals(next.getStringExtra("WEB_URL"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyCategoryRetriesAndKeepsItsCategoryWhenRecreated() {
        synchronized (server.store()) {
            server.store().news.removeIf(n -> n.type.equals("HYDT"));
        }
        // buildActivity keeps the controller so the screen can be recreated later; with every HYDT
        // item removed, the first tab shows an empty view.
        ActivityController<NewsActivity> screen = Robolectric.buildActivity(NewsActivity.class, intent(NewsActivity.class)).setup();
        RecyclerView list = firstList(screen.get());
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        waitUntil(adapter::hasEmptyView);
        addNews("HYDT", 1);
        // The empty view's first child is the retry text; clicking it once an item exists loads
        // that item and re-enables load more.
        View empty = adapter.getEmptyLayout().getChildAt(0);
        assertTrue(((TextView) empty).getText().toString().contains("重试"));
        empty.performClick();
        waitUntil(() -> adapter.getData().size() == 1);
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());

        // A news item that comes without a cover list is listed too.
        adapter.addData(GsonUtil.gsonToBean("{\"id\":\"800\",\"title\":\"无封面资讯\"}", NewsAEntity.DataDTO.class));
        // The item parsed from JSON with only id and title has no cover list, yet row 1 must still
        // bind and show its title.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("无封面资讯", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText());

        // Rotated, the tab is re-created with its category (HYDT holds the one item, all news 9).
        NewsAdapter again = (NewsAdapter) firstList(screen.recreate().get()).getAdapter();
        // recreate() rebuilds the activity and its fragments, and the new first list again loads
        // only the single HYDT item.
        waitUntil(() -> again.getData().size() == 1);
    }
}
