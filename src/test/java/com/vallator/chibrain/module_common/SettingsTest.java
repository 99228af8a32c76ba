/*
 * Drives the settings screen under Robolectric against the app's real API client. The row test
 * logs in first and writes the two version preferences the main screen's check would write, then
 * builds the screen. It clicks each row and reads the intent that row starts, then flips the
 * stored UPDATE flag to move the version row from dialog to toast. The log-out test clicks log out
 * once with no token and once after logging in, with the main screen open beside it. It then
 * checks the stored token, both screens finishing and the login screen being started.
 */
package com.vallator.chibrain.module_common;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallator.chibrain.base.R;
import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.view.CommonDialog;
import com.vallator.chibrain.base.view.TextRightTextView;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.chibrain.module_common.ui.FragmentActivity;
import com.vallator.chibrain.module_common.ui.SettingActivity;
import com.vallator.chibrain.module_common.ui.UserInfoActivity;
import com.vallator.chibrain.module_common.ui.WebViewActivity;
import com.vallator.chibrain.module_login.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C5 the settings rows and the update dialog, S4 log out. */
public class SettingsTest extends SettingsTestBase {

    /**
     * Clicks the row's inner constrain view rather than the row itself. getNextStartedActivity
     * removes the intent it returns, so each call sees only what its own click started; if the
     * click started nothing it returns null and the caller's getComponent throws.
     */
    private static Intent open(SettingActivity settings, String row) {
        tag(root(settings), row).findViewById(R.id.constrain).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndVersionRowTheUpdateDialog() {
        // Login writes TOKEN, IS_USER, COMNAME and MOBILE before the settings screen is built, so
        // they are in place when it sets up.
        login(true, "zhangsan", "Zs@123456");
        // What the main screen's version check stores.
        VersionEntity version = api().getVersion("1.2.2").blockingFirst().data;
        // The version row branches on UPDATE: with the false value from this version, a click
        // opens the update dialog; with true, set further down, it shows a toast instead.
        store("UPDATE", version.isNewestVersion);
        store("UPDATEENTITY", new Gson().toJson(version));
        // setup() runs create, start and resume, so the rows are laid out and can be clicked
        // straight away.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置中心", title(settings));

        assertEquals(UserInfoActivity.class.getName(), open(settings, "tv_infor").getComponent().getClassName());
        Intent change = open(settings, "tv_change_pass");
        assertEquals(FragmentActivity.class.getName(), change.getComponent().getClassName());
        // The same TYPE value of CHANGE is what the forced password change after login carries, so
        // both routes open the one change screen.
        assertEquals("CHANGE", change.getStringExtra("TYPE"));
        Intent service = open(settings, "tv_contract");
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("https://oss.example/policy/service.html", service.getStringExtra("WEB_URL"));
        assertEquals("https://oss.example/policy/privacy.html", open(settings, "tv_personal").getStringExtra("WEB_URL"));

        View versionRow = tag(root(settings), "tv_version");
        // With UPDATE false the row's tv_logo is visible, and its right-hand text is the current
        // version prefixed with v.
        assertEquals(View.VISIBLE, versionRow.findViewById(R.id.tv_logo).getVisibility());
        assertEquals("v1.2.2", value(root(settings), "tv_version"));
        versionRow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        // The title carries the newer version from the stored entity, and the message is the
        // entity's remark as is.
        assertEquals("发现新版本 v1.3.0", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(version.remark, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_negtive).performClick();
        assertTrue(!dialog.isShowing());

        // The flag is changed after the screen is already open and still changes the result, so
        // the row reads UPDATE when clicked rather than once at setup.
        store("UPDATE", true);
        versionRow.performClick();
        assertEquals("已经是最新版本", toast());

        List<View> taps = new ArrayList<>();
        ((TextRightTextView) versionRow).setRightOnClickListener(taps::add);
        versionRow.findViewById(R.id.tv_back).performClick();
        assertEquals(1, taps.size());
    }

    @Test
    public void logoutDeletesTokenOpensLoginAndClosesMain() {
        // Built before any login, so the first log-out request goes out without a token and the
        // screen shows the server's error as a toast.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(root(settings), "tv_submit");
        // The request is asynchronous, so the toast is polled for rather than read once.
        waitUntil(() -> "缺少access_token".equals(toast()));

        login(true, "zhangsan", "Zs@123456");
        // The token is kept so it can be put back after log out has blanked it.
        String token = pref("TOKEN", "");
        // The main screen is opened so the test can see log out finish it along with the settings
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(settings), "tv_submit");
        waitUntil(settings::isFinishing);
        // The default x would come back for a missing key, so getting an empty string shows TOKEN
        // is overwritten with an empty value, not removed.
        assertEquals("", pref("TOKEN", "x"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The saved token is written back, and a user-info call with it must still answer with
        // code 20000.
        store("TOKEN", token);
        assertEquals(20000, api().getUserInfo().blockingFirst().code);
    }
}
