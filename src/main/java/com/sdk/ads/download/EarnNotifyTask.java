package com.sdk.ads.download;

import com.valneno.pointwall.QEarnNotifier;
import com.valneno.pointwall.ShowActivity;

import java.util.TimerTask;

final class EarnNotifyTask extends TimerTask {
  final RewardScheduleTask owner;
  private final int adId;
  private final int points;

  EarnNotifyTask(RewardScheduleTask owner, int adId, int points) {
    this.owner = owner;
    this.adId = adId;
    this.points = points;
  }

  public final void run() {
    QEarnNotifier notifier = ShowActivity.qumiNotifier;
    notifier.earnedPoints(this.adId, this.points);
  }
}
