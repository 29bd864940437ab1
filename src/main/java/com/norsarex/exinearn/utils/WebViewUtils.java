/*
 * Keeps one app-wide WebView that initWebView builds and reStartWebView replaces, with JavaScript
 * and DOM storage turned on. Its client keeps http and https navigation inside the view and passes
 * any other scheme to the system as an ACTION_VIEW intent started from the current activity. The
 * url of each page goes into pageUrl as the page starts loading. When a page whose scheme and
 * authority match BuildConfig.API_H5_URL finishes loading, write copies the stored login token,
 * token type and expiry from SpUtil into that page's localStorage. getWebView returns null until
 * initWebView has run once.
 */
package com.norsarex.exinearn.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsarex.baselib.constants.ActivitiesManager;
import com.norsarex.baselib.utils.SpUtil;
import com.norsarex.exinearn.BuildConfig;
import com.norsarex.exinearn.common.SpKey;

public class WebViewUtils {

    /**
     * The one shared instance, replaced on every initWebView call, so a caller holding an earlier
     * reference keeps the old view.
     */
    private static WebView webView;
    /** The page the web view is on, set as it starts loading. */
    private static volatile String pageUrl;

    /**
     * 初始化 webview
     */
    public static void initWebView(Context context) {

        webView = new WebView(context);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//此处可以设置你需要使用WebView与js进行交互
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setDefaultTextEncodingName("utf-8");//默认文本编码


        webSettings.setSupportZoom(false);//此处可设置能否缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);//此处可设置会对页面进行自适应缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setUseWideViewPort(true);//此处可设置尺寸适配
        webSettings.setNeedInitialFocus(false);  //设置automatic focusing a textbox.
        webSettings.setLoadWithOverviewMode(true);
        // Text autosizing is used on releases after KitKat; older releases fall back to the
        // single-column layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Applies only on releases above LOLLIPOP; on those, an https page may not load http
        // subresources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {     //android 5.0 以上 默认不支持Mixed Content
            //Mixed Content 即 https 的页面加载 http 的内容，不允许
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Decides where each navigation goes and drives the token hand-off through the page start
        // and finish callbacks.
        webView.setWebViewClient(new WebViewClient() {//WebViewClient 帮助WebView 处理各种通知 请求事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // The request url is only read on Lollipop and later; on older releases the
                // framework's default decision from super is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    // Only http and https stay in the view. Returning false on Oreo and later lets
                    // the WebView load the url itself; on older releases the url is loaded
                    // explicitly and true stops the default handling.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            return false;
                        } else {
                            view.loadUrl(request.getUrl().toString());
                            return true;
                        }
                    } else {
                        try {
                            // 以下固定写法
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(request.getUrl().toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The current activity starts the intent. If no app handles the
                            // scheme, ActivityNotFoundException is caught and only logged, and the
                            // navigation is still consumed because true is returned below.
                            ActivitiesManager.currentActivity().startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return false;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } else {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivitiesManager.currentActivity().startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at start, so isOnAppPage reflects a page that is still loading; the
                // field is volatile so a read from another thread sees the latest write.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The token is written only once a page has finished loading, and only for app
                // pages; pages on any other host get nothing.
                if (isAppPage(url)) write(view);
            }
        });

    }

    /**
     * Sets appToken, appTokenType and tokenExpiresAt in localStorage. A missing token or type is
     * written as an empty string and a missing expiry as 0. KitKat and later use
     * evaluateJavascript; older releases run javascript: urls instead.
     */
    private static void write(WebView view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("window.localStorage.setItem('appToken','" +
                            SpUtil.get().getString(SpKey.INSTANCE.getTOKEN(), "") + "');",
                    null);
            view.evaluateJavascript("window.localStorage.setItem('appTokenType','" +
                            SpUtil.get().getString(SpKey.INSTANCE.getTOKEN_TYPE(), "") + "');",
                    null);
            view.evaluateJavascript("window.localStorage.setItem('tokenExpiresAt','" +
                            SpUtil.get().getInt(SpKey.INSTANCE.getTOKEN_EXPIRESAT(), 0) + "');",
                    null);
        } else {
            view.loadUrl("javascript:(function(){" +
                    "window.localStorage.setItem('appToken','" +
                    SpUtil.get().getString(SpKey.INSTANCE.getTOKEN(), "") + "')" +
                    "})()");
            view.loadUrl("javascript:(function(){" +
                    "window.localStorage.setItem('appTokenType','" +
                    SpUtil.get().getString(SpKey.INSTANCE.getTOKEN_TYPE(), "") + "')" +
                    "})()");
            view.loadUrl("javascript:(function(){" +
                    "window.localStorage.setItem('tokenExpiresAt','" +
                    SpUtil.get().getInt(SpKey.INSTANCE.getTOKEN_EXPIRESAT(), 0) + "')" +
                    "})()");

            // The page loads again once the three values are in localStorage.
            view.reload();
        }

    }

    /**
     * Whether the url is one of the app's own H5 pages (BuildConfig.API_H5_URL's scheme and host),
     * the only pages that are given the login token.
     */
    public static boolean isAppPage(String url) {
        // A null url is parsed as an empty string, which has no scheme, so the equals check fails
        // and false is returned. Authority includes the port, so the same host on a different port
        // does not count, and neither does the same host over http when API_H5_URL uses https.
        Uri page = Uri.parse(url == null ? "" : url);
        Uri h5 = Uri.parse(BuildConfig.API_H5_URL);
        return h5.getScheme().equals(page.getScheme()) && h5.getAuthority().equals(page.getAuthority());
    }

    /**
     * Whether the page the web view is on is one of the app's own H5 pages.
     */
    public static boolean isOnAppPage() {
        // Returns false before any page has started, since pageUrl is still null then.
        return isAppPage(pageUrl);
    }

    public static WebView getWebView() {
        return webView;
    }

    /**
     * Stops the old view, clears its form data and history and drops the reference before a new
     * view is built; if there is no view yet, it simply initializes one.
     */
    public static void reStartWebView(Context context) {
        if (webView != null) {
            webView.stopLoading();
            webView.clearFormData();
            webView.clearHistory();
            webView = null;
        }

        initWebView(context);
    }

}
