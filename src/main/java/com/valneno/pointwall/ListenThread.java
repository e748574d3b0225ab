package com.valneno.pointwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;

import com.sdk.ads.download.AdUtils;
import com.sdk.ads.download.PrefsStore;
import com.valneno.pointwall.util.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

final class ListenThread extends Thread {
	final AppStartListenService service;
	ListenThread(AppStartListenService service){
		this.service=service;
	}
	@SuppressLint("NewApi")
	public final void run() {
		while (this.service.isListen) {
			if (this.service.mTestAds.size() > 0) {
				boolean blon = false;
				for (int j = 0; j < this.service.mTestAds.size(); j++) {
					AdItem mtad = (AdItem)this.service.mTestAds.get(j);
                    String mpkn = mtad.getPackageName();
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
						blon = AdUtils.isAppRunning(ShowActivity.ctx, mpkn);
					else {
                      	blon = AdUtils.isAppInRecentTasks(ShowActivity.ctx, mpkn);
					}
					if (blon) {
						this.service.topad=mtad;
						int totaltime = mtad.getTargetCount();
						int donetime = mtad.getDoneCount() + 1;
						mtad.setDoneCount(donetime);
						if (donetime >= totaltime) {
							this.service.award();
							if (!mtad.isAwarded()) {
								AwardCallback  callback = new AwardCallback(this, j);
								this.service.doawardannounce(callback, mtad.title, mtad.getAwardDesc(), j);
							}
						}
						break;
					}
				}
				PrefsHelper n = new PrefsHelper(ShowActivity.ctx, "quminoticetime");
				Long ltime = Long.valueOf(n.getLong("lastnoticetime"));
				Long ctime = Long.valueOf(System.currentTimeMillis());
				if ((!blon) && (ctime.longValue() - ltime.longValue() > 2000L)&&(this.service.topad!=null)) {
					Message msg = ShowActivity.mUiHandler.obtainMessage();
					msg.what = 11;
					msg.obj = this.service.topad.getNoticeText();
					ShowActivity.mUiHandler.sendMessage(msg);
					n.putLong("lastnoticetime", Long.valueOf(System.currentTimeMillis()));
					this.service.topad=null;
				}
			}
			int ptotal=this.service.mpops.size();
			if(ptotal>0){
				for(int i=ptotal-1;i>=0;i--){
					String ppk=((PopItem)this.service.mpops.get(i)).getPackageName();
					if(!AdUtils.isPackageInstalled(ppk))
					{
						this.service.mpops.remove(i);
					}
				}
			}
			if (this.service.mpops.size()>0) {
				if(this.service.mstate==2){
					this.service.mstate=1;
					Timer timer = new Timer();
					TimerTask task = new LaunchPopTask( this, timer);
					timer.schedule(task, 2000L, 10000L);
				}
				else if(this.service.mstate==0){
					PrefsStore ps2 = new PrefsStore(QSdkManager.ctx, "savedtime");
					Long lpoptime =ps2.getLong("lpoptime");
					if(System.currentTimeMillis()-lpoptime>this.service.timdur){
						PowerManager pm_2 = (PowerManager)this.service.getApplicationContext().getSystemService(Context.POWER_SERVICE); 
						boolean isScreenOn_=pm_2.isScreenOn();
						if((!this.service.misScreenOn)&&isScreenOn_){
							this.service.mstate=2;
						}
						this.service.misScreenOn=pm_2.isScreenOn();
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
						{
							String tpack=PackageHelper.getTopPackage(this.service.getApplicationContext());
							boolean killMyself = PackageHelper.getIgnoredPackages(this.service.getApplicationContext()).contains(tpack);
							if(!tpack.equalsIgnoreCase(this.service.lastpackage)&&(!killMyself)){
								this.service.topchangenum++;
							}
							if(this.service.topchangenum>=this.service.appdur){
								this.service.mstate=2;
							}
						}
					}
				}
			}
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
				this.service.lastpackage=PackageHelper.getTopPackage(this.service.getApplicationContext());
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
