/*
 * Tests the path from scan to web login. MainActivity's scan button starts ScanActivity for a
 * result, and a decode is injected through the barcode view's private callback. The result goes
 * back to MainActivity, which moves the server's web-login uuid to "scanned" and starts
 * WebLoginActivity, where confirm or cancel sets the final state. The second test covers a
 * cancelled scan, an unknown code, confirming a uuid this account never scanned, and cancelling a
 * scanned one. State is read from the server through webLoginState.
 */
package com.vallator.chibrain.module_common;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.vallator.chibrain.home.ui.MainActivity;
import com.vallator.chibrain.module_common.ui.ScanActivity;
import com.vallator.chibrain.module_common.ui.WebLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan (C14) and web login (C15): the home scan button, ScanActivity with the decode result handed
 * to its capture (the camera stand-in), MainActivity's result handling and WebLoginActivity.
 */
public class ScanActivityTest extends WebTestBase {
    /**
     * Set by openMain, which signs in account 1001.
     */
    private MainActivity main;

    /** Taps the home scan button and returns the scan request MainActivity started for result 100. */
    private Intent scanRequest() {
        tag(main.getRootView(), "image_scan").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        assertEquals(ScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The request also stands in the list of plain starts.
        assertEquals(request.intent, shadowOf(main).getNextStartedActivity());
        return request.intent;
    }

    /**
     * Reads a private field declared on cls itself, so a field of a superclass is read by naming
     * that class, as with BarcodeView below.
     */
    private static Object field(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private void openMain() {
        signIn("1001");
        main = start(MainActivity.class, intent(MainActivity.class));
        waitUntil(() -> tag(main.getRootView(), "image_scan") != null);
    }

    @Test
    public void scanTorchThenConfirmWebLogin() throws Exception {
        openMain();
        Intent request = scanRequest();
        // The beep is turned off in the request before ScanActivity starts with it.
        request.putExtra(Intents.Scan.BEEP_ENABLED, false);
        ScanActivity scan = start(ScanActivity.class, request);
        // The capture asks for the camera on resume; taken off here, so only WEBLOGIN is awaited below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(scan).getNextStartedActivity().getAction());
        tag(scan.getRootView(), "image_light").performClick();
        // Each tap on image_light flips bTorch, which is read by reflection.
        assertTrue((Boolean) field(ScanActivity.class, scan, "bTorch"));
        Thread.sleep(250);
        tag(scan.getRootView(), "image_light").performClick();
        assertTrue(!(Boolean) field(ScanActivity.class, scan, "bTorch"));

        String uuid = server.createWebLoginUuid();
        // The decoded text is the uuid; calling the private callback hands it over as a QR result,
        // as the camera's decoder would.
        BarcodeView barcodeView = ((DecoratedBarcodeView) tag(scan.getRootView(), "dbv")).getBarcodeView();
        ((BarcodeCallback) field(BarcodeView.class, barcodeView, "callback"))
                .barcodeResult(new BarcodeResult(new Result(uuid, null, null, BarcodeFormat.QR_CODE), null));
        waitUntil(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // MainActivity gets the scan's own result intent; the server state turns "scanned" and
        // WebLoginActivity is started with the uuid.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        waitUntil(() -> "scanned".equals(server.webLoginState(uuid)));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uuid, next.getStringExtra("WEBLOGIN"));
        WebLoginActivity login = start(WebLoginActivity.class, next);
        tag(login.getRootView(), "tv_login").performClick();
        // The loader message shows as soon as tv_login is tapped, before the confirm answers.
        assertEquals("登录中", loaderMessage(login));
        waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("confirmed", server.webLoginState(uuid));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledScanUnknownUuidAndFailedConfirm() {
        openMain();
        // A cancelled result with no data starts nothing.
        shadowOf(main).receiveResult(scanRequest(), Activity.RESULT_CANCELED, null);
        waitUntil(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The server does not know "unknown", so its expired-code toast shows.
        shadowOf(main).receiveResult(scanRequest(), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "unknown"));
        waitUntil(() -> "二维码已失效，请刷新二维码".equals(ShadowToast.getTextOfLatestToast()));

        // A uuid this account never scanned cannot be confirmed.
        WebLoginActivity login = start(WebLoginActivity.class, intent(WebLoginActivity.class, "WEBLOGIN", server.createWebLoginUuid()));
        // A fresh uuid was never scanned by this account, so confirming it fails and the screen
        // closes.
        tag(login.getRootView(), "tv_login").performClick();
        waitUntil(() -> "扫码登录失败，请刷新二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isFinishing());

        // A scanned one can be cancelled.
        String uuid = server.createWebLoginUuid();
        // State and account are set by hand under the store lock to match the signed-in account
        // 1001.
        synchronized (server.store()) {
            server.store().webLogins.get(uuid).state = "scanned";
            server.store().webLogins.get(uuid).accountId = "1001";
        }
        login = start(WebLoginActivity.class, intent(WebLoginActivity.class, "WEBLOGIN", uuid));
        tag(login.getRootView(), "tv_cancel").performClick();
        waitUntil(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("cancelled", server.webLoginState(uuid));
    }
}
