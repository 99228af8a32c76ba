package com.vallator.chibrain.module_common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.chibrain.AppTestBase;
import com.vallator.common.view.base.activity.BaseActivity;
import com.vallator.common.view.view.loader.base.LoaderController;
import com.vallator.common.view.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.backend.Store;

/**
 * Helpers of the module_common screen tests: a logged-in account, screens, list rows, dialogs.
 */
public abstract class WebTestBase extends AppTestBase {

    /** Stores a live token of the seed account (e.g. 1001 zhangsan, 2001 shihua) as the app's TOKEN. */
    protected void login(String accountId) {
        Store.Session session = new Store.Session();
        session.token = "token-" + accountId;
        session.accountId = accountId;
        session.expires = Long.MAX_VALUE;
        synchronized (server.store()) {
            server.store().sessions.put(session.token, session);
        }
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "TOKEN", session.token);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intent(Class<?> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T tag(View root, String tag) {
        return (T) root.findViewWithTag(tag);
    }

    /** Clicks a row (or its child with the given id, 0 for the row) once the list has laid it out. */
    protected static void clickRow(RecyclerView list, int position, int childId) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    /** The text of the screen's loader box, or null when it is closed. */
    protected static String loaderMessage(Activity activity) {
        try {
            Field field = BaseActivity.class.getDeclaredField("loaderController");
            field.setAccessible(true);
            return ((LoaderController) field.get(activity)).getMessage();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses a button of the latest CommonDialog (dialog_positive / dialog_negtive). */
    protected static void dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
