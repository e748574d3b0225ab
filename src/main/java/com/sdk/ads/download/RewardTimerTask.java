/*
 * Fires once after RewardDelayTask's delay and passes the balance and awarded points to the
 * notifier of the InstallPollTask that started the activation report.
 */
package com.sdk.ads.download;

import java.util.TimerTask;

final class RewardTimerTask extends TimerTask {
  final RewardDelayTask parent;
  private final int points;
  private final int balancePoint;

  RewardTimerTask(RewardDelayTask parent, int balancePoint, int points) {
    this.parent = parent;
    this.balancePoint = balancePoint;
    this.points = points;
  }

  public final void run() {
    this.parent.parent.host.notifier.earnedPoints(this.balancePoint, this.points);
  }
}
