/*
 * Fetches a requesttask url off the UI thread with RequestClient and an empty second argument,
 * showing the listener's progress indicator before and hiding it after. The url is kept in a field
 * so onTaskResult gets it along with the response body; a null url yields a null result.
 */
package com.sydedor.AdPublisher.web;

import android.os.AsyncTask;

import com.sydedor.AdPublisher.RequestClient;

class UrlLoadTask extends AsyncTask<String, Void, String> {
    final PageClient pageClient;
    private String url;

    UrlLoadTask(PageClient client) {
        pageClient = client;
    }

    @Override
    protected String doInBackground(String... urls) {

        url = urls[0];
        if (url == null) {
            return null;
        }
        RequestClient http = new RequestClient();
        return http.request(url, "", pageClient.webView.getContext());
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (pageClient.webView.listener != null) {
        	pageClient.webView.listener.showProgress(false, null);
        	pageClient.webView.listener.onTaskResult(url, s);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (pageClient.webView.listener != null) {
			pageClient.webView.listener.showProgress(true, "请稍后...");
		}
    }

}
