package com.valneno.pointwall;

public final class AdItem
{
  private String packageName;
  private int targetCount;
  private int doneCount=0;
  private String noticeText;
  private String awardDesc;
  private boolean awarded = false;
  public String title;
  private boolean reserved = false;

  public final void setTargetCount(int targetCount)
  {
    this.targetCount = targetCount;
  }

  public final void setAwardDesc(String ad)
  {
    this.awardDesc = ad;
  }

  public final void setAwarded(boolean ad)
  {
    this.awarded = ad;
  }

  public final boolean isAwarded()
  {
    return this.awarded;
  }

  public final int getTargetCount()
  {
    return this.targetCount;
  }

  public final void setDoneCount(int dt)
  {
    this.doneCount = dt;
  }

  public final void setNoticeText(String nt)
  {
    this.noticeText = nt;
  }

  public final int getDoneCount()
  {
    return this.doneCount;
  }

  public final void setPackageName(String ad)
  {
    this.packageName = ad;
  }

  protected final String getAwardDesc()
  {
    return this.awardDesc;
  }

  public final String getNoticeText()
  {
    return this.noticeText;
  }

  public final String getPackageName()
  {
    return this.packageName;
  }
}
