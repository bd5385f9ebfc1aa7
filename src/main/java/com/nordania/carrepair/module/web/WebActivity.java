/*
 * In-app browser that loads an address passed in the intent, or a default portal address, inside a
 * WebView. The page title is shown in the header, and a loading indicator is shown and hidden
 * around each page load. Both the header back icon and the hardware back key walk back through the
 * WebView history before closing the screen. configWebSettings is a static helper, so the same
 * settings can be applied to any WebView. onDestroy blanks, detaches and destroys the WebView.
 */
package com.nordania.carrepair.module.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.mj.library.base.BasePresenter;

public class WebActivity extends IBaseActivity<BasePresenter> {


    /**
     * Intent extra key for the page address, read in handleExtras.
     */
    public static final String EXTRA_URL = "WebActivity_URL";
    private ImageView backView;
    private TextView titleView;
    private WebView webView;

    /**
     * Used only when the intent has no extras bundle. If a bundle exists without EXTRA_URL,
     * getString returns null and replaces this default.
     */
    private String url = "https://www.portal.example/";

    @Override
    protected void handleExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            url = args.getString(EXTRA_URL);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        backView = findViewById(R.id.web_title_back);
        titleView = findViewById(R.id.web_title);
        webView = findViewById(R.id.web_webView);
    }

    @Override
    protected void initData() {
        // Settings are applied before loadUrl, so the first page already runs with JavaScript, DOM
        // storage and the extended user agent.
        configWebSettings(webView);
        webView.loadUrl(url);
        // Each load, client and progress call is mirrored to VdsAgent so the analytics SDK can
        // track the WebView.
        VdsAgent.loadUrl(webView, url);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Mirrors onKeyDown: step back in history when possible, otherwise close the
                // activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
//在此调用view的loadUrl方法以保证url在本控件显示
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                // Returning true tells the WebView the navigation was handled here, because the
                // URL was already loaded into this same view.
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Fires with the loaded page's document title, so the header follows each
                // navigation.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // showLoading and hideLoading bracket every page load, including in-page
                // navigations that start a new page.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check and the null assignment at the end mean the teardown runs at most once.
        if (webView != null) {
            String mimeType = "text/html";
            String encoding = "utf-8";
            // Loading blank content and clearing history stops the current page. The view is then
            // removed from its parent before destroy(), so it no longer sits in the view
            // hierarchy.
            webView.loadDataWithBaseURL(null, "", mimeType, encoding, null);
            VdsAgent.loadDataWithBaseURL(webView, null, "", mimeType, encoding, null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //覆盖手机的返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Returning true consumes the back key, so the activity stays open while there is
            // history.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 配置WebView
     */
    public static void configWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http subresources on https pages. This setting exists only from Lollipop,
            // hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with setUseWideViewPort, pages are laid out at their declared viewport width
        // and zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // Needed for pages that use localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        //关闭内置缩放
        webSettings.setBuiltInZoomControls(false);
        //文字缩放固定为100%
        webSettings.setTextZoom(100);

        //设置缓存大小,10M
        webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        //设置缓存启用
        webSettings.setAppCacheEnabled(true);
        // 禁止WebView使用File协议访问本地文件系统内容，设置false这将禁止加载file://URL。
        // 但不会阻止访问android_asset或android_res中的文件或资源。
        // 另外，即使禁用此功能，assets和resources仍可以通过特殊的file://URL访问。
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 不保存密码
        webSettings.setSavePassword(false);
        //设置UA
        String ua = webSettings.getUserAgentString();
        // Keeps the system user agent and appends the "ycyp/" token with no space before it.
        webSettings.setUserAgentString(ua + "ycyp/");

        // 设置打开网页图片
        webSettings.setLoadsImagesAutomatically(true);
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void initObserver() {

    }

}
