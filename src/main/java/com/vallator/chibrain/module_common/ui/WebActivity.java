/*
 * Shows the page named by the "WEB_URL" intent extra in a WebView, after storing a cookie that
 * carries the saved "TOKEN" preference for that same URL. The view's client keeps every link
 * inside this view, and its chrome client copies the page title and load progress into the header.
 * Page scripts reach the activity through a bridge registered as "zzmobilejs": getShareMessage
 * parses share data into webShareEntity and reveals the right-hand button, whose click opens the
 * share dialog with that data. The back button walks the page history before it closes the screen.
 */
package com.vallator.chibrain.module_common.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallator.chibrain.base.BrainApplication;
import com.vallator.chibrain.base.network.model.WebShareEntity;
import com.vallator.chibrain.base.utils.CommonDialogUtils;
import com.vallator.chibrain.base.utils.NetWorkUtils;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.view.util.SharedPreferencesUtils;
import com.vallator.common.view.util.StatusBarUtils;
import com.vallator.mes.mbap.utils.GsonUtil;

public class WebActivity extends Activity {

    ImageView leftBtn;
    TextView titleText;
    WebView webView;
    ProgressBar pbProgress;
    WebSettings mWebSettings;
    TextView tvRight;
    private String titleFrom;
    /**
     * Written only by the bridge's getShareMessage and read by the right-hand button's click
     * listener; a later message replaces the earlier entity.
     */
    public WebShareEntity webShareEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_webview_test);
        webView = findViewById(R.id.webview);
        titleText = findViewById(R.id.title);
        leftBtn = findViewById(R.id.img_back);
        pbProgress = findViewById(R.id.pb_progress);
        tvRight = findViewById(R.id.tv_right);

        mWebSettings = webView.getSettings();

        titleFrom = getIntent().getStringExtra("WEBVIEWTITLE");
        // The cookie is set for the exact URL loaded further down, and before that load, so it
        // goes out with the first request; an unset preference gives the default empty string.
        String cookie = "access_token = " + SharedPreferencesUtils.getParam(WebActivity.this, "TOKEN", "");
        CookieManager.getInstance().setCookie(getIntent().getStringExtra("WEB_URL"), cookie);
        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        NetWorkUtils.netStatus(this);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 能适应屏幕，初试化设置自适应所有分辩率
        mWebSettings.setLoadWithOverviewMode(true);
        //显示图片
        mWebSettings.setBlockNetworkImage(false);
        //不支持多窗口：没有onCreateWindow，新窗口的链接在本窗口打开
        mWebSettings.setSupportMultipleWindows(false);
        //使用宽视角
        mWebSettings.setUseWideViewPort(true);
        //适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启js
        mWebSettings.setJavaScriptEnabled(true);
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);
        //缓存适配
        mWebSettings.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
        //支持自动加载
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        //缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true); //设置可以访问文件
        mWebSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Only methods marked @JavascriptInterface become callable from page script; the bridge is
        // added before loadUrl so the first page already sees it.
        webView.addJavascriptInterface(new WebViewUtils(), "zzmobilejs");//提供接口，让前端调用
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the WebView history first; the activity finishes only once
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the share data last sent by the page; in this code only getShareMessage
                // makes this button visible.
                CommonDialogUtils.showShareDialog(WebActivity.this, BrainApplication.umShareListener, webShareEntity.url, webShareEntity.content, webShareEntity.title);
            }
        });

    }

    /**
     * A non-static inner class, so bridge calls can reach the activity's views and its
     * webShareEntity field.
     */
    public class WebViewUtils {
        private static final String TAG = "WebViewUtils";

        @JavascriptInterface
        public void getClient(String message){
        }

        @JavascriptInterface
        public void getShareMessage(String message){
            Log.i("haihai", "html调用客户端:" + message);
            // The bridge runs on the WebView's own thread; views change on the UI thread.
            runOnUiThread(() -> tvRight.setVisibility(View.VISIBLE));
            // The message is JSON that Gson maps onto WebShareEntity, supplying the url, content
            // and title the share dialog reads.
            webShareEntity = GsonUtil.gsonToBean(message, WebShareEntity.class);

        }

    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Loading the URL here and returning true keeps every navigation in this WebView
            // instead of handing it to another app.
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The page waits for the answer, so the alert is confirmed at once.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the header text each time a title arrives.
            titleText.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed through unscaled.
            pbProgress.setProgress(newProgress);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy frees the WebView's native resources; it runs after super.onDestroy, and the
        // field is cleared afterwards.
        webView.destroy();
        webView = null;
    }
}
