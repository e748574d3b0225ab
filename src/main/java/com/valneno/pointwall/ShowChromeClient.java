/*
 * Reacts to page loads in the point wall WebView. When a page reaches 100% it hides the spinner,
 * allows network images again and sets activity.pagelv from the URL ending. On index.html it also
 * starts an award request if none is pending, sends the cached ad list to mHandler as code 1, and
 * starts an AdListFetcher at most once per 2000 ms. A page alert() becomes a non-cancelable dialog
 * that JsAlertOkListener confirms.
 */
package com.valneno.pointwall;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sdk.ads.download.PrefsStore;
import com.sdk.ads.download.ThreadPoolHolder;

final class ShowChromeClient extends WebChromeClient {
	final ShowActivity activity;
	ShowChromeClient(ShowActivity mshow){
		activity = mshow;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("提示对话框");
		b.setMessage(message);
		b.setPositiveButton(android.R.string.ok,
				new JsAlertOkListener(this, result));
		b.setCancelable(false);
		b.create();
		b.show();
		return true;
	}
 
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		String curUrl = view.getUrl();
		if (newProgress == 100) {
			activity.pb_loading.setVisibility(View.GONE);
			// Images blocked by ShowWebViewClient.onPageStarted are allowed again once loading
			// finishes.
			ShowActivity.mWebView.getSettings().setBlockNetworkImage(false);
			if (curUrl.endsWith("index.html")) {
				
				if (!activity.isgetting) {
					activity.isgetting = true;
					final ResultCallback callback = new AwardListCallback(this);
					
					if (!ThreadPoolHolder.getExecutor().isShutdown()) {
						ThreadPoolHolder.getExecutor().execute(new AwardRequest(this,callback));
					}
				}
				// 向页面发送消息
				Message msg = activity.mHandler.obtainMessage();
				msg.obj = "" + QSdkManager.andatastr;
				msg.what = 1;
				activity.mHandler.sendMessage(msg);

				// 刷新
				
				PrefsStore pr = new PrefsStore(
						QSdkManager.ctx, "savedtime");
				long lastdispantime = pr
						.getLong("lastdispantime");
				// Example: a load 1500 ms after the saved time skips the fetch and keeps the old
				// time, while one at 2500 ms saves the new time and fetches.
				if (System.currentTimeMillis() - lastdispantime >= 2000) {
					
					PrefsStore paystore = new PrefsStore(
							QSdkManager.ctx,
							"savedtime");
					paystore.saveLong(
							"lastdispantime",
							System.currentTimeMillis());
					
					Thread refreshTask = new AdListFetcher(this);
					refreshTask.start();
				}
			} else if (curUrl.endsWith("pagethree")) {
				// Pages other than pagetwo set level 2, so Back on them steps through WebView
				// history first.
				activity.pagelv = 2;
			} else if (curUrl.endsWith("pagetwo")) {
				activity.pagelv = 1;
			}else if (curUrl.endsWith("feedback.html")) {
				activity.pagelv = 2;
				// 向页面发送消息
				Message msg = activity.mHandler.obtainMessage();
				msg.obj = "" + QSdkManager.andatastr;
				msg.what = 10;
				activity.mHandler.sendMessage(msg);

			} else {
				activity.pagelv = 2;
			}
		}
	}
}
