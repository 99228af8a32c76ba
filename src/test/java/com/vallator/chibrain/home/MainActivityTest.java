/*
 * Drives the main screen with Robolectric against the server that AppTestBase runs. Each test
 * stores a token with signIn and builds MainActivity through open. It then reads adapter data and
 * clicks laid-out rows through list, cell and click. Route checks take the next started activity
 * from the shadow in next, so each check consumes one intent in the order the clicks produced
 * them. The app's background threads share the server's store with the test, so test edits hold
 * its lock. waitUntil and settle let asynchronous loads reach the main looper before anything is
 * asserted.
 */
package com.vallator.chibrain.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallator.chibrain.AppTestBase;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.event.ExitEvent;
import com.vallator.chibrain.base.event.RefreshUserEvent;
import com.vallator.chibrain.base.network.contract.HomeContract;
import com.vallator.chibrain.base.network.contract.MyContract;
import com.vallator.chibrain.base.network.model.ApplicationEntity;
import com.vallator.chibrain.base.network.model.HomeAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.model.HomeEntity;
import com.vallator.chibrain.base.network.model.MyAdapterMultiItemEntity;
import com.vallator.chibrain.base.network.model.MyDtoEntity;
import com.vallator.chibrain.base.presenter.HomePresenter;
import com.vallator.chibrain.base.presenter.MyPresenter;
import com.vallator.chibrain.home.ui.ApplicationFragment;
import com.vallator.chibrain.home.ui.HomeFragment;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.chibrain.home.ui.MyFragment;
import com.vallator.chibrain.module_login.ui.LoginActivity;
import com.vallator.common.com_router.util.RouterManager;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;
import com.vallator.mes.mbap.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen against the backend stand-in: start with a stored token, the three tabs, their
 * taps, session expiry, forced exit and the version check.
 */
