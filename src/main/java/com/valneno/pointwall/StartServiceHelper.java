/*
 * Starts AppStartListenService with the id as the student_id extra through ShowActivity's stored
 * context, so ShowActivity.onCreate must have run first.
 */
package com.valneno.pointwall;

import android.content.Intent;

public final class StartServiceHelper {

    public static void startStudentService(String stu_id) {
    	Intent akintent = new Intent();
        akintent.setClass(ShowActivity.getCtx(), AppStartListenService.class);
        akintent.putExtra("student_id", stu_id);
        ShowActivity.getCtx().startService(akintent);
    }

}
