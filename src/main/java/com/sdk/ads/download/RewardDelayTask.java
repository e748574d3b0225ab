/*
 * Waits out the stored duration for the package before a points notice. It reads "<package>dur"
 * from the qumiads preferences, raises negative values to 1, and schedules RewardTimerTask after
 * that many seconds plus two; dur 5 gives 7000 ms.
 */
package com.sdk.ads.download;

import java.util.Timer;

final class RewardDelayTask implements Runnable {
  final ActivateReportTask parent;
  private final int points;
  private final int balancePoint;

  RewardDelayTask(ActivateReportTask parent, int balancePoint, int points) {
    this.parent = parent;
    this.balancePoint = balancePoint;
    this.points = points;
  }

  public final void run() {
    int dur = new PrefsStore(this.parent.host.context, "qumiads").getInt(this.parent.host.packageName + "dur");
    if (dur < 0) {
      dur = 1;
    }
    Timer t = new Timer();
    t.schedule(new RewardTimerTask(this, this.balancePoint, this.points), (dur + 2) * 1000);
  }
}
