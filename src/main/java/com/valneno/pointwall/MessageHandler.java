package com.valneno.pointwall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valneno.pointwall.model.AdInfo;
import com.valneno.pointwall.util.IntPrefs;
import com.valneno.pointwall.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageHandler extends Handler {
   final ShowActivity activity;

   MessageHandler(ShowActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message msg) {
      switch(msg.what) {
      case 0:
         this.activity.mLayoutError.setVisibility(View.VISIBLE);
         ShowActivity.mWebView.setVisibility(View.GONE);
         break;
      case 1:
         String adData = (String)msg.obj;
         ShowActivity.mWebView.loadUrl("javascript:anData(" + adData + ")");
         this.activity.pagelv = 1;
         break;
      case 2:
         AdInfo adInfo = (AdInfo)msg.obj;
         String imagePack = adInfo.imagePack;
         String downUrl = adInfo.downUrl;
         int i = IntPrefs.getInt(this.activity, "Click_Count");
         if(i == 0) {
            IntPrefs.putInt(this.activity, "Click_Count", 1);
            FileDownloader fd = new FileDownloader(downUrl, imagePack, this.activity.ZIP_PATH, this.activity.mHandler);
            fd.startDownload();
            ToastUtil.show(this.activity.getApplicationContext(), "开始下载");
         }
         break;
      case 3:
         IntPrefs.putInt(this.activity, "Click_Count", 0);
         ToastUtil.show(this.activity.getApplicationContext(), "下载完成");
         String filepath = (String)msg.obj;
         File file = new File(filepath);
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.addCategory(Intent.CATEGORY_DEFAULT);
         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         intent.setDataAndType(com.sdk.ads.download.FilesProvider.uriFor(this.activity, file), "application/vnd.android.package-archive");
         this.activity.startActivityForResult(intent, 0);
         break;
      case 4:
         int rate = ((Integer)msg.obj).intValue();
         ShowActivity.mWebView.loadUrl("javascript:downLoad(" + rate + ")");
         break;
      case 5:
         IntPrefs.putInt(this.activity, "Click_Count", 0);
         ToastUtil.show(this.activity.getApplicationContext(), "下载失败");
         break;
      case 6:
         this.activity.finish();
         break;
      case 7:
         String js = (String)msg.obj;
         if((js != null) && (!js.equalsIgnoreCase(""))) {
            try {
               JSONObject jsonObject = new JSONObject(js);
               String ratestr = jsonObject.getString("rate");
               String adidstr = jsonObject.getString("adid");
               String statusstr = jsonObject.getString("status");
               ShowActivity.mWebView.loadUrl("javascript:downloadStatus(" + ratestr + "," + adidstr + "," + statusstr + ")");
               if(ratestr.equalsIgnoreCase("100") && !statusstr.equalsIgnoreCase("4")) {
                  ShowActivity.mWebView.loadUrl("javascript:downloadStatus(" + ratestr + "," + adidstr + ",3)");
               }
            } catch (JSONException e) {
               ;
            }
         }
         break;
      case 8:
         this.activity.init(false);
         break;
      case 9:
         try {
            ShowActivity.mWebView.loadUrl("javascript:toIndex()");
            this.activity.pagelv = 1;
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case 10:
         String feedbackData = (String)msg.obj;
         ShowActivity.mWebView.loadUrl("javascript:feedbackData (" + feedbackData + ")");
         break;
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      default:
         break;
      case 20:
         Toast.makeText(ShowActivity.ctx, msg.obj + "", Toast.LENGTH_LONG).show();
      }

   }
}
