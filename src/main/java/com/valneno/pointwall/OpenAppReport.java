/*
 * Runnable that appends an opened package name as pakopen to the Bota parameters and sends it to
 * the openapp endpoint. The reply and any exception are ignored.
 */
package com.valneno.pointwall;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

final class OpenAppReport implements Runnable {
    private final String packageName;
    final AppStartListenService service;

    OpenAppReport(AppStartListenService mservice, String istartpackageName) {
        super();
        service = mservice;
        packageName = istartpackageName;
    }

    @Override
    public final void run() {
        try {
            String url = "http://adserver.example/index.php/api/sdk/clickedandroid/openapp?";
            String params = Bota.getParams() + "&pakopen=" + packageName;
            HttpUtil.request(url, params, true);
        } catch (Exception e) {
        }
    }
}
