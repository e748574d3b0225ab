/*
 * Decides where each link in the ad WebView goes, and reports page start, finish and errors to the
 * listener as progress 0 and 100 or onLoadError. Every navigation is taken over. Links containing
 * dtn:return call onReturn. Links on the server host or its subdomains load in the same view, or
 * through an UrlLoadTask for requesttask links. All others go to an ACTION_VIEW intent.
 */
package com.sydedor.AdPublisher.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydedor.AdPublisher.common.AdConfig;
import com.sydedor.AdPublisher.common.TaskStateStore;

/**
 * Web内容框架客户端对象
 */
class PageClient extends WebViewClient {
    final AdWebView webView;

    PageClient(AdWebView guestWeb) {
        webView = guestWeb;
    }

    // 判断url是否指向服务器主机(含其子域名)
    private static boolean isServerUrl(String url) {
        String serverHost = AdConfig.getServerHost();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(serverHost)) {
            return false;
        }
        String expected = Uri.parse(serverHost.contains("://") ? serverHost : "http://" + serverHost).getHost();
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(expected) || TextUtils.isEmpty(host)) {
            return false;
        }
        expected = expected.toLowerCase();
        host = host.toLowerCase();
        return host.equals(expected) || host.endsWith("." + expected);
    }

    // 使用异步方式获取url内容
    private void startUrlTask(String url) {
        new UrlLoadTask(PageClient.this).execute(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	if (webView.listener != null) {
			webView.listener.onProgressChanged(100);
		}
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    	if (webView.listener != null) {
			webView.listener.onProgressChanged(0);
			webView.listener.onPageStart();
		}
    }
    

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        if(webView.listener!=null){
            webView.listener.onLoadError(errorCode,description,failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url.contains("dtn:return")) {
            // 要求返回, 此为特殊要求
            if (webView.listener != null) {
                webView.listener.onReturn();
            }
            return true;
        }
        if (isServerUrl(url)) {
            // 网内
            if (url.toLowerCase().indexOf("requesttask") > -1) {
                // 异步读取
                if (TaskStateStore.getInstance(webView.getContext()).isRequesting(url)) {
                    // 同一个url已经处于读取状态
                    return true;
                }
                startUrlTask(url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }
        // 网外
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有应用能打开这个链接
            }
        }
        // Returning true in every branch means the WebView never follows a link by itself; server
        // pages are loaded with loadUrl above.
        return true;
    }

}
