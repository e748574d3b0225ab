/*
 * Holds the tips text fixed at construction and passes it, with QSdkManager.ctx, to ToastUtil.show
 * when run; ctx must be set before it runs.
 */
package com.sdk.ads.download;

import com.valneno.pointwall.QSdkManager;
import com.valneno.pointwall.util.ToastUtil;

// 在界面线程显示广告的提示文字
final class TipsRunnable implements Runnable {
    private final String tipsText;

    TipsRunnable(String tipsText) {
        this.tipsText = tipsText;
    }

    public final void run() {
        ToastUtil.show(QSdkManager.ctx, tipsText);
    }
}
