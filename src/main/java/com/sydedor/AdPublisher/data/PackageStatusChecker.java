/*
 * One instance holding the application context; hasRecord reports whether <pkg>.apk exists in the
 * app's external Downloads directory, e.g. com.example.demogame.apk.
 */
package com.sydedor.AdPublisher.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 下载记录: 下载目录中留有该包的 apk
 */
public class PackageStatusChecker {
    private static PackageStatusChecker instance;
    private final Context context;

    private PackageStatusChecker(Context context) {
        this.context = context;
    }

    public static synchronized PackageStatusChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PackageStatusChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasRecord(String pkg) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), pkg + ".apk").exists();
    }
}
