package com.valneno.pointwall;

final class SpendPointsTask implements Runnable {
   final QmOs service;

   SpendPointsTask(QmOs service) {
      this.service = service;
   }

   public final void run() {
      String response = com.qm.offernew.kd.HttpHelper.request("http://api.adhost.example/api/sdk/wallboard/point/spend?", QmOs.sessionParams + "&point=" + this.service.spendAmount + "&", false);
      if(response != null) {
         this.service.parseResponse(response);
      } else {
         QmOs.notifier.getPointsFailed("处理积分失败,请检查网络,确保积分足够消费");
      }

   }
}
