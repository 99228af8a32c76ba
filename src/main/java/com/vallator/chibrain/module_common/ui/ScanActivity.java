/*
 * Runs a camera barcode scanner in a DecoratedBarcodeView and lets a button toggle the torch.
 * onInit wraps the view in a CaptureManager, configures it from the launching intent and starts
 * decoding. The activity lifecycle callbacks forward to the manager. bTorch mirrors the torch
 * state that the view reports, and the click handler reads it to choose between on and off.
 */
package com.vallator.chibrain.module_common.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.jakewharton.rxbinding2.view.RxView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.mes.mbap.utils.StatusBarUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

@Controller(ToolController.class)
public class ScanActivity extends BaseControllerActivity {
    @BindByTag("dbv")
    DecoratedBarcodeView dbv;
    @BindByTag("image_light")
    ImageView imageLight;
    private boolean bTorch;
    CaptureManager captureManager;

    @Override
    protected int getLayoutID() {
        return R.layout.ac_scan;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // dbv must already be bound from the layout when this runs, because the manager drives
        // that view.
        captureManager = new CaptureManager(this, dbv);
        Intent intent = getIntent();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        getController(ToolController.class).initController(this, "扫码");
        // Scan options come from the intent extras. A null intent passes null extras, and the
        // manager uses its own defaults.
        captureManager.initializeFromIntent(intent, intent != null ? intent.getExtras() : null);
        // Starts decoding. Handling of the decoded result stays inside CaptureManager.
        captureManager.decode();
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops taps within 200 ms of the last accepted one. For example, taps at 0,
        // 150 and 250 ms toggle only at 0 and 250.
        RxView.clicks(imageLight)
                .throttleFirst(200, TimeUnit.MILLISECONDS)//是否连续针对Activity中的控件是否连续点击
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //这里是控件的点击操作
                        if (bTorch) {
                            dbv.setTorchOff();

                        } else {
                            dbv.setTorchOn();

                        }
                    }
                });

        dbv.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                bTorch = true;
            }

            @Override
            public void onTorchOff() {
                bTorch = false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager must follow onResume, onPause and onDestroy so that the camera is opened and
        // released together with the activity.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ScanActivity", "-->onDestroy");
        captureManager.onDestroy();
    }
}
