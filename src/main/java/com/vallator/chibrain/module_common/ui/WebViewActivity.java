/*
 * Loads one URL into a WebView and sets the screen title through ToolController. The title comes
 * from the intent or, failing that, from each title the page reports. The back key walks the page
 * history before it closes the screen.
 */
package com.vallator.chibrain.module_common.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.annotation.BindByTag;
import com.app.annotation.Controller;
import com.vallator.chibrain.base.controller.ToolController;
import com.vallator.chibrain.module_common.R;
import com.vallator.common.BaseConstant;
import com.vallator.common.view.base.activity.BaseControllerActivity;
import com.vallator.common.view.util.StatusBarUtils;

/**
 * The in-app browser of the WEBVIEW route: shows the page at extra WEB_URL under the title
 * WEBVIEWTITLE (or the page's own title when none is given). Links open inside it.
 */
@Controller(ToolController.class)
public class WebViewActivity extends BaseControllerActivity {
    @BindByTag("webview")
    WebView webView;

    private String title;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorPrimary);
        // This is null when the caller passes no title; initController then gets null first and a
        // real title later from onReceivedTitle.
        title = getIntent().getStringExtra("WEBVIEWTITLE");
        getController(ToolController.class).initController(this, title);
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts and DOM storage are off by default in WebView and are switched on here for pages
        // that need them.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // This fires for each page loaded, so when no title was given the shown title
                // follows navigation; a given title is never replaced.
                if (TextUtils.isEmpty(title)) {
                    getController(ToolController.class).initController(WebViewActivity.this, pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(BaseConstant.WEB_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
