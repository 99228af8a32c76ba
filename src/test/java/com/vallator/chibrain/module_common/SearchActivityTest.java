/*
 * Tests the search screen: results that mix an app row, a line and paged news, a load more that
 * keeps the scroll position, opening an app or a news item, and the stored history that a new
 * screen shows and can rerun or delete. It also checks H5 links built with the token current at
 * each tap, and empty, no-match and failed searches. A single RecyclerView, tagged
 * "tab_viewpager", holds both history and results, and tv_search works as search or cancel.
 */
package com.vallator.chibrain.module_common;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.chibrain.dao.GreenDaoManager;
import com.vallator.chibrain.module_common.adapter.SearchAdapter;
import com.vallator.chibrain.module_common.ui.NewsActivity;
import com.vallator.chibrain.module_common.ui.SearchActivity;
import com.vallator.chibrain.module_common.ui.WebViewActivity;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends WebTestBase {

    private SearchActivity activity;
    private SearchAdapter adapter;

    /**
     * Starts a new screen and takes the adapter from its list; both fields then refer to that
     * screen.
     */
    private void open() {
        activity = start(SearchActivity.class, intent(SearchActivity.class));
        adapter = (SearchAdapter) ((RecyclerView) tag(activity.getRootView(), "tab_viewpager")).getAdapter();
    }

    /**
     * Types text and taps tv_search; after a search, the same tap cancels back to the history.
     */
    private void search(String text) {
        ((EditText) tag(activity.getRootView(), "edt_title")).setText(text);
        ((TextView) tag(activity.getRootView(), "tv_search")).performClick();
    }

    @Test
    public void searchPagesOpensAndKeepsHistory() {
        signIn("1001");
        synchronized (server.store()) {
            // Eleven titles contain the query, one more than the first page of ten.
            for (int i = 0; i < 11; i++) {
                Store.News news = new Store.News();
                news.id = "80" + i;
                news.title = "资讯测试" + i;
                news.publishTime = "2024-01-01 00:00:00";
                server.store().news.add(news);
            }
        }
        open();
        // Before any search the list holds a single row.
        assertEquals(1, adapter.getData().size());
        search("资讯");
        // the app 资讯, the 资讯 line, 10 news
        waitUntil(() -> adapter.getData().size() == 12);
        assertEquals("取消", ((TextView) tag(activity.getRootView(), "tv_search")).getText().toString());
        RecyclerView list = tag(activity.getRootView(), "tab_viewpager");
        // The next page keeps the list where it was scrolled.
        list.scrollToPosition(11);
        // Scrolled near the end, the loaded page must append row 13 without the list jumping back
        // to the top.
        adapter.getLoadMoreModule().loadMoreToLoading();
        // isLayoutRequested false means the new row is laid out before the first visible position
        // is read.
        waitUntil(() -> adapter.getData().size() == 13 && !list.isLayoutRequested());
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        list.scrollToPosition(0);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        GridView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid);
        // The first cell of the app grid opens NewsActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 2 is the first news item, after the app row and the line.
        String id = adapter.getData().get(2).searchNewsEntity.id;
        clickRow(list, 2, R.id.card);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/h5/#/informationDetails?infoId=" + id, web.getStringExtra("WEB_URL"));
        // The detail URL is built from the news id, and a trace for that id is recorded.
        waitUntil(() -> server.store().traces.stream().anyMatch(t -> t.targetId.equals(id)));

        // A new screen shows the stored history; a tap runs it again, the delete row clears it.
        open();
        // Row 1 of the new screen is the stored query, and row 0 holds the delete control.
        assertEquals("资讯", adapter.getData().get(1).title);
        clickRow(tag(activity.getRootView(), "tab_viewpager"), 1, 0);
        waitUntil(() -> adapter.getData().size() == 12);
        search("x"); // 取消 goes back to the history
        waitUntil(() -> adapter.getData().size() == 2);
        clickRow(tag(activity.getRootView(), "tab_viewpager"), 0, R.id.delete);
        // Deleting leaves one row and empties the SearchHistoryEntity table.
        assertEquals(1, adapter.getData().size());
        assertEquals(0, GreenDaoManager.getInstance().getmDaoSession().getSearchHistoryEntityDao().loadAll().size());
    }

    @Test
    public void h5ResultTakesTheTokenStoredAtEachTap() {
        signIn("1001");
        open();
        search("风险");
        // The app row's grid is filled once searchAppEntityList arrives.
        waitUntil(() -> adapter.getData().get(0).searchAppEntityList != null);
        RecyclerView list = tag(activity.getRootView(), "tab_viewpager");
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        GridView grid = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.grid);
        grid.performItemClick(null, 0, 0);
        assertEquals("https://portal.example/h5/#/risk?token=token-1001", shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));
        // Signing in as 1004 changes the stored token, and the same grid cell's next tap uses it.
        signIn("1004");
        grid.performItemClick(null, 0, 0);
        assertEquals("https://portal.example/h5/#/risk?token=token-1004", shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));
    }

    @Test
    public void emptyTextEmptyResultAndFailure() {
        open();
        // Empty text sends no search: the button keeps its search label and the list keeps its one
        // row.
        search("");
        assertEquals("搜索", ((TextView) tag(activity.getRootView(), "tv_search")).getText().toString());
        assertEquals(1, adapter.getData().size());

        // A query that matches nothing empties the list.
        search("没有这样的内容");
        waitUntil(() -> adapter.getData().isEmpty());

        // Pointing the base URL at port 1 and rebuilding the Api client makes the next search fail
        // with the network error toast.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "url", "http://127.0.0.1:1");
        Api.getInstance().rebuild();
        search("");
        search("资讯");
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
