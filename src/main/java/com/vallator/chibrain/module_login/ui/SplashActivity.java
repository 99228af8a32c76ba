/*
 * Shows the splash layout with a tinted status bar, then after a three-second delay routes to the
 * "LOGIN" screen and closes itself. The pending task lives on a Handler so that onDestroy can
 * cancel it.
 */
package com.vallator.chibrain.module_login.ui;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.annotation.BindByTag;
import com.vallator.chibrain.module_login.IntentRouter;
import com.vallator.chibrain.module_login.R;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

public class SplashActivity extends BaseControllerActivity {

    private Handler handler;

    @BindByTag("image_logo")
    ImageView image_logo;
    @BindByTag("image_name")
    ImageView image_name;
    @BindByTag("splash_slogan_che")
    TextView splash_slogan_che;

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);

        Runnable runnable = new Runnable() {
            public void run() {
                IntentRouter.go(context, "LOGIN");
                // Finishing takes the splash off the back stack, so pressing Back on the login
                // screen does not come back here.
                finish();
            }
        };
        // Created without a Looper argument, so it binds to the Looper of the thread that calls
        // initView.
        handler = new Handler();
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed before the three seconds pass: the login screen does not open.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }
}
