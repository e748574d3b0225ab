/*
 * Builds its layout in code: a horizontal progress bar, a hidden message line, and an AdWebView
 * filling the rest; it then loads the wall URL made from the server host and the intent extras. As
 * the AdWebView.Listener, it lets page progress, load errors and status messages drive the bar and
 * message line, passes task results into the page's JavaScript, and lets return and back events
 * close the screen or navigate. The static current field lets AppConnect.close reach the open
 * screen.
 */
package com.sydedor.AdPublisher;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydedor.AdPublisher.common.AdConfig;
import com.sydedor.AdPublisher.web.AdWebView;

import org.json.JSONObject;

/**
 * 积分墙页面: 从服务器加载应用的积分墙
 */
public class OffersActivity extends Activity implements AdWebView.Listener {
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_SECRET = "secret";
    static final String EXTRA_USER_ID = "user_id";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so an older screen's
     * destroy leaves a newer screen registered.
     */
    static OffersActivity current;

    AdWebView webView;
    ProgressBar progressBar;
    TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        current = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        messageView = new TextView(this);
        messageView.setVisibility(View.GONE);
        webView = new AdWebView(this, this);
        layout.addView(progressBar);
        layout.addView(messageView);
        // Zero height with weight 1 gives the web view all height left after the bar and message.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        webView.loadUrl(offersUrl());
    }

    String offersUrl() {
        return Uri.parse(AdConfig.getServerHost() + "/index.php/offers/wall").buildUpon()
                .appendQueryParameter("appid", getIntent().getStringExtra(EXTRA_APP_ID))
                .appendQueryParameter("secret", getIntent().getStringExtra(EXTRA_SECRET))
                .appendQueryParameter("uid", getIntent().getStringExtra(EXTRA_USER_ID))
                .build().toString();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // The bar shows while progress is below 100 and hides at 100.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageStart() {
        // A new page load clears any earlier error message.
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(int errorCode, String description, String failingUrl) {
        messageView.setText("页面加载失败: " + description);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReturn() {
        finish();
    }

    @Override
    public void showProgress(boolean show, String message) {
        messageView.setText(message);
        messageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTaskResult(String url, String result) {
        // JSONObject.quote yields quoted, escaped string literals, so quotes or backslashes in url
        // or result cannot break the javascript: call to the page's onTaskResult.
        webView.loadUrl("javascript:onTaskResult(" + JSONObject.quote(url) + "," + JSONObject.quote(result) + ")");
    }

    @Override
    public void onBackKey() {
        // Back steps through the web view's history and closes the screen only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
