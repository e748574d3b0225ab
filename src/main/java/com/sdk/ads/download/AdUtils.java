/*
 * Static helpers for the download flow: where APK files live, whether a package is installed or
 * running, a list of installed apps, and starting report threads. Install checks use
 * PackageManager, and running checks use ActivityManager process or recent-task lists. Each report
 * call starts a new Thread rather than using ThreadPoolHolder.
 */
package com.sdk.ads.download;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.util.Log;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.ShowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdUtils {
    public static String getStoragePath(Context context) {
        // 有sd卡时也放在应用目录, 别的应用改不了这些文件
        return context.getFilesDir().getPath();
    }

    /**
     * The parameter order differs from ActivationReporter's: adSubject is passed in as its adName
     * and packageName moves after it.
     */
    public static void reportActivation(String adId, String trackId, String packageName, String adSubject, String timeNeed) {
        new Thread(new ActivationReporter(adId, trackId, adSubject, packageName, timeNeed)).start();
    }

    /**
     * Returns true at the first process whose pkgList contains the package, ignoring case; with
     * more than three processes and no match the result is false.
     */
    public static boolean isAppRunning(Context ctx, String packageName) {
        boolean running = false;
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // With three or fewer visible processes the list is treated as unreliable and the app counts as running
        if (procs.size() > 3) {
            Iterator<ActivityManager.RunningAppProcessInfo> it = procs.iterator();
            int pid;
            String processName;
            String[] pkgList;
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo proc = it.next();
                pid = proc.pid;
                processName = proc.processName;
                pkgList = proc.pkgList;
                for (int i = 0; i < pkgList.length; i++) {
                    if (pkgList[i].equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        } else {
            running = true;
        }
        return running;
    }

    /**
     * Only NameNotFoundException is taken to mean not installed; any other exception from
     * PackageManager propagates.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        PackageInfo pi = null;
        try {
            pi = QSdkManager.ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi != null) {
            installed = true;
        }
        return installed;
    }

    /**
     * Same check as isPackageInstalled, and when installed also tells the page through updatestate
     * with javascript:updateState(adId, 1).
     */
    static boolean notifyInstalled(String packageName, String adId) {
        boolean installed = false;
        PackageInfo pi = null;
        try {
            pi = QSdkManager.ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pi != null) {
            installed = true;
            Message msg = new Message();
            msg.what = 0;
            msg.obj = "javascript:updateState(" + adId + ", 1)";
            ShowActivity.updatestate.sendMessage(msg);
        }
        return installed;
    }

    /**
     * Joins "package|label" entries with commas, for example "a.b|A,c.d|C"; an empty list gives
     * "". If getInstalledPackages throws, a fixed marker string is returned instead.
     */
    public static String getInstalledPackagesList(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> installed = null;
        try {
            installed = pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (installed != null) {
            ArrayList<String> infoList = new ArrayList<String>();
            for (PackageInfo pi : installed) {
                String pkg = pi.packageName;
                String name = pi.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
                int flags = pi.applicationInfo.flags;
                infoList.add(pkg + "|" + name);
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < infoList.size(); i++) {
                if (i == infoList.size() - 1) {
                    sb.append(infoList.get(i));
                } else {
                    sb.append(infoList.get(i) + ",");
                }
            }
            return sb.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("ly.pack|getInstalledPackagesTooLarge");
            return sb.toString();
        }
    }

    public static void reportPackageModify(String action, String packageName) {
        new Thread(new PackageModifyReporter(action, packageName)).start();
    }

    public static boolean isAppInRecentTasks(Context ctx, String packageName) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = ctx.getPackageManager();
        try {
            // Asks for at most one task, so only the most recent task's package is compared.
            List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(1, 0);
            Iterator<ActivityManager.RecentTaskInfo> it = recentTasks.iterator();
            while (it.hasNext()) {
                ActivityManager.RecentTaskInfo taskInfo = it.next();
                ResolveInfo ri = pm.resolveActivity(taskInfo.baseIntent, 0);
                if (ri != null) {
                    String pkg = ri.activityInfo.packageName;
                    int id = taskInfo.id;
                    if (pkg.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
            Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
        }
        return false;
    }

    /**
     * Looks in the same directory that getStoragePath returns, under the name appName plus ".apk".
     */
    public static boolean apkExists(String appName) {
        return new File(getStoragePath(QSdkManager.ctx), appName + ".apk").exists();
    }
}
