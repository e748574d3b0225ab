/*
 * OK-button listener for the alert dialog that ShowChromeClient shows for page alert() calls.
 * Confirming the JsResult lets the page script continue.
 */
package com.valneno.pointwall;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	 final ShowChromeClient owner;
 private final JsResult result;

 JsAlertOkListener(ShowChromeClient mowner, JsResult mresult) {
	owner = mowner;
     result = mresult;
 }

 @Override
 public final void onClick(DialogInterface dialog, int which) {
     result.confirm();
 }
}
