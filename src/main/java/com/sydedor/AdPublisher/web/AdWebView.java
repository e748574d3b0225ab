/*
 * Enables JavaScript, attaches a PageClient and a ChromeClient built on this view, and exposes a
 * JSInterface whose handler is a WebMessageHandler on this view. Listener gathers the page events
 * the hosting screen must handle. The listener field is package-visible, so those helper classes
 * in this package can reach it.
 */
package com.sydedor.AdPublisher.web;

import android.content.Context;
import android.webkit.WebView;

import com.sydedor.AdPublisher.utils.JSInterface;

/**
 * 积分墙页面的 WebView: 连接 PageClient, ChromeClient, WebMessageHandler 和 JSInterface
 */
public class AdWebView extends WebView {

    /** 页面事件的接收者 */
    public interface Listener {
        void onProgressChanged(int progress);

        void onPageStart();

        void onLoadError(int errorCode, String description, String failingUrl);

        void onReturn();

        void showProgress(boolean show, String message);

        void onTaskResult(String url, String result);

        void onBackKey();
    }

    Listener listener;

    public AdWebView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new PageClient(this));
        setWebChromeClient(new ChromeClient(this));
        JSInterface jsInterface = new JSInterface(context);
        jsInterface.setHandler(new WebMessageHandler(this));
        // Page scripts reach the interface as window.dtn.
        addJavascriptInterface(jsInterface, "dtn");
    }
}
