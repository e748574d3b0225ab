/*
 * Waits for the package's stored duration and then delivers a points notification through a
 * one-shot RewardNotifyTask. The duration is read from the qumiads file under packageName plus
 * "dur". Two seconds are added to it before the notification fires.
 */
package com.sdk.ads.download;

import com.valneno.pointwall.QSdkManager;

import java.util.Timer;

final class RewardScheduler implements Runnable {
    private final String packageName;
    private final int balancePoint;
    private final int earnedPoint;
    final ActivationReporter owner;

    RewardScheduler(ActivationReporter owner, String packageName, int balancePoint, int earnedPoint) {
        this.owner = owner;
        this.packageName = packageName;
        this.balancePoint = balancePoint;
        this.earnedPoint = earnedPoint;
    }

    public final void run() {
        // getInt defaults to 0, so a missing duration gives a 2000 ms delay; a negative value
        // becomes 1 and gives 3000 ms; a stored 5 gives 7000 ms.
        int delaySeconds = new PrefsStore(QSdkManager.ctx, "qumiads").getInt(this.packageName + "dur");
        if (delaySeconds < 0) {
            delaySeconds = 1;
        }

        Timer timer = new Timer();
        RewardNotifyTask task = new RewardNotifyTask(this, this.balancePoint, this.earnedPoint);
        timer.schedule(task, (delaySeconds + 2) * 1000);
    }
}
