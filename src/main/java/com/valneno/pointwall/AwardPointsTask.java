package com.valneno.pointwall;

final class AwardPointsTask implements Runnable {
   final QmOs service;

   AwardPointsTask(QmOs service) {
      this.service = service;
   }

   public final void run() {
      String response = com.qm.offernew.kd.HttpHelper.request("http://api.adhost.example/api/sdk/wallboard/point/award?", QmOs.sessionParams + "&point=" + service.awardAmount + "&", false);
      if(response != null) {
         if(!this.service.parseResponse(response)) {
            QmOs.notifier.getPointsFailed("Failed to retrieve points from server");
         }
      } else {
         QmOs.notifier.getPointsFailed("Failed to retrieve points from server");
      }

   }
}