public class MainActivityTest extends AppTestBase {
    /**
     * Kept so closeMain can tear the screen down after each test; it stays null when a test never
     * calls open.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void closeMain() {
        // A screen that was never opened or is already destroyed is left alone, so its lifecycle
        // is not driven twice.
        if (controller != null && !main.isDestroyed()) controller.pause().stop().destroy();
    }

    @Test
    public void storedTokenOpensMainWithTheFeed() {
        // Passing true also marks the account as a person before the login screen looks at the
        // stored token.
        signIn("1001", true);
        // With a stored token the login screen starts MainActivity at once, and that same intent
        // is used to open the screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        open(intent);

        List<HomeAdapterMultiItemEntity> rows = homeRows();
        // The first eight item types are fixed; from row 8 on, every row carries a news entity.
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 6, 4, 5), rows.subList(0, 8).stream().map(r -> r.itemType).collect(Collectors.toList()));
        assertEquals(3, rows.get(0).bannerEntity.data.size());
        List<String> hot = new ArrayList<>();
        // Hot apps are expected in store order, keeping only those with the hot flag set.
        for (Store.App app : server.store().apps) if (app.hot) hot.add(app.appName);
        assertEquals(hot, rows.get(1).hotApplicationEntities.stream().map(a -> a.appName).collect(Collectors.toList()));
        // News rows are the five newest by publishTime, newest first, so row 8 must show the first
        // of them.
        List<String> news = server.store().news.stream().sorted(Comparator.comparing((Store.News n) -> n.publishTime).reversed())
                .limit(5).map(n -> n.title).collect(Collectors.toList());
        assertEquals(news, rows.subList(8, rows.size()).stream().map(r -> r.newsEntity.title).collect(Collectors.toList()));
        TextView title = cell(list(HomeFragment.class), 8, R.id.title).findViewById(R.id.title);
        assertEquals(news.get(0), title.getText().toString());
    }

    @Test
    public void tabsSwitchThePages() {
        signIn("1001", true);
        open(null);
        assertTrue(fragment(HomeFragment.class).isVisible());
        // Each tab tap shows its page and hides the one shown before.
        click(main.findViewById(R.id.tabRadioMy));
        assertTrue(fragment(MyFragment.class).isVisible());
        assertFalse(fragment(HomeFragment.class).isVisible());
        click(main.findViewById(R.id.tabRadioApplication));
        assertTrue(fragment(ApplicationFragment.class).isVisible());
        assertFalse(fragment(MyFragment.class).isVisible());
    }

    @Test
    public void homeTapsOpenTheirRoutes() {
        signIn("1001", true);
        open(null);
        List<HomeAdapterMultiItemEntity> rows = homeRows();
        RecyclerView list = list(HomeFragment.class);

        // The search box is found by its tag, and its click must start the SEARCH route.
        click(fragment(HomeFragment.class).getView().findViewWithTag("rl_search"));
        next("SEARCH");

        // Row 1 holds the hot-app grid; its first cell opens a web page whose URL carries the
        // token.
        RecyclerView grid = cell(list, 1, R.id.grid).findViewById(R.id.grid);
        click(cell(grid, 0, 0));
        Intent web = next("WEBVIEW");
        assertEquals("https://portal.example/h5/#/risk?token=token-1001", web.getStringExtra("WEB_URL"));
        assertEquals("风险管控", web.getStringExtra("WEBVIEWTITLE"));
        // Signing in as another account without reopening the screen changes the token in the URL,
        // so the URL is built from the stored token at click time, not at load.
        signIn("1004");
        click(cell(grid, 0, 0));
        assertEquals("https://portal.example/h5/#/risk?token=token-1004", next("WEBVIEW").getStringExtra("WEB_URL"));

        // Row 4 is a course card, and its URL carries that course's id.
        click(cell(list, 4, R.id.card));
        assertEquals("https://portal.example/h5/#/knowledgeVideoDetail?videoId=" + rows.get(4).courseEntity.id,
                next("WEBVIEW").getStringExtra("WEB_URL"));
        // The more links of rows 3 and 7 lead to different routes: a web page and the news list.
        click(cell(list, 3, R.id.tv_more_line));
        next("WEBVIEW");
        click(cell(list, 7, R.id.tv_more_line));
        next("NEWS");

        String newsId = rows.get(8).newsEntity.id;
        click(cell(list, 8, R.id.card));
        assertEquals("https://portal.example/h5/#/informationDetails?infoId=" + newsId, next("WEBVIEW").getStringExtra("WEB_URL"));
        // Opening a news item also records an info trace on the server in the background, so the
        // test polls for a trace with that id while holding the store lock.
        waitUntil(() -> { synchronized (server.store()) {
            return server.store().traces.stream().anyMatch(t -> "info".equals(t.kind) && newsId.equals(t.targetId)); } });

        // The more link of the hot-app row switches to the application tab instead of starting an
        // activity.
        click(cell(list, 1, R.id.tv_more));
        assertEquals(R.id.tabRadioApplication, main.tabRadioGroup.getCheckedRadioButtonId());
        assertTrue(fragment(ApplicationFragment.class).isVisible());

        click(fragment(HomeFragment.class).getView().findViewById(R.id.image_scan));
        // The scan icon starts for a result, so its request code comes from the started-for-result
        // record, not from next.
        assertEquals(MainActivity.REQUEST_SCAN, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void applicationSearchNarrowsTheListAndOpensAnApp() {
        signIn("1001", true);
        open(null);
        click(main.findViewById(R.id.tabRadioApplication));
        RecyclerView list = list(ApplicationFragment.class);
        // Before any filter the list shows three plates.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        View page = fragment(ApplicationFragment.class).getView();
        ((EditText) page.findViewWithTag("edt_title")).setText("培训");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        List<ApplicationEntity> plates = ((BaseQuickAdapter<ApplicationEntity, ?>) list.getAdapter()).getData();
        assertEquals(1, plates.get(0).applicationInfo.size());
        assertEquals("知识培训", plates.get(0).applicationInfo.get(0).appName);

        RecyclerView grid = cell(list, 0, R.id.grid).findViewById(R.id.grid);
        click(cell(grid, 0, 0));
        // Apps opened from this page go to SPECIALWEBVIEW, again with the token read at click
        // time.
        assertEquals("https://portal.example/h5/#/onlineclassList?token=token-1001", next("SPECIALWEBVIEW").getStringExtra("WEB_URL"));
        signIn("1004");
        click(cell(grid, 0, 0));
        assertEquals("https://portal.example/h5/#/onlineclassList?token=token-1004", next("SPECIALWEBVIEW").getStringExtra("WEB_URL"));

        // The close icon clears the filter and brings all three plates back.
        click(page.findViewWithTag("iv_close"));
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void myPageShowsThePerson() {
        signIn("1001", true);
        open(null);
        // myRows switches to the My tab first, so these item types belong to that page's first
        // load.
        List<MyAdapterMultiItemEntity> rows = myRows();
        assertEquals(Arrays.asList(1, 5, 3, 7, 6, 4, 4), rows.stream().map(r -> r.itemType).collect(Collectors.toList()));
        View header = cell(list(MyFragment.class), 0, 0);
        assertEquals("张三", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("示例石化有限公司", ((TextView) header.findViewById(R.id.tv_company)).getText().toString());
        // Loading the page stores the person's mobile number under MOBILE, which later screens
        // read.
        assertEquals("13800000001", SharedPreferencesUtils.getParam(main, "MOBILE", ""));
        assertEquals(4, rows.get(4).hotApplicationEntities.size());
    }

    @Test
    public void myPageTapsOpenTheirRoutes() {
        signIn("1001", true);
        open(null);
        List<MyAdapterMultiItemEntity> rows = myRows();
        RecyclerView list = list(MyFragment.class);

        // The head image opens the user info route directly.
        click(cell(list, 0, R.id.imgage_head));
        next("USERINFO");
        click(cell(list, 0, R.id.tv_company));
        // The company row first asks the server about the bind, so the BINDRESULT start arrives
        // later and is waited for.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent result = next("BINDRESULT");
        assertEquals("13800000001", result.getStringExtra("MOBILE"));
        assertEquals("张三", result.getStringExtra("NAME"));

        // Row 3 holds the service grid; its first cell opens MESSAGE with a serializable extra.
        RecyclerView services = cell(list, 3, R.id.grid).findViewById(R.id.grid);
        click(cell(services, 0, 0));
        assertNotNull(next("MESSAGE").getSerializableExtra("MESSAGE"));
        click(cell(list, 5, R.id.card));
        assertEquals("https://portal.example/h5/#/knowledgeVideoDetail?videoId=" + rows.get(5).courseEntity.id,
                next("WEBVIEW").getStringExtra("WEB_URL"));
        click(fragment(MyFragment.class).getView().findViewById(R.id.tv_setting));
        next("SETTING");
    }

    @Test
    public void refreshEventReloadsTheMyPage() {
        signIn("1001", true);
        open(null);
        myRows();
        RecyclerView list = list(MyFragment.class);
        // The company cell is fetched while row 0 is laid out, before the refresh.
        View company = cell(list, 0, R.id.tv_company);
        synchronized (server.store()) {
            // Renamed only in the store, so the new name can show up only after a reload.
            server.store().accounts.get("1001").name = "张三丰";
        }
        EventBus.getDefault().post(new RefreshUserEvent());
        click(company);
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next("BINDRESULT");
        SwipeRefreshLayout swipe = fragment(MyFragment.class).getView().findViewWithTag("swipeLayout");
        // The reload is done once the swipe layout stops refreshing; only then is row 0 read for
        // the new name.
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("张三丰", ((TextView) cell(list, 0, R.id.tv_name)).getText().toString());
    }

    @Test
    public void oneCourseStillFillsHomeAndMyPages() {
        // Removing from index 1 keeps only the first course. Each page then loses one course row:
        // a type-6 row on home and a type-4 row on My.
        synchronized (server.store()) {
            while (server.store().courses.size() > 1) server.store().courses.remove(1);
        }
        signIn("1001", true);
        open(null);
        assertEquals(Arrays.asList(1, 2, 4, 5, 6, 4, 5), homeRows().subList(0, 7).stream().map(r -> r.itemType).collect(Collectors.toList()));
        assertEquals(Arrays.asList(1, 5, 3, 7, 6, 4), myRows().stream().map(r -> r.itemType).collect(Collectors.toList()));
    }

    @Test
    public void unboundPersonCompanyRowOpensBind() {
        // Account 1004 has no bind, so its company row leads to BIND instead of BINDRESULT.
        signIn("1004", true);
        open(null);
        myRows();
        click(cell(list(MyFragment.class), 0, R.id.tv_company));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        next("BIND");
    }

    @Test
    public void myPageOfAnEnterpriseShowsPendingRequests() {
        // With false stored for IS_USER the page adds a type-2 row after the header, showing the
        // pending count and linking to DEAL.
        signIn("2001", false);
        open(null);
        List<MyAdapterMultiItemEntity> rows = myRows();
        assertEquals(Arrays.asList(1, 2, 5, 3, 7, 6, 4, 4), rows.stream().map(r -> r.itemType).collect(Collectors.toList()));
        RecyclerView list = list(MyFragment.class);
        assertEquals("shihua", ((TextView) cell(list, 0, R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) cell(list, 1, R.id.tv_todo_size)).getText().toString());
        click(cell(list, 1, R.id.view_deal));
        next("DEAL");
    }

    @Test
    public void failedBindLookupShowsItsMessage() {
        signIn("1001", true);
        open(null);
        myRows();
        synchronized (server.store()) {
            // Clearing sessions invalidates the token, so the bind lookup fails and its error text
            // is shown as a toast.
            server.store().sessions.clear();
        }
        click(cell(list(MyFragment.class), 0, R.id.tv_company));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionReturnsToLoginOnce() {
        // Stores a token the server never issued, without signIn.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        open(null);
        // The failed load finishes the screen, starts LOGIN and stores an empty token.
        waitUntil(() -> main.isFinishing());
        next("LOGIN");
        assertEquals("", SharedPreferencesUtils.getParam(main, "TOKEN", "?"));
        settle();
        // After the looper idles further nothing else has started, so the return to login happens
        // once even if more loads fail.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exitEventClosesMain() {
        signIn("1001", true);
        open(null);
        EventBus.getDefault().post(new ExitEvent());
        // Checked straight after posting without settle, so the subscriber must act on the posting
        // thread.
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckIsStoredForSettings() {
        signIn("1001", true);
        open(null);
        // The version check answers in the background and stores its entity as JSON under
        // UPDATEENTITY, then sets UPDATE to false.
        waitUntil(() -> SharedPreferencesUtils.getParam(main, "UPDATEENTITY", null) != null);
        VersionEntity version = GsonUtil.gsonToBean(SharedPreferencesUtils.getParam(main, "UPDATEENTITY", ""), VersionEntity.class);
        assertEquals(server.store().version.get("edition").getAsString(), version.edition);
        assertFalse(SharedPreferencesUtils.getParam(main, "UPDATE", true));
    }

    @Test
    public void homeAndMyLoadsAnswerTheirViewOnceAndNotAfterDetach() {
        signIn("1001", true);
        List<String> left = new ArrayList<>(), stayed = new ArrayList<>();
        // Two presenters load at the same time, and the leaving one is detached before its answer
        // can arrive.
        HomePresenter leaving = homePresenter(left);
        leaving.getHomeView();
        homePresenter(stayed).getHomeView();
        leaving.detachView();
        waitUntil(() -> !stayed.isEmpty());
        // Waits until the shared Retrofit client's OkHttp dispatcher has no running calls, then
        // idles the looper, so a late answer to the detached view would already be recorded.
        waitUntil(() -> ((OkHttpClient) Api.getInstance().retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        settle();
        assertEquals(Arrays.asList("home"), stayed);
        assertEquals(new ArrayList<String>(), left);

        // The network is down: each page hears of it once.
        server.stop();
        List<String> failed = new ArrayList<>();
        homePresenter(failed).getHomeView();
        MyPresenter my = new MyPresenter();
        my.attachView(new MyContract.View() {
            @Override public void getMyViewSuccess(MyDtoEntity entity) { failed.add("my"); }
            @Override public void getMyViewFailed(String msg) { failed.add("my failed"); }
        });
        my.getMyView(true, "notDone");
        waitUntil(() -> failed.size() >= 2);
        settle();
        // Sorted because the two failures arrive in no fixed order.
        Collections.sort(failed);
        assertEquals(Arrays.asList("home failed", "my failed"), failed);
    }

    // ---- helpers

    private void signIn(String accountId, boolean isUser) {
        // Besides the base signIn, stores IS_USER, which decides whether the My page is built for
        // a person or an enterprise.
        signIn(accountId);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "IS_USER", isUser);
    }

    /**
     * Records each callback as a string so a test can see which answers came and how many.
     */
    private static HomePresenter homePresenter(List<String> calls) {
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(new HomeContract.View() {
            @Override public void getHomeViewSuccess(HomeEntity entity) { calls.add("home"); }
            @Override public void getHomeViewFailed(String msg) { calls.add("home failed"); }
        });
        return presenter;
    }

