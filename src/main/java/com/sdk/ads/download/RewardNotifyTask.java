/*
 * One-shot timer task that hands the balance and the points just earned to
 * ShowActivity.qumiNotifier. ActivationReporter checks that the notifier is set before scheduling,
 * but the field is read again when the task fires.
 */
package com.sdk.ads.download;

import com.valneno.pointwall.ShowActivity;

import java.util.TimerTask;

final class RewardNotifyTask extends TimerTask {
    private final int balancePoint;
    private final int earnedPoint;
    final RewardScheduler owner;

    RewardNotifyTask(RewardScheduler owner, int balancePoint, int earnedPoint) {
        this.owner = owner;
        this.balancePoint = balancePoint;
        this.earnedPoint = earnedPoint;
    }

    public final void run() {
        ShowActivity.qumiNotifier.earnedPoints(this.balancePoint, this.earnedPoint);
    }
}
