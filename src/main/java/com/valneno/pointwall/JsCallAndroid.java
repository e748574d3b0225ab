/*
 * JavaScript bridge for a WebView page: its annotated methods turn page events into handler
 * messages, browser intents, download requests, click reports and feedback submissions. Context
 * and handler are static, so each new instance replaces them for every existing instance. The
 * handler receives what 6 for a page close and what 7 with a JSON status string for list items.
 */
package com.valneno.pointwall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.valneno.pointwall.feedback.FeedbackSender;
import com.sdk.ads.download.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCallAndroid {

	/**
	 * Static fields written by the constructor; the last constructed bridge decides which context
	 * and handler all instances use.
	 */
	private static Context context   =  null;
	private static Handler mHandler =  null;
	private static final int DOWNLOAD_START = 2;
	
	public JsCallAndroid(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}
	
	//详情页面点击事件
	@JavascriptInterface  //  仍然必不可少
	public void clickOnAndroid(final String param_string) {
		LogUtil.info("JsCallAndroid", "详情页面点击的js:parm:"+param_string);
		 // If parsing fails, param and web_jump stay null, which is how the non-JSON "padeClose"
		 // string reaches the literal check below.
		 JSONObject param = null;
		 String web_jump = null; 
		 try {
		      param = new JSONObject(param_string);
				 web_jump = param.getString("web_jump"); 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if(param_string.equalsIgnoreCase("padeClose")) {
			Message mssg1 = new Message();
			mssg1.what = 6;
			mHandler.sendMessage(mssg1);
		}else if(web_jump!=null&&web_jump.equalsIgnoreCase("1")) {
			LogUtil.debug("JsCallAndroid", "点击跳转的cpc广告:"+web_jump);
			try {
				Uri uri = Uri.parse(param.getString("download_url")); 
				Intent cpcintent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(cpcintent);
			}catch (Exception e) {
				
			}
		}else {
			// Every other case, including unparseable strings, is handed unchanged to the download
			// manager with the shared handler.
			QSdkManager.getsdkInstance().downjfAd(param_string, mHandler);
		}
	}
	
    //列表页面点击事件
	@JavascriptInterface  //  仍然必不可少
	public void passId(String param) {  
		LogUtil.debug("JsCallAndroid", "列表页面点击统计的js:passId parm:"+param);
		// The click report thread starts before parsing, so it runs even when the JSON below is
		// invalid.
		new ClickReporter(param).start();
		  try {
			JSONObject param_json = new JSONObject(param);
			String adid = param_json.getString("ad_id");
			String ad_subject = param_json.getString("ad_subject");
			boolean hasapp = AdUtils.isPackageInstalled(param_json.getString("package_name"));
			boolean hasapk = AdUtils.apkExists(ad_subject);
			 // Installed app gives status 4, otherwise an existing apk gives status 3, and neither
			 // sends no message. For example {"rate":"100","adid":"12","status":4}.
			 if(hasapp) {
	 				Message msg = mHandler.obtainMessage();
					 JSONObject result = new JSONObject();
					 try {
						 result.put("rate", "100");
						 result.put("adid", adid);
						 result.put("status", 4);
					 } catch (JSONException e) {
					} 
				 msg.obj = result.toString();
				msg.what = 7;
				mHandler.sendMessage(msg);
			} else   {
				if(hasapk) {
					Message msg = mHandler.obtainMessage();
					 JSONObject result = new JSONObject();
					 try {
						 result.put("rate", "100");
						 result.put("adid", adid);
						 result.put("status", 3);
					 } catch (JSONException e) {
					} 
				 msg.obj = result.toString();
				msg.what = 7;
				mHandler.sendMessage(msg);
				}  
			}
			
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}  
	
	@JavascriptInterface  //  仍然必不可少
	public void cilckfeed(String feedback_type ,String feedback_content ,String feedback_contact) {  
		LogUtil.debug("ziru", "feedback_type = "+feedback_type );
		LogUtil.debug("ziru", "feedback_content = "+feedback_content );
		LogUtil.debug("ziru", "feedback_contact = "+feedback_contact );
		// The shared handler is passed along with the three page fields.
		FeedbackSender.sendFeedback(feedback_type, feedback_content, feedback_contact, mHandler);
	}  
}