    private void open(Intent intent) {
        // setup drives the screen from create through resume; with a null intent Robolectric
        // supplies a default one.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
    }

    private <F extends Fragment> F fragment(Class<F> cls) {
        // Only fragments already added are searched, and a page that is missing fails the test
        // with its class name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        // Every page's list is found by the tag recyclerView.
        return fragment(page).getView().findViewWithTag("recyclerView");
    }

    @SuppressWarnings("unchecked")
    private List<HomeAdapterMultiItemEntity> homeRows() {
        RecyclerView list = list(HomeFragment.class);
        // Waits for the first non-empty load; the list returned is the adapter's own data.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return ((BaseQuickAdapter<HomeAdapterMultiItemEntity, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private List<MyAdapterMultiItemEntity> myRows() {
        // Switches to the My tab first so that its page is shown and loading.
        click(main.findViewById(R.id.tabRadioMy));
        RecyclerView list = list(MyFragment.class);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return ((BaseQuickAdapter<MyAdapterMultiItemEntity, ?>) list.getAdapter()).getData();
    }

    /** The row at position (laid out), or its child view with the given id (0: the row itself). */
    private static View cell(RecyclerView list, int position, int id) {
        // Scrolling and idling bind the row before its holder is looked up, since rows that are
        // not laid out have no holder.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    private static void click(View view) {
        assertNotNull(view);
        // Settling after the click runs the work the click posted before the next check.
        view.performClick();
        settle();
    }

    private static void settle() {
        // Advances the main looper by 50 ms and runs whatever is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The next started activity, which must be the one registered for route. */
    private Intent next(String route) {
        // getNextStartedActivity removes the intent, so each call consumes one start; the class
        // expected for the route comes from RouterManager.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(route + " not started", intent);
        assertEquals(RouterManager.getInstance().getDestination(route).getName(), intent.getComponent().getClassName());
        return intent;
    }
}
