package com.valneno.pointwall;

import android.content.Context;

final class GetPointsTask implements Runnable {
   final QmOs service;

   GetPointsTask(QmOs service) {
      this.service = service;
   }

   public final void run() {
      String responseStr = com.qm.offernew.kd.HttpHelper.request("http://api.adhost.example/api/sdk/wallboard/point/get?", QmOs.sessionParams, false);
      if(responseStr != null) {
         if(!this.service.parseResponse(responseStr)) {
            int itp = QmOs.appContext.getSharedPreferences("qumiPointsPrefrences", Context.MODE_PRIVATE).getInt("qumiOfferPoints", 0);
         }
      } else {
         int itp = QmOs.appContext.getSharedPreferences("qumiPointsPrefrences", Context.MODE_PRIVATE).getInt("qumiOfferPoints", 0);
      }

   }
}
