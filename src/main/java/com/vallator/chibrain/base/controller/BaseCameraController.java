/*
 * Starts the camera or gallery on the screen that owns this controller and turns the result into
 * one picture file. init must run first, because startCamera and onActivityResult both use the
 * file it sets. The host screen's permission and activity results must reach
 * onRequestPermissionsResult and onActivityResult here, or nothing comes back. A denied camera
 * permission ends the flow silently, and a granted one restarts it.
 */
package com.vallator.chibrain.base.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.vallator.chibrain.base.listener.OnSuccessListener;
import com.vallator.common.view.base.controller.BaseViewController;
import com.vallator.common.view.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera app or the gallery into the file given to init, and hands that
 * file to the success listener. The camera writes to the file through the app's FileProvider
 * (authority: package name + ".fileprovider"); a gallery pick is copied into it.
 */
public class BaseCameraController extends BaseViewController {
    /**
     * These request codes mark both the permission request and the activity result, so each
     * callback knows which flow it belongs to.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    private static final int REQUEST_GALLERY = 0x1102;
    private File file;
    private OnSuccessListener<File> onSuccessListener;

    public BaseCameraController(View rootView) {
        super(rootView);
    }

    /** The folder (made if missing) and the name of the picture's file. */
    public void init(String dirPath, String fileName) {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked, so a folder that already exists passes through the
        // same way.
        dir.mkdirs();
        file = new File(dir, fileName);
    }

    public void setOnSuccessListener(OnSuccessListener<File> onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public void startCamera() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, since the cast is needed for the permission request
            // and for startActivityForResult.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // The old picture is removed first, so that file.exists() after the result shows a new
        // photo was written and not a stale one.
        file.delete();
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void startGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or no listener to hand the file to, ends here without touching the
        // file.
        if (resultCode != Activity.RESULT_OK || onSuccessListener == null) {
            return;
        }
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try (InputStream in = context.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop copies the picked image in 8 KB chunks until read returns -1 at the end
                // of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // If reading or writing fails, the user sees a toast and the listener is not
                // called.
                ToastUtils.show(context, "图片读取失败");
                return;
            }
            onSuccessListener.onSuccess(file);
        } else if (requestCode == REQUEST_CAMERA && file.exists()) {
            onSuccessListener.onSuccess(file);
        }
    }
}
