package com.sdk.ads.download;

import java.util.Timer;

final class RewardScheduleTask implements Runnable {
  final ActivateRewardTask owner;
  private final int adId;
  private final String packageName;
  private final int points;

  RewardScheduleTask(ActivateRewardTask owner, String packageName, int adId, int points) {
    this.owner = owner;
    this.packageName = packageName;
    this.adId = adId;
    this.points = points;
  }

  public final void run() {
    PrefsStore ds = new PrefsStore(this.owner.owner.context, "qumiads");
    StringBuilder s4 = new StringBuilder();
    StringBuilder keyBuilder = s4.append(this.packageName);
    String durSuffix = "dur";
    StringBuilder fullKey = keyBuilder.append(durSuffix);
    String durKey = fullKey.toString();
    int duration = ds.getInt(durKey);
    if (duration < 0) {
      duration = 1;
    }
    Timer delayTimer = new Timer();
    EarnNotifyTask notifyTask = new EarnNotifyTask(this, this.adId, this.points);
    int delayMs = (duration + 2) * 1000;
    delayTimer.schedule(notifyTask, delayMs);
  }
}
