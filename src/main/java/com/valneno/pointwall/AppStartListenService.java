/*
 * Background service that collects ad entries and popup rules from the intents that start it, and
 * runs a single listener thread over them. onStartCommand reads a JSON ad from the "student_id"
 * extra. It adds the ad to mTestAds unless one with the same package name is already there, and
 * tells ShowActivity's UI handler. It then reads a comma-separated popup list and interval extras
 * into mpops, timdur and appdur. Either path creates the ListenThread only while mListenThread is
 * null, setting isListen first, and onDestroy clears both. Open reports and award steps go to the
 * shared ThreadPoolHolder executor.
 */
package com.valneno.pointwall;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.callback.step.StepCallback;
import com.valneno.pointwall.util.AdParser;
import com.sdk.ads.download.ThreadPoolHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用开启监听服务
 * @ClassName: AppStartListenService 
 */
public class AppStartListenService extends Service {
	public static final String KEY_PACKAGES = "as_packages";

	private ActivityManager mActivityManager;
	boolean misScreenOn = true;// 手机是否打开
	int mstate = 0;// 手机当前模式
	String lastpackage = "";
	
	int topchangenum = 0;
	
	/**
	 * AdItem objects parsed from start intents, kept unique by package name; the raw list means
	 * every read casts to AdItem.
	 */
	ArrayList mTestAds;
	/**
	 * PopItem entries; filled only while empty, so a later popup string updates mpop but does not
	 * rebuild this list.
	 */
	ArrayList mpops;
	boolean isListen = false;

	private ListenThread mListenThread;
	private String mpop;
	// 弹窗出现的频次
	private int mpoptime;
	// 弹窗出现的频次计数
	private int mpoptimecount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		 mTestAds = new ArrayList();
		 mpops = new ArrayList();
		 super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Clearing the reference lets a later onStartCommand build a fresh ListenThread; the old
		// thread object is not interrupted here.
		isListen = false;
		mListenThread = null;
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String str_to_listen = null;
		// With START_STICKY the system may redeliver a null intent; the catch then leaves
		// str_to_listen null and this branch is skipped.
		try {
			str_to_listen = intent.getStringExtra("student_id");
		} catch (Exception e) {
		}
		if (str_to_listen != null) {
			AdItem itemad = new AdItem();

					  try {
							 JSONObject jsobj=new JSONObject(str_to_listen);
							 boolean hastestpkgname = false;
				 			 // A null stored package name never matches; otherwise the comparison
				 			 // ignores case, so "com.Example.app" matches "com.example.app".
				 			 for(int i=0;i<mTestAds.size();i++) {
				 				 if(((AdItem) mTestAds.get(i)).getPackageName()!=null
				 						&&((AdItem) mTestAds.get(i)).getPackageName().equalsIgnoreCase(jsobj.getString("adpackagename")+""))
				 				 {
				 					hastestpkgname = true;
				 				 }
				 			 }
				 			if(!hastestpkgname) {
				 				// The whole raw JSON string is parsed again by AdParser rather
				 				// than reusing jsobj.
				 				AdItem itemad2 = AdParser.parseAd(str_to_listen);
				 				mTestAds.add(itemad2);
								// 通知展示页面
								Message mssg = ShowActivity.mUiHandler.obtainMessage();
								// What 14 tells the display page that the ad list grew; the
								// message carries no payload.
								mssg.what = 14;
								ShowActivity.mUiHandler.sendMessage(mssg);
				 			}
				 } catch (JSONException e) {
						e.printStackTrace();
					}
			 
			// The null check keeps one listener thread per service instance across repeated start
			// commands.
			if (mListenThread == null) {
				mListenThread = new ListenThread(AppStartListenService.this);
				isListen = true;
				mListenThread.start();
			}
		}
		String str_not_runing = "";
		try {
			str_not_runing = intent.getStringExtra("str_to_listen");
		} catch (Exception e) {
		}
		// Only a non-null, non-empty popup string enters this branch.
		if (str_not_runing != null && str_not_runing.equalsIgnoreCase("") == false) {
			String timinterval = null;
			try {
				timinterval = intent.getStringExtra("timinterval");
			} catch (Exception e) {
			}
			// The interval arrives in minutes and becomes milliseconds: "5" gives 5*60*1000 =
			// 300000. A null or non-numeric value throws NumberFormatException, which is not
			// caught here.
			timdur = (long) (Integer.valueOf(timinterval) * 60 * 1000);
			 String appinterval = "";
			try {
				appinterval = intent.getStringExtra("appinterval");
			} catch (Exception e) {
				 
			}
			 // appdur keeps the integer as given, with no unit conversion.
			 appdur = (Integer.valueOf(appinterval));
			mpop = str_not_runing;
			if (mpops.size() <= 0) {
				mpops = new ArrayList();
				// Entries are "package|time" separated by commas: "a.b|10,c.d|20" yields two
				// PopItems. An entry without "|" throws at itemarr[1].
				String[] popEntries = str_not_runing.split(",");
				for (int i = 0; i < popEntries.length; i++) {
					String str = popEntries[i];
					String[] itemarr = str.split("\\|");
					PopItem item = new PopItem();
					item.setPackageName(itemarr[0]);
					item.setLastCreateTime(itemarr[1]);
					mpops.add(item);
				}
			}
			if (mListenThread == null) {
				mListenThread = new ListenThread(AppStartListenService.this);
				isListen = true;
				mListenThread.start();
			}
		}
		return Service.START_STICKY;
	}
	
	/**
	 * Starts the service with no extras, so onStartCommand skips both branches and starts no
	 * thread unless one already exists.
	 */
	public static void appStartAds() {
		ShowActivity.getCtx().startService(new Intent(ShowActivity.getCtx(), AppStartListenService.class));
	}

	private Handler mHandler = new Handler();

	AdItem topad;

	Long timdur;

	int appdur;

	public void reportAppOpen(String pkname) {
		// While the executor is shut down the report is dropped without notice.
		if(!ThreadPoolHolder.getExecutor().isShutdown()) {
			ThreadPoolHolder.getExecutor().execute(new OpenAppReport(this, pkname));
		}
		
	}
	
	/**
	 * Same shutdown guard; PointStepTask gets the step number, ad id, package and callback.
	 */
	public void doawardannounce(StepCallback record, String adid, String pkname ,int step) {
		if(!ThreadPoolHolder.getExecutor().isShutdown()) {
			ThreadPoolHolder.getExecutor().execute(new PointStepTask(this, step, adid, pkname, record));
		}
	}
	
	public void award() {
	 
	}
	
	 private Marker onftl = null;

	public void setOnFinishTask(Marker onftl) {
		this.onftl = onftl;
	}

}
