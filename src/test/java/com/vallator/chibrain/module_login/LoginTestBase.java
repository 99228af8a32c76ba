package com.vallator.chibrain.module_login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallator.chibrain.AppTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Typing, clicking and picking on the login and registration screens, found by android:tag.
 */
abstract class LoginTestBase extends AppTestBase {

    static void tick(View root, String tag) {
        ((CheckBox) root.findViewWithTag(tag)).setChecked(true);
    }

    static String text(View root, String tag) {
        return ((TextView) root.findViewWithTag(tag)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** Lets the 1 s debounce of the live checks run. */
    static void afterDebounce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Opens the picker of a TextEditLineViewBack, turns the wheel to index and confirms. */
    static void pick(View root, String tag, int index) {
        edit(root, tag).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a visible view under root shows exactly this text (e.g. the loader box). */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The SMS code the stand-in sent to mobile, once it has. */
    String smsCode(String mobile) {
        waitUntil(() -> server.lastSmsCode(mobile) != null);
        return server.lastSmsCode(mobile);
    }

    static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
