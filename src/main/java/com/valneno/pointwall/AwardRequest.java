/*
 * Runnable that asks the points API for pending awards with the Bota parameters and hands the body
 * to the callback's onResponse. Any exception goes to onFailure instead. ShowChromeClient queues
 * it with an AwardListCallback.
 */
package com.valneno.pointwall;

import com.qm.offernew.kd.Bota;
import com.qm.offernew.kd.HttpUtil;

final class AwardRequest implements Runnable {
	  final ShowChromeClient owner;
  private final ResultCallback callback;
  AwardRequest(ShowChromeClient mowner,
          final ResultCallback call) {
	  owner=mowner;
      callback = call;
  }
  @Override
  public final void run() {
      try {
          String result;
          final String params = Bota.getParams();

          result = HttpUtil.request("http://pointsapi.example/index.php/androidwall/point/getaward?", params, true);
          final ResultCallback tmp = callback;
          if (tmp != null)
              tmp.onResponse(result);
      } catch (Exception e) {
          final ResultCallback tmp = callback;
          if (tmp != null)
              tmp.onFailure();
      }
  }
}
