/*
 * Static package helpers. isInstalled counts any successful getPackageInfo as installed and
 * NameNotFoundException as not. openPackage starts the package's launcher intent in a new task and
 * does nothing when the package has no launcher intent. isUsagePermissionNeeded is true on API 21
 * (LOLLIPOP) and above.
 */
package com.sydedor.AdPublisher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtils {

    public static boolean isInstalled(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openPackage(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets this start from a non-Activity context such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 5.0 起读取前台任务需要用户授予"查看使用情况"权限
    public static boolean isUsagePermissionNeeded(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
