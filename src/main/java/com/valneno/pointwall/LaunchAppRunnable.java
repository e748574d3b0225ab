/*
 * Opens an installed package's launch activity. PackageReceiver posts it two seconds after an
 * install broadcast.
 */
package com.valneno.pointwall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

final class LaunchAppRunnable implements Runnable {
	final PackageReceiver receiver;
	private final Context context;
	private final String packageName;
	
	LaunchAppRunnable(PackageReceiver mreceiver, Context mcontext,String mpackageName) {
		receiver = mreceiver;
		context = mcontext;
		packageName = mpackageName;
	}

    @Override
    public final void run() {
    	PackageManager packageManager = context.getPackageManager();  
	    Intent intent = null;  
	    intent = packageManager.getLaunchIntentForPackage(packageName); 
	        // A package with no launcher entry gives null and is skipped. NEW_TASK is required
	        // when starting an activity from a context that is not an Activity.
	        if (intent != null) { 
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            context.startActivity(intent);  
	        } 
    }
}
