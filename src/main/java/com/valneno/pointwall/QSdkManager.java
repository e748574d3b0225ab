/*
 * Static entry point of the point wall SDK. An init call stores the context, creates the
 * singleton, whose constructor initializes Bota with the credentials, and creates a fresh QmOs.
 * getsdkInstance returns null until some init has run. After that, initOfferAd prepares storage
 * and page resources. The point and offer methods delegate to the shared QmOs, and downjfAd to
 * AdDownloadManager.
 */
package com.valneno.pointwall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.CookieStore;
import com.sdk.ads.download.AdDownloadManager;

import java.io.File;
import java.security.MessageDigest;
import java.util.Timer;

public class QSdkManager {
	/**
	 * Replaced together with qumiConnectInstance on every init call.
	 */
	private static QmOs qumiOffers = null;
	private static QSdkManager qumiConnectInstance = null;
	private String QuMiOffersManager = "QuMiOffersManager";
	private static String TEMP_STORGE_PATH_DIR = "/qumi/"; //缓存文件路径
	public static String andatastr = "";
	public static String myappkey = "";
	private String TEMP_STORGE_PATH_FILE = null;  //缓存文件名
	private boolean myflg = true;
	/**
	 * Overwritten by constructors, every init and getsdkInstance(Context); savecookie and
	 * getcookie use whichever context was set last.
	 */
	public static Context  ctx;
	public int prvsadid=0;
	public int prvsadnum=0;
	public static String displayAdURLParams;
	public static boolean dcflg=true;
	public static int dctime=0;
	public static boolean wlst=true;
	public static int myirtime=0;
	Timer timer;
	Timer timer1;

	public static String us="";
	public static String mUserids="";

	public static String getUs() {
		return us;
	}

	/**
	 * The three constructors differ only in which Bota.init overload receives the arguments.
	 */
	public QSdkManager(Context context,String a1 ,String a2) {
		ctx=context;
		Log.i("qumi","appid:"+a1);
		Bota.init(context, a1, a2);
	}
	
	public QSdkManager(Context context,String a1 ,String a2,String c) {
		ctx=context;
 		Log.i("qumi","appid:"+a1);
		Bota.init(context,a1,a2 ,c);
	}
	
	public QSdkManager(Context context,String a1 ,String a2,String c,String u) {
		ctx=context;
 		Log.i("qumi","appid:"+a1+", channel:"+c+", username:"+u);
		Bota.init(context,a1,a2 ,c,u);
	}

	public static void savecookie(String domain,String name,String val)
	{
		// A new CookieStore scoped to the domain is created on each call; nothing is cached here.
		CookieStore c=new CookieStore(ctx,domain);
		c.saveValue(name, val);
	}

	public static String getcookie(String domain,String name)
	{
		CookieStore c=new CookieStore(ctx,domain);
		return c.getValue(name);
	}

	public static boolean queryflg(){
		return Bota.queryFlag;
	}
	
	public static  QSdkManager getsdkInstance()
	{
		return qumiConnectInstance;
	}
	
	/**
	 * Updates ctx but does not create an instance if none exists.
	 */
	public static  QSdkManager getsdkInstance(Context context)
	{
		ctx=context;
		return qumiConnectInstance;
	}

	/**
	 * Reads credentials from manifest meta-data; if the package lookup fails, a1 and a2 stay
	 * empty, channel stays 0 and user "". An app with no meta-data has a null metaData, and that
	 * NullPointerException is not caught.
	 */
	public static void init(Context context) {
		ctx=context;
		String a1="";
		String a2="";

		int c=0;
		String u="";
		 ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			a1 = appInfo.metaData.getString("QuMiappid");
			a2 = appInfo.metaData.getString("QuMiappsec");
			c = appInfo.metaData.getInt("QuMiChannel");
			u = appInfo.metaData.getString("QMUserAccountName");
			if(u==null){u="";}

		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// The channel is passed as text, so a missing QuMiChannel (getInt gives 0) becomes "0".
		init(context,a1,a2,String.valueOf(c),u);
	}

	public static void init(Context context,String a1,String a2) {
		ctx=context;
		myappkey="";
		qumiConnectInstance = new QSdkManager(context, a1, a2);
		qumiOffers = new QmOs(context);
	}

	public static void init(Context context,String a1,String a2,String c,String u) {
		ctx=context;
		myappkey="";
		qumiConnectInstance = new QSdkManager(context, a1, a2,c,u);
		qumiOffers = new QmOs(context);
	}

	// 创建缓存与apk目录，并准备积分墙页面资源
	public void initOfferAd(Context context) {
		// Uses external storage when mounted, else the internal files directory; mkdirs results
		// are ignored.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(Environment.getExternalStorageDirectory() + "/qumi/cache/");
			if (!f.exists())
				f.mkdirs();
			File f2 = new File(Environment.getExternalStorageDirectory() + "/qumi/apk/");
			if (!f2.exists())
				f2.mkdirs();
		} else {
			File f = new File(context.getFilesDir() + "/qumi/cache/");
			if (!f.exists()) {
				f.mkdirs();
			}
			File f2 = new File(context.getFilesDir() + "/qumi/apk/");
			if (!f2.exists()) {
				f2.mkdirs();
			}
		}
		// Depends on an earlier init, since qumiOffers is null before one.
		qumiOffers.prepareResources(context);
	}

	public  void downjfAd(String param, Handler mHandler)
	{
		 AdDownloadManager  ad=	AdDownloadManager.getInstance();
		 ad.handleAd(param,mHandler);
	}

	public synchronized void showOffers(QEarnNotifier notifier) {
		qumiOffers.openOffers(notifier);
	}

	public void showpoints(QEarnNotifier context2) {
		QmOs offers = qumiOffers;
		// notifier is static on QmOs, so it is set before GetPointsTask starts and replaces any
		// notifier from earlier calls.
		QmOs.notifier = context2;
		new Thread(new GetPointsTask(offers)).start();
	}

	public void awardPoints(QEarnNotifier context, int i) {
		qumiOffers.awardPoints(context, i);
	}

	public void spendPoints(QEarnNotifier context, int i) {
		qumiOffers.spendPoints(context, i);
	}

	/**
	 * Hashes each char's low 8 bits only, so a char above 0xFF loses its high byte ('中', U+4E2D,
	 * becomes 0x2D); returns "" if MD5 is unavailable.
	 */
	public static String md5(String string) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // 每个字符只取低8位
        char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
            bytes[i] = (byte) chars[i];
        byte[] hash = md.digest(bytes);
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with "0", giving 32 lowercase hex chars for the 16-byte
            // digest.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
