package com.vallator.mes.sb2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vallator.common.view.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The EM55 back clip of a T55: its model (the first line of the aw9523 GPIO node, "81" for the
 * thermometer clip) and the hall-sensor broadcasts sent when it is attached or removed.
 */
public class BaseEM55Util {
    private static BroadcastReceiver hallReceiver;

    public static synchronized void setupUHFServices(Context context) {
        if (hallReceiver != null) {
            return;
        }
        hallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.i("EM55 back clip: " + intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hall.success");
        filter.addAction("com.geomobile.hallremove");
        Context app = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(hallReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            app.registerReceiver(hallReceiver, filter);
        }
    }

    /** The clip's model, or null when no clip can be read. */
    public static String getEM55Model() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/misc/aw9523/gpio"))) {
            String model = reader.readLine();
            return model == null ? null : model.trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void release(Context context) {
        if (hallReceiver != null) {
            context.getApplicationContext().unregisterReceiver(hallReceiver);
            hallReceiver = null;
        }
    }
}
