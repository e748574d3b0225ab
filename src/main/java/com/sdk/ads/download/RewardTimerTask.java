package com.sdk.ads.download;

import java.util.TimerTask;

final class RewardTimerTask extends TimerTask {
  final RewardDelayTask parent;
  private final int points;
  private final int adId;

  RewardTimerTask(RewardDelayTask parent, int adId, int points) {
    this.parent = parent;
    this.adId = adId;
    this.points = points;
  }

  public final void run() {
    this.parent.parent.host.notifier.earnedPoints(this.adId, this.points);
  }
}
