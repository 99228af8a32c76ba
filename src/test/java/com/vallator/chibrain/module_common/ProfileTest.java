/*
 * Checks the profile screen for a personal and an enterprise account, and the avatar change: the
 * action sheet, the gallery pick request, a picked file fed back as the result, and the upload's
 * outcome on the server and in the loader message. The last test drives UpLoadPresenter directly
 * with recording views. It checks that a detached view gets no callback and that losing the server
 * after an upload raises no undeliverable RxJava error. Picked images are copied from the default
 * avatar resource into the cache directory.
 */
package com.vallator.chibrain.module_common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallator.chibrain.base.R;
import com.vallator.chibrain.base.network.contract.UpLoadContract;
import com.vallator.chibrain.base.network.model.UploadImageEntity;
import com.vallator.chibrain.base.presenter.UpLoadPresenter;
import com.vallator.chibrain.base.view.ActionSheet;
import com.vallator.chibrain.module_common.ui.UserInfoActivity;
import com.vallator.mes.mbap.network.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3 the profile (personal and enterprise) and C4 a new avatar from the gallery. */
public class ProfileTest extends SettingsTestBase {

    /**
     * Starts the profile screen and waits for the tv_username row to show username, the sign that
     * the user info has loaded.
     */
    private static UserInfoActivity openProfile(String username) {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitUntil(() -> value(root(info), "tv_username").equals(username));
        return info;
    }

    @Test
    public void profileShowsPersonalOrEnterpriseRows() {
        login(true, "zhangsan", "Zs@123456");
        UserInfoActivity personal = openProfile("zhangsan");
        assertEquals("个人信息", title(personal));
        View person = root(personal);
        assertEquals("张三", value(person, "tv_name"));
        assertEquals("138****0001", value(person, "tv_phone"));
        assertEquals("男", value(person, "tv_sex"));

        // Logging in again as the enterprise account switches the same screen to the enterprise
        // rows.
        login(false, "shihua", "Sh@123456");
        UserInfoActivity enterprise = openProfile("示例石化有限公司");
        assertEquals("企业信息", title(enterprise));
        View company = root(enterprise);
        // For an enterprise the tv_phone row is retitled, and the tv_company row carries the
        // unmasked mobile.
        assertEquals("法定代表人", text(company, "tv_phone", R.id.tv_title));
        assertEquals("手机号", text(company, "tv_company", R.id.tv_title));
        assertEquals("13900000001", value(company, "tv_company"));
    }

    @Test
    public void avatarFromGalleryIsUploadedAndSet() throws Exception {
        login(true, "zhangsan", "Zs@123456");
        UserInfoActivity info = openProfile("zhangsan");
        // right_back opens the ActionSheet fragment tagged "actionSheet".
        click(root(info), "right_back");
        ActionSheet sheet = (ActionSheet) info.getSupportFragmentManager().findFragmentByTag("actionSheet");
        // The buttons sit in the first child of the dialog's content view; the first is the camera
        // button and the second starts the gallery pick.
        ViewGroup buttons = (ViewGroup) sheet.getDialog().findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        assertEquals("拍照", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(1).performClick();
        // The sheet must be removed before the pick request is checked.
        waitUntil(() -> !sheet.isAdded());
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The gallery's answer: a picture, then (a failed upload) an empty file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/default_avarter.png"), picture.toPath());
        // The result hands back a file URI; the screen uploads it, and the server's user info then
        // shows an avatar URL under "stub/files/".
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil(() -> "图片上传成功".equals(loaderMessage(info)));
        // String.valueOf turns a null avatar URL into "null", so the check keeps polling instead
        // of throwing.
        waitUntil(() -> String.valueOf(api().getUserInfo().blockingFirst().data.personUserInfo.userAvatarURL).contains("stub/files/"));

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        assertTrue(empty.createNewFile());
        // A zero-length file makes the upload fail and shows the failure message.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        waitUntil(() -> "图片上传失败，请重新上传".equals(loaderMessage(info)));
    }

    @Test
    public void uploadAnswersOnlyAnAttachedViewAndOutlivesALostServer() throws Exception {
        login(true, "zhangsan", "Zs@123456");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/default_avarter.png"), picture.toPath());
        List<String> left = new ArrayList<>(), stayed = new ArrayList<>();
        // This presenter is detached right after its upload starts, so its view must record
        // nothing.
        UpLoadPresenter leaving = upLoad(left, () -> { });
        leaving.upLoadImage(picture);
        leaving.detachView();
        upLoad(stayed, () -> { }).upLoadImage(picture);
        waitUntil(() -> !stayed.isEmpty());
        // Waiting until OkHttp's dispatcher has no running calls lets the detached upload finish
        // before left is checked as empty.
        waitUntil(() -> ((OkHttpClient) Api.getInstance().retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        assertEquals(Arrays.asList("uploaded"), stayed);
        assertEquals(new ArrayList<String>(), left);

        // The server goes away between the upload and the head photo request.
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver to the global handler; collecting them shows
        // whether the request that fails after server.stop reached it.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            List<String> calls = new ArrayList<>();
            // The success callback stops the server, so any request the presenter makes after the
            // upload fails.
            upLoad(calls, server::stop).upLoadImage(picture);
            waitUntil(() -> !calls.isEmpty());
            // Idles the main looper every 20 ms for up to a second, stopping early if an error
            // arrives.
            for (long end = System.currentTimeMillis() + 1000; errors.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // Resetting the handler to null restores RxJava's default for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * Builds a presenter whose attached view records "uploaded" or "failed" in calls and runs
     * onUploaded after a success.
     */
    private static UpLoadPresenter upLoad(List<String> calls, Runnable onUploaded) {
        UpLoadPresenter presenter = new UpLoadPresenter();
        presenter.attachView(new UpLoadContract.View() {
            @Override public void upLoadImageSuccess(UploadImageEntity entity) { calls.add("uploaded"); onUploaded.run(); }
            @Override public void upLoadImageFailed(String msg) { calls.add("failed"); }
        });
        return presenter;
    }
}
