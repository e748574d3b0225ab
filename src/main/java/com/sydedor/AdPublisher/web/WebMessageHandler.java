/*
 * Runs JSInterface events on the thread whose looper it was created on. What code 1 calls the
 * listener's onBackKey. Code 2 shows its obj string as a short toast when non-empty and the view
 * has a context. Every other code, including 3, is ignored.
 */
package com.sydedor.AdPublisher.web;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 消息处理
 */
class WebMessageHandler extends Handler {
    final AdWebView webView;

    WebMessageHandler(AdWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // 按下了返回键
                if (webView.listener != null) {
                    webView.listener.onBackKey();
                }
                break;
            case 2:
                // 需要Toast消息
                String msg = (String) message.obj;
                if (!TextUtils.isEmpty(msg) && webView.getContext() != null) {
                    Toast.makeText(webView.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }
}
