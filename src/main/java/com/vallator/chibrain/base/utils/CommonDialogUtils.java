/*
 * Builds the app's dialogs from CommonDialog. The update dialog can lead to an apk download on an
 * IO thread, where the bytes are saved to the app's download folder while a progress dialog is
 * updated. Back on the main thread, the saved file is handed to the package installer through the
 * app's FileProvider. The share dialog copies a link to the clipboard and then tells the listener.
 */
package com.vallator.chibrain.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.vallator.chibrain.base.entity.VersionEntity;
import com.vallator.chibrain.base.listener.ShareListener;
import com.vallator.chibrain.base.network.BrainHttpClient;
import com.vallator.chibrain.base.network.model.MessageEntity;
import com.vallator.chibrain.base.view.CommonDialog;
import com.vallator.common.view.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The app's dialogs built on CommonDialog: new version, one message, share a page.
 */
public class CommonDialogUtils {

    /**
     * The new version from the version check: its remark, "update" and, unless the update is
     * forced, "later". Updating downloads the apk at headerValue and opens the installer.
     */
    public static void showUpdateDialog(Activity activity, Context context, VersionEntity entity, ProgressDialog progressDialog) {
        CommonDialog dialog = new CommonDialog(context);
        // With a forced update, back and outside taps cannot dismiss the dialog.
        dialog.setCancelable(!entity.forceUpdate);
        // When single is set, the "later" button is hidden, so a forced update offers only the
        // update.
        dialog.setTitle("发现新版本 v" + entity.edition).setMessage(entity.remark)
                .setPositive("立即更新").setNegative("以后再说").setSingle(entity.forceUpdate)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        downloadApk(activity, entity.headerValue, progressDialog);
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private static void downloadApk(Activity activity, String url, ProgressDialog progressDialog) {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The apk is written to the same name each time, which overwrites any earlier download.
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The map step runs save on the IO scheduler. The subscribers then run on the main thread,
        // where the installer can be started and the dialogs touched.
        BrainHttpClient.downloadFileWithDynamicUrlAsync(url)
                .observeOn(Schedulers.io())
                .map(body -> save(body, apk, progressDialog))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    progressDialog.dismiss();
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file),
                                    "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(install);
                }, throwable -> {
                    progressDialog.dismiss();
                    ToastUtils.show(activity, "下载失败，请稍后重试");
                });
    }

    private static File save(ResponseBody body, File apk, ProgressDialog progressDialog) throws IOException {
        // contentLength is -1 when the server sends no length, so total can be zero or negative.
        long total = body.contentLength(), done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // A percentage is shown only when the total is known. For example, 4,000,000 of
                // 8,000,000 bytes gives 50.
                if (total > 0) progressDialog.setProgress((int) (done * 100 / total));
            }
        }
        return apk;
    }

    /** One message of the message centre: its title and content, with a single "OK". */
    public static void showMessageDialog(Context context, MessageEntity.DataDTO message) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(message.title).setMessage(message.content).setPositive("知道了").setSingle(true)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shares a page: shows its title, summary and link, and "copy link" puts the link on the
     * clipboard and tells the listener.
     */
    public static void showShareDialog(Activity activity, ShareListener listener, String url, String content, String title) {
        CommonDialog dialog = new CommonDialog(activity);
        // A null summary leaves only the link. Otherwise the summary comes first, then a line
        // break, then the link.
        dialog.setTitle(title).setMessage((content == null ? "" : content + "\n") + url)
                .setPositive("复制链接").setNegative("取消")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The page title becomes the clip's label, and the link is its text.
                        clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                        dialog.dismiss();
                        // The listener is told after the link has been copied and the dialog
                        // closed.
                        if (listener != null) listener.onResult(url);
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }
}
