/*
 * Holds point wall session state, handles point calls, and keeps a local copy of the packaged page
 * bundle. appContext, sessionParams and notifier are static and shared by all instances. The
 * constructor sets the first two, and openOffers, awardPoints and spendPoints set notifier before
 * starting work that reports through it. parseResponse caches the server's point total in shared
 * preferences and passes it to notifier. prepareResources extracts the bundled android.zip and
 * times re-extraction with the saved lastunziptime.
 */
package com.valneno.pointwall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.valneno.pointwall.util.ZipUtil;
import com.qm.offernew.kd.Bota;
import com.sdk.ads.download.PrefsStore;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Title: QmOs.java</p>
 * <p>Description: 展示积分墙，积分加减的类，数据交互都是在数字墙中进行</p>
 */
public class QmOs {
	static Context appContext;
	static String sessionParams;
	public static QEarnNotifier notifier;
	/**
	 * Decimal strings set just before the matching task is started on this instance.
	 */
	String spendAmount = null;
	String awardAmount = null;

	public QmOs(Context context) {
		appContext = context;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// retrieve the parameters required for the session
		sessionParams = Bota.getUrlParams();

	}

	/**
	 * Static: relies on appContext from an earlier constructor, fetches fresh URL params from
	 * Bota, and starts the activity only while QSdkManager.wlst is true.
	 */
	public static void openOffers(QEarnNotifier context) {
		notifier = context;
			Intent intent = new Intent(appContext, ShowActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because appContext need not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("URL_PARAMS", Bota.getUrlParams());
			if (QSdkManager.wlst)
				appContext.startActivity(intent);		

	}


	/**
	 * Expects {"state":"success","data":...}; data is read with getString then parsed, so a nested
	 * object or its string form both work. With point 120, 120 is stored under qumiOfferPoints and
	 * getPoints(120) is called. Other states, and malformed JSON, return false.
	 */
	synchronized boolean parseResponse(String response) {
		boolean ok = false;
		try {
			JSONObject json = new JSONObject(response);
			String state = json.getString("state");
			JSONObject data = new JSONObject(json.getString("data"));
			if (state.equalsIgnoreCase("success")) {
				int playerPoints = data.getInt("point");
				SharedPreferences prefs = appContext.getSharedPreferences("qumiPointsPrefrences", Context.MODE_PRIVATE);
				int previousPoints = prefs.getInt("qumiOfferPoints", 0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("qumiOfferPoints", playerPoints);
				editor.commit();
				notifier.getPoints(playerPoints);
				ok = true;
			} else if (state.equalsIgnoreCase("error")) {
			}
		} catch (JSONException e) {
			Log.i("qm", "qmos 1005");
		}
		return ok;
	}
	
	/**
	 * Deletes files and subdirectories depth-first, then the directory itself; a missing path or a
	 * plain file is left untouched.
	 */
	final void deleteDirectory(String filePath) {
	    File file = new File(filePath);
	    if (file.exists()) {
		        if (file.isDirectory()) {
			            File[] files = file.listFiles();
			            for (File apkFile : files) {
				                if (apkFile.isFile()) {
					                    apkFile.delete();
					                } else if (apkFile.isDirectory()) {
					                    deleteDirectory(apkFile.toString());
					                }
				            }
			            file.delete();
			        }
	    }
	}

	
	public final void prepareResources(Context context) {
		String storgePath = "";
		PrefsStore prefs = new PrefsStore(QSdkManager.ctx, "savedtime");
		long unziptime = prefs.getLong("lastunziptime");

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 有sd卡
			// Even with external storage mounted, the bundle lives under the internal files
			// directory in qumi/pointwall.
			storgePath = context.getFilesDir().getPath() + "/qumi/pointwall/";
			File f = new File(context.getFilesDir() + "/qumi/pointwall/android/");
			// An existing bundle is re-extracted in the background only after 20 minutes
			// (1000*60*20 = 1,200,000 ms). A stored time of 1111111111 instead sends it down the
			// rebuild branch.
			if (f.exists() == true && unziptime!=Long.valueOf("1111111111")) {
				if(System.currentTimeMillis()-unziptime>=1000*60*20)
				new UnzipAssetsThread(this).start();
			} else { // 目标目录不存在或需要重新解压
				try{
					// Removes the whole pointwall directory, old android.zip included, so the
					// asset is copied again below.
					deleteDirectory(storgePath);
					
				}catch (Exception e) {

				}
				try{
					File androidzipfile = new File(storgePath + "android.zip");
					File fdes = new File(storgePath);
					if (!fdes.exists()) // 目标目录不存在
						fdes.mkdirs(); // 创建目标目录
					if (androidzipfile.exists() != true) {
						try {
							// The asset is copied only when no zip exists; if copying fails, the
							// unzip below fails and its exception is caught.
							ZipUtil.writeStream(context.getAssets().open("android.zip"), androidzipfile.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					try {
						ZipUtil.unzip(androidzipfile, fdes.toString());
						PrefsStore prefs2 = new PrefsStore(QSdkManager.ctx, "savedtime");
						// The time is saved only after a successful unzip, which starts the
						// 20-minute window.
						prefs2.saveLong("lastunziptime", System.currentTimeMillis());
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}catch (Exception e) {

				}
			}

		} else { // 无sd卡
			// Here the bundle sits directly in the files directory root.
			storgePath = context.getFilesDir().getPath() + "/";
			File f = new File(context.getFilesDir() + "/android/");
			if (f.exists() == true && unziptime!=Long.valueOf("1111111111")) {
				if(System.currentTimeMillis()-unziptime>=1000*60*20)
				new UnzipAssetsThread(this).start();
			} else { // 目标目录不存在或需要重新解压
				try{
					// storgePath is the files root itself, so the extracted directory and the zip
					// are deleted separately.
					deleteDirectory(storgePath + "android");
					new File(storgePath + "android.zip").delete();
				}catch (Exception e) {
					
				}
				try{
					File androidzipfile = new File(storgePath + "android.zip");
					File fdes = new File(storgePath);
					if (!fdes.exists()) // 目标目录不存在
						fdes.mkdirs(); // 创建目标目录
					if (androidzipfile.exists() != true) {
						try {
							ZipUtil.writeStream(context.getAssets().open("android.zip"), androidzipfile.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						ZipUtil.unzip(androidzipfile, fdes.toString());
						PrefsStore prefs2 = new PrefsStore(QSdkManager.ctx, "savedtime");
						prefs2.saveLong("lastunziptime", System.currentTimeMillis());
					} catch (ZipException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}catch (Exception e) {
					
				}
			}
		}
	}
 
	/**
	 * The static notifier is replaced even when a non-positive amount makes the call do nothing
	 * else.
	 */
	public final void awardPoints(QEarnNotifier context, int amount) {
		this.notifier = context;
		if (amount > 0) {
			awardAmount = String.valueOf(amount);

			Thread awardPointsThread = new Thread(new AwardPointsTask(this));
			awardPointsThread.start();
		}
	}

	public final void spendPoints(QEarnNotifier context, int amount) {
		this.notifier = context;
		if (amount > 0) {
			// For 50 this stores "50" before SpendPointsTask starts; no local balance check gates
			// the start.
			spendAmount = String.valueOf(amount);
			SharedPreferences prefs = appContext.getSharedPreferences("qumiPointsPrefrences", Context.MODE_PRIVATE);
			int previousPoints = prefs.getInt("qumiOfferPoints", 0);
			Thread spendPointsThread = new Thread(new SpendPointsTask(this));
			spendPointsThread.start();
		}
	}
}
