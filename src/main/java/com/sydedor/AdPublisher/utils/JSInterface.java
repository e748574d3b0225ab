/*
 * Bridge exposed to the ad page's JavaScript. Questions about installed packages and usage-access
 * permission are answered directly. Page events such as back key, toast and banner close become
 * Handler messages with what codes 1, 2 and 3, and earned-points notices go out as a broadcast.
 * Until setHandler is called, page events are dropped.
 */
package com.sydedor.AdPublisher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import com.sydedor.AdPublisher.common.AdConfig;
import com.sydedor.AdPublisher.common.TaskStateStore;
import com.sydedor.AdPublisher.data.PackageStatusChecker;

/**
 * 与广告页面JavaScript交互接口实现
 */
public class JSInterface {
    private Context context = null;
    private Handler handler;

    public JSInterface(Context ctx) {
        // Only the application context is kept, so the object holds no Activity; starting
        // activities from it therefore needs FLAG_ACTIVITY_NEW_TASK.
        context = ctx.getApplicationContext();
    }

    /**
     * JavaScript方法致: 获取是否安装了指定包
     * 0表示未安装, 1表示已安装, 2表示活在记录中
     */
    @JavascriptInterface
    public int isPackageInstalled(String pkg) {
        PackageManager pm = context.getPackageManager();
        if (AppUtils.isInstalled(pm, pkg)) {
            // 安装了, 判断是否活在下载记录中
            PackageStatusChecker checker = PackageStatusChecker.getInstance(context);
            if (checker.hasRecord(pkg)) {
                return 2;// 已安装但存在下载记录
            }
            return 1;// 已安装不存在下载记录
        }
        return 0;// 未安装
    }

    /**
     * JavaScript方法致: 指定包安装后, 进行打开
     */
    @JavascriptInterface
    public void openPackage(String pkg) {
        AppUtils.openPackage(context, pkg);
    }

    /**
     * JavaScript方法致: 获取, 是否需要打开任务读取系统权限
     */
    @JavascriptInterface
    public boolean needTaskPermission() {
        // A grant stored in TaskStateStore returns false at once; otherwise AppUtils decides
        // whether usage access is still needed.
        if (TaskStateStore.getInstance(context).isTaskPermissionGranted()) {
            // 已打开了权限. 不需要再次打开
            return false;
        }
        return AppUtils.isUsagePermissionNeeded(context);
    }

    /**
     * JavaScript方法致: 前往打开任务读取系统权限
     */
    @JavascriptInterface
    public void openTaskPermissionSetting() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * JavaScript方法致: 按下了返回键
     */
    @JavascriptInterface
    public void onBackKeyPressed() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * JavaScript方法致: 消息提示
     */
    @JavascriptInterface
    public void toastMsg(String msgContent) {
        if (handler != null) {
            // The toast text travels as the message obj; WebMessageHandler shows it only when it
            // is non-empty.
            Message message = handler.obtainMessage(2, msgContent);
            handler.sendMessage(message);
        }
    }

    /**
     * JavaScript方法致: 关闭横幅
     */
    @JavascriptInterface
    public void onCloseBanner() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * May be set after the page has loaded; the three event methods read the field on each call,
     * so later events go to the new handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * JavaScript方法致: 获取积分后的本地通知
     */
    @JavascriptInterface
    public void signInFromWeb(String currencyName, float receiveAmount,
                              float totalAmount, String serverOrderId) {
        Intent intent = new Intent();
        // Receivers registered for AdConfig's sign-in action get the currency name, the amount
        // just received and the running total as floats, and the server order id, under these
        // extra keys.
        intent.setAction(AdConfig.getSignInAction());
        intent.putExtra("currency_name", currencyName);
        intent.putExtra("receive_amount", receiveAmount);
        intent.putExtra("total_amount", totalAmount);
        intent.putExtra("server_orderid", serverOrderId);
        this.context.sendBroadcast(intent);
    }
}
