package com.valneno.pointwall;

final class SpendPointsTask implements Runnable {
   final QmOs service;

   SpendPointsTask(QmOs service) {
      this.service = service;
   }

   public final void run() {
      String SearchUrl = com.qm.offernew.kd.HttpHelper.request("http://api.adhost.example/api/sdk/wallboard/point/spend?", QmOs.sessionParams + "&point=" + this.service.spendAmount + "&", false);
      if(SearchUrl != null) {
         QmOs.access$2700(this.service, SearchUrl);
      } else {
         QmOs.notifier.getPointsFailed("处理积分失败,请检查网络,确保积分足够消费");
      }

   }
}
