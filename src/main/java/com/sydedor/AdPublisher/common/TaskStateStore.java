/*
 * One process-wide instance, created on the first getInstance call; contexts passed later are
 * ignored. The requesting set is guarded by the instance lock and holds each URL at most once. If
 * two requests to the same URL overlap, they share one entry, and the first to finish clears it
 * while the other is still running.
 */
package com.sydedor.AdPublisher.common;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.util.HashSet;
import java.util.Set;

/**
 * 任务状态: 正在读取的url, 以及是否已有读取任务的系统权限
 */
public class TaskStateStore {
    private static TaskStateStore instance;
    private final Context context;
    private final Set<String> requesting = new HashSet<String>();

    private TaskStateStore(Context context) {
        // Keeping the application context means no Activity is held by this long-lived instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized TaskStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskStateStore(context);
        }
        return instance;
    }

    public boolean isTaskPermissionGranted() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; MODE_DEFAULT and MODE_IGNORED both give false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public synchronized boolean isRequesting(String url) {
        return requesting.contains(url);
    }

    public synchronized void setRequesting(String url, boolean running) {
        if (running) {
            requesting.add(url);
        } else {
            requesting.remove(url);
        }
    }
}
