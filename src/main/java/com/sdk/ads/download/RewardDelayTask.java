package com.sdk.ads.download;

import java.util.Timer;

final class RewardDelayTask implements Runnable {
  final ActivateReportTask parent;
  private final int points;
  private final int adId;

  RewardDelayTask(ActivateReportTask parent, int adId, int points) {
    this.parent = parent;
    this.adId = adId;
    this.points = points;
  }

  public final void run() {
    PrefsStore ds2 = new PrefsStore(this.parent.host.context, "qumiads");
    StringBuilder s4 = new StringBuilder();
    int dur = ds2.getInt(s4.append(this.parent.host.packageName).append("dur").toString());
    if (dur < 0) {
      dur = 1;
    }
    Timer t = new Timer();
    t.schedule(new RewardTimerTask(this, this.adId, this.points), (dur + 2) * 1000);
  }
}
