/*
 * Posts one feedback entry on a new background thread and reports back only through messages on
 * the given Handler. The handler's thread gets what 10 with the raw reply, then what 20 with a
 * text to show, so the caller never blocks on the network.
 */
package com.valneno.pointwall.feedback;

import android.os.Handler;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpHelper;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 把用户反馈发给积分墙服务器, 应答交给页面的 Handler (10: 页面数据, 20: 提示消息)
 */
public class FeedbackSender {

	public static void sendFeedback(final String type, final String content, final String contact, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Each user value is URL-encoded as UTF-8 and appended to the shared
					// parameters from Bota.getParams().
					String params = Bota.getParams() + "&feedback_type=" + URLEncoder.encode(type, "UTF-8")
							+ "&feedback_content=" + URLEncoder.encode(content, "UTF-8")
							+ "&feedback_contact=" + URLEncoder.encode(contact, "UTF-8");
					String result = HttpHelper.post("http://www.adhost.example/index.php/androidwall/feedback/add?", params, true);
					// A null reply gets only the network-failure text; no what 10 message is sent.
					if (result == null) {
						handler.obtainMessage(20, "反馈发送失败,请检查网络").sendToTarget();
						return;
					}
					handler.obtainMessage(10, result).sendToTarget();
					// If the reply isn't JSON, the what 10 message has already gone out and the
					// catch then adds the generic failure text.
					handler.obtainMessage(20, new JSONObject(result).optString("message")).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(20, "反馈发送失败").sendToTarget();
				}
			}
		}.start();
	}
}
