/*
 * Runs once after the delay that RewardScheduleTask computes and passes the balance and awarded
 * points to the static ShowActivity.qumiNotifier, which ActivateRewardTask checked for null before
 * scheduling.
 */
package com.sdk.ads.download;

import com.valneno.pointwall.ShowActivity;

import java.util.TimerTask;

final class EarnNotifyTask extends TimerTask {
  final RewardScheduleTask owner;
  private final int balancePoint;
  private final int points;

  EarnNotifyTask(RewardScheduleTask owner, int balancePoint, int points) {
    this.owner = owner;
    this.balancePoint = balancePoint;
    this.points = points;
  }

  public final void run() {
    ShowActivity.qumiNotifier.earnedPoints(this.balancePoint, this.points);
  }
}
