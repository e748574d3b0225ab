package com.valneno.pointwall;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.IOException;

final class ShowWebViewClient extends WebViewClient {
	final ShowActivity activity;
	ShowWebViewClient(ShowActivity mshow){
		activity = mshow;
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Images stay blocked until ShowChromeClient sees progress reach 100.
		ShowActivity.mWebView.getSettings().setBlockNetworkImage(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.stopLoading();
		view.clearView();

		// Loading is stopped and the view cleared before the handler is told, so no partial page
		// stays on screen.
		activity.mHandler.sendEmptyMessage(0);

	}

	/**
	 * Give the host application a chance to take over the control when a
	 * new url is about to be loaded in the current WebView.
	 * 
	 * @param view
	 *            The WebView that is initiating the callback.
	 * @param url
	 *            The url to be loaded.
	 * @return True if the host application wants to leave the current
	 *         WebView and handle the url itself, otherwise return false.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
     // A form submission ending in "submit=" returns to the index page.
     if(url.endsWith("submit=")){
    	 view.loadUrl(activity.INDEX_HTML);
     }else if(isLocalPage(url)){
    	 view.loadUrl(url);
     }else{
    	 try {
    		 activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    	 } catch (ActivityNotFoundException e) {
    		 e.printStackTrace();
    	 }
     }
		// Every URL is handled here, so the WebView never follows a link on its own.
		return true;
	}

	/**
	 * True only for file: URLs inside the folder that holds index.html. Canonical paths resolve
	 * "..", so ".../android/../x.html" falls outside and gives false.
	 */
	private boolean isLocalPage(String url) {
		Uri uri = Uri.parse(url);
		String index = Uri.parse(activity.INDEX_HTML).getPath();
		if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null
				|| index == null || new File(index).getParentFile() == null) {
			return false;
		}
		try {
			// The trailing separator stops a sibling folder like ".../android2/" from matching
			// ".../android".
			String base = new File(index).getParentFile().getCanonicalPath() + File.separator;
			return new File(uri.getPath()).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
