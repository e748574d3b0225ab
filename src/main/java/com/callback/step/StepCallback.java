/*
 * Two-outcome callback: onSuccess or onFailure, with no data passed either way.
 */
package com.callback.step;

public interface StepCallback {
	void onSuccess();

	void onFailure();
}
