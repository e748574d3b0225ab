package com.valneno.pointwall;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.sdk.ads.download.PrefsStore;

import java.util.Timer;
import java.util.TimerTask;

final class LaunchPopTask extends TimerTask {
	final ListenThread outer;
	private final Timer timer;

	LaunchPopTask(ListenThread listenThread,Timer timer) {
		this.outer=listenThread;
		this.timer=timer;
	}

	@Override
	public final void run() {
		PrefsStore ps2 = new PrefsStore(QSdkManager.ctx, "savedtime");
		Long lpoptime =ps2.getLong("lpoptime");
		if(System.currentTimeMillis()-lpoptime>this.outer.service.timdur){
			String apstr2=ps2.getString("lastadstr");
			boolean mfg=true;
			if((apstr2!=null)&&(!apstr2.equalsIgnoreCase(""))){
				if((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) && (apstr2.contains(this.outer.service.lastpackage))){
					mfg=false;
				}
			}
			PowerManager pm_2 = (PowerManager)this.outer.service.getApplicationContext().getSystemService(Context.POWER_SERVICE); 
			boolean isScreenOn_=pm_2.isScreenOn();
			if(isScreenOn_&&mfg){
				if(this.outer.service.mpops.size()>0){
		            int si2=(int)(Math.random()*this.outer.service.mpops.size());
		    	    Intent intent = new Intent();  
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    String activityName=PackageHelper.getLaunchActivity(this.outer.service.getApplicationContext(), ((PopItem)this.outer.service.mpops.get(si2)).getPackageName());
		    	    ComponentName cn = new ComponentName(((PopItem)this.outer.service.mpops.get(si2)).getPackageName(), activityName);  
		    	    intent.setComponent(cn);
		    	    try{
		      	    	this.outer.service.startActivity(intent);  
		      	    	PrefsStore ps3 = new PrefsStore(QSdkManager.ctx, "savedtime");
		      	    	ps3.saveLong("lpoptime", Long.valueOf(System.currentTimeMillis()));
		      	    	this.outer.service.reportAppOpen(((PopItem)this.outer.service.mpops.get(si2)).getPackageName());
		      	    	this.outer.service.mpops.remove(si2);
		      	    	this.outer.service.topchangenum=0;
		      	    	this.outer.service.mstate=0;
		      	    	this.timer.cancel();
		    	    }catch (Exception ex){
		    	    	ex.printStackTrace();
		    	    	this.outer.service.topchangenum=0;
		      	    	this.outer.service.mstate=0;
		    	    	this.outer.service.mpops.remove(si2);
		    	    	this.timer.cancel();
		    	    }
				}
			}
		}
	}
}
