/*
 * Receives the package added and removed broadcasts that ShowActivity registers it for. It records
 * the package name and "add" or "remove", and passes both to AdUtils.reportPackageModify. After an
 * install it also posts a LaunchAppRunnable that opens the new package two seconds later. Other
 * actions return without reporting.
 */
package com.valneno.pointwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.sdk.ads.download.AdUtils;

public class PackageReceiver extends BroadcastReceiver {
	
	String action;
	String packageName;
	final ShowActivity activity;

	public PackageReceiver(ShowActivity mactivity) {
		activity = mactivity;
	}

		@Override
		public void onReceive(Context context, Intent intent) {           
		try {   
			     if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
{
			         // The data string has the form "package:<name>", and substring(8) drops the
			         // eight-character "package:" prefix.
			         packageName = intent.getDataString().substring(8);  
			         action = "remove";
}
			       /* 接收安装广播 */   
			    } else if (intent.getAction().equals(  
			        Intent.ACTION_PACKAGE_ADDED)) {   
			    	final String pkg = intent.getDataString().substring(8);
			    	this.packageName = pkg;
			    	 action = "add";
			    	Handler handler =new Handler();
			    	handler.postDelayed(new LaunchAppRunnable(this,context,pkg), 2000); 
			    } else {
			    	// Returning here skips the report, which needs both action and packageName
			    	// set.
			    	return;
			    }
            AdUtils.reportPackageModify(action,packageName);
           } catch (Exception e) {}   
        }   
	   
	}
