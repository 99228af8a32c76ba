/*
 * Static helpers shared by the password, profile and settings tests. api() and login() call the
 * app's API client and block for the first answer. store() and pref() read and write preferences
 * on the Robolectric application through the same utility the app uses. root(), title(), page(),
 * shown(), text() and value() find views from a window's decor view or an activity's fragment
 * list.
 */
package com.vallator.chibrain.module_common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallator.chibrain.AppTestBase;
import com.vallator.chibrain.base.R;
import com.vallator.chibrain.base.network.APIService;
import com.vallator.chibrain.base.network.model.MyEntity;
import com.vallator.chibrain.base.network.modelq.LoginReqBody;
import com.vallator.chibrain.base.utils.SM2Utils;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.mes.mbap.network.Api;

import org.robolectric.RuntimeEnvironment;

/** Helpers for the password, profile and settings tests: stand-in login, views by tag, messages. */
abstract class SettingsTestBase extends AppTestBase {

    static APIService api() {
        // Builds a fresh APIService proxy on each call from the shared Retrofit instance held by
        // the Api singleton.
        return Api.getInstance().retrofit.create(APIService.class);
    }

    static void store(String key, Object value) {
        // Written against the Robolectric application, so any screen built afterwards reads the
        // value.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), key, value);
    }

    static <T> T pref(String key, T defaultValue) {
        // T follows the default's type; callers pass a String default for string keys such as
        // TOKEN and a Boolean one for flags.
        return SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, defaultValue);
    }

    /** Logs in on the stand-in and stores what the login screen stores (TOKEN, IS_USER, COMNAME, MOBILE). */
    static void login(boolean user, String name, String password) {
        LoginReqBody body = new LoginReqBody();
        body.grant_type = "password";
        body.client_id = "android";
        body.userType = user ? "user" : "enterprise";
        body.username = name;
        // The password goes out SM2-encrypted with the app's public key, as the login screen sends
        // it.
        body.password = SM2Utils.encrypt(SM2Utils.pubKey, password);
        // blockingFirst waits for the answer, so TOKEN is stored before getUserInfo below is
        // called.
        store("TOKEN", api().login(body).blockingFirst().data.access_token);
        store("IS_USER", user);
        store("COMNAME", name);
        MyEntity me = api().getUserInfo().blockingFirst().data;
        // A user account's mobile comes from personUserInfo and an enterprise account's from
        // enterpriseUserInfo.
        store("MOBILE", user ? me.personUserInfo.mobile : me.enterpriseUserInfo.mobile);
    }

    static View root(Activity activity) {
        // The decor view covers the whole window, so tag lookups also reach the title bar.
        return activity.getWindow().getDecorView();
    }

    static String title(Activity activity) {
        return ((TextView) tag(root(activity), "title_text")).getText().toString();
    }

    static View page(androidx.fragment.app.FragmentActivity activity, int index) {
        // index counts in the fragment manager's list; a value past its size throws
        // IndexOutOfBoundsException.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    static boolean shown(androidx.fragment.app.FragmentActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        // Shown means added and not hidden, as fragments switched by hide and show are.
        return fragment.isAdded() && !fragment.isHidden();
    }

    /** The text of a custom row's part: R.id.tv_title, tv_back (TextRightTextView) or edt_phone (TextTextLineView). */
    static String text(View root, String tag, int id) {
        return ((TextView) tag(root, tag).findViewById(id)).getText().toString();
    }

    static String value(View root, String tag) {
        // The right-hand text of a TextRightTextView row, such as the version number.
        return text(root, tag, R.id.tv_back);
    }

}
