/*
 * Opens the web screen with a URL and title after signing in, and checks what it loaded and the
 * cookie it set. It also checks the JavaScript and window settings and that its chrome client
 * confirms alerts. It then calls the page bridge from a background thread with share JSON, waits
 * for the share button to show, and presses the dialog's positive button. The link ends up on the
 * clipboard.
 */
package com.vallator.chibrain.module_common;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallator.chibrain.module_common.ui.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses WebTestBase for starting the screen from extras and for pressing dialog buttons.
 */
public class WebActivityTest extends WebTestBase {

    @Test
    public void cookieBridgeAndShare() throws InterruptedException {
        signIn("1001");
        String url = "https://portal.example/h5/#/onlineclassList?token=token-1001";
        WebActivity activity = start(WebActivity.class, intent(WebActivity.class, "WEB_URL", url, "WEBVIEWTITLE", "知识培训"));
        WebView webView = activity.findViewById(R.id.webview);
        // The URL from the WEB_URL extra is loaded unchanged, fragment and query included.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The cookie for that URL must carry the same token text the URL's query carries.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token-1001"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A new-window link opens in this view, and an alert is answered so the page goes on.
        assertFalse(webView.getSettings().supportMultipleWindows());
        // A JsResult with an empty receiver; getResult turns true only once the client confirms
        // the alert.
        JsResult alert = new JsResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, url, "好", alert);
        assertTrue(alert.getResult());

        View share = activity.findViewById(R.id.tv_right);
        // Sharing stays hidden until the page sends share data through the bridge.
        assertEquals(View.GONE, share.getVisibility());
        // The bridge is registered under the name zzmobilejs; it is cast to the activity's inner
        // class so the test can call it directly.
        WebActivity.WebViewUtils bridge = (WebActivity.WebViewUtils) shadowOf(webView).getJavascriptInterface("zzmobilejs");
        // The page calls the bridge on a thread of its own.
        Thread page = new Thread(() -> bridge.getShareMessage("{\"id\":\"1\",\"title\":\"课程\",\"content\":\"好课\",\"url\":\"https://portal.example/c/1\"}"));
        page.start();
        // join only waits for the bridge call to return; the button's visibility may change after
        // that, so it is polled for.
        page.join();
        waitUntil(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString()
                .contains("https://portal.example/c/1"));
        // The positive button copies the shared link to the clipboard as plain text.
        dialogButton(R.id.dialog_positive);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://portal.example/c/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
