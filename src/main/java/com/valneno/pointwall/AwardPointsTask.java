package com.valneno.pointwall;

final class AwardPointsTask implements Runnable {
   final QmOs service;

   AwardPointsTask(QmOs service) {
      this.service = service;
   }

   public final void run() {
      String SearchUrl = com.qm.offernew.kd.HttpHelper.request("http://api.adhost.example/api/sdk/wallboard/point/award?", QmOs.sessionParams + "&point=" + service.awardAmount + "&", false);
      if(SearchUrl != null) {
         if(!QmOs.access$2700(this.service, SearchUrl)) {
            QmOs.notifier.getPointsFailed("Failed to retrieve points from server");
         }
      } else {
         QmOs.notifier.getPointsFailed("Failed to retrieve points from server");
      }

   }
}
