/*
 * Test QEarnNotifier that turns each call into a short string and appends it to a thread-safe
 * queue, so a test can wait for what the SDK reports from its background threads.
 */
package com.valneno.pointwall;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The app's side in tests: keeps what the SDK tells it. */
public class RecordingNotifier implements QEarnNotifier {
	public final BlockingQueue<Object> told = new LinkedBlockingQueue<>();

	public void getPoints(int points) {
		told.add("points " + points);
	}

	public void getPointsFailed(String message) {
		told.add("failed " + message);
	}

	public void earnedPoints(int balance, int points) {
		// The text puts points before balance, the reverse of the parameter order.
		told.add("earned " + points + " of " + balance);
	}

	public void refreshdata(String data) {
		told.add("refresh " + data);
	}

	public void showNewAppNotification(String notice) {
		told.add("notice " + notice);
	}

	/**
	 * Both overloads record the same text, so tests can't tell which one was called.
	 */
	public void showNewAppNotification(String notice, Context context) {
		told.add("notice " + notice);
	}

	/**
	 * Waits up to 10 seconds and returns null if nothing arrives.
	 */
	public Object next() throws InterruptedException {
		return told.poll(10, java.util.concurrent.TimeUnit.SECONDS);
	}
}
