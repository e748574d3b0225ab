/*
 * Reports a package change on a background thread: the action and package name are appended to the
 * shared parameters and the response is ignored. AdUtils.reportPackageModify starts it on a new
 * Thread.
 */
package com.sdk.ads.download;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

final class PackageModifyReporter implements Runnable {
    private final String action;
    private final String packageName;

    PackageModifyReporter(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    public final void run() {
        HttpUtil.request("http://wx.mob.adwall.example/index.php/api/sdk/clickedandroid/pakagemodify?",
            Bota.getParams() + "&action=" + this.action + "&packagename=" + this.packageName, true);
    }
}
