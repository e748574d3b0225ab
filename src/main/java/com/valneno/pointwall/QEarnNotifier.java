/*
 * Contract the host app implements so the wall can hand it point results, failures, earned points,
 * page data and new-app notices.
 */
package com.valneno.pointwall;

import android.content.Context;

/**
 * 由应用实现: 积分墙把积分结果、奖励和通知告诉应用
 */
public interface QEarnNotifier {
	void getPoints(int points);

	void getPointsFailed(String message);

	void earnedPoints(int balance, int points);

	void refreshdata(String data);

	void showNewAppNotification(String notice);

	void showNewAppNotification(String notice, Context context);
}
