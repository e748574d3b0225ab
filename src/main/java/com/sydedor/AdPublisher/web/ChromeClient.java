/*
 * Forwards each page-load progress value from the WebView to the AdWebView's listener, when one is
 * set, before the default handling.
 */
package com.sydedor.AdPublisher.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * wv配套对象
 */
class ChromeClient extends WebChromeClient {
    final AdWebView webView;

    ChromeClient(AdWebView guestWeb) {
        webView = guestWeb;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	if (webView.listener != null) {
			webView.listener.onProgressChanged(newProgress);
		}
        super.onProgressChanged(view, newProgress);

    }
}
