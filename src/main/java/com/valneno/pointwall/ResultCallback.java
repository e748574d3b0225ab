/*
 * Callback for an asynchronous request: the response text on success, or a failure with no
 * details.
 */
package com.valneno.pointwall;

interface ResultCallback {
	void onResponse(String response);

	void onFailure();
}
