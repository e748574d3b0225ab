/*
 * Applies the same delay rule as RewardDelayTask, but on the ActivateRewardTask path. The stored
 * "dur" value for the package, raised to 1 if negative, plus two seconds sets when EarnNotifyTask
 * fires; a stored -3 gives 3000 ms.
 */
package com.sdk.ads.download;

import java.util.Timer;

final class RewardScheduleTask implements Runnable {
  final ActivateRewardTask owner;
  private final int balancePoint;
  private final String packageName;
  private final int points;

  RewardScheduleTask(ActivateRewardTask owner, String packageName, int balancePoint, int points) {
    this.owner = owner;
    this.packageName = packageName;
    this.balancePoint = balancePoint;
    this.points = points;
  }

  public final void run() {
    // The package name comes from the constructor and the context from the downloader two levels
    // up.
    int duration = new PrefsStore(this.owner.owner.context, "qumiads").getInt(this.packageName + "dur");
    if (duration < 0) {
      duration = 1;
    }
    Timer delayTimer = new Timer();
    delayTimer.schedule(new EarnNotifyTask(this, this.balancePoint, this.points), (duration + 2) * 1000);
  }
}
