/*
 * Handles the award list response. On a success state with a non-empty data array, it joins each
 * entry's log_id with commas and queues an AwardLogRequest that carries an AwardLogCallback on the
 * shared executor. The empty-array, non-success, JSON-error and request-failure paths clear
 * activity.isgetting, so the next index-page load may ask again.
 */
package com.valneno.pointwall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sdk.ads.download.ThreadPoolHolder;

final class AwardListCallback implements ResultCallback {
	final ShowChromeClient owner;
	AwardListCallback(ShowChromeClient mowner){
		owner = mowner;
	}
	@Override
	public final void onResponse(String response) {
		 try {
		JSONObject success = new JSONObject(response);
		
		if (success.getString("state").equalsIgnoreCase("success")) {
			
		
		String alldata = success.getString("data");
		
		JSONArray jsArray = new JSONArray(alldata);	
		if (jsArray.length() == 0){
			owner.activity.isgetting = false;
		}else{
			// Example: entries with log_id 7 and 9 give "7,9", because the first entry gets no
			// leading comma.
			String logstrs = "";
            for (int i = 0 ; i < jsArray.length() ; i++){
            	   JSONObject jsObj = new JSONObject(jsArray.getJSONObject(i).toString());
            	   if ( i == 0){
            		   logstrs += jsObj.getString("log_id");
            	   }else{
            		   logstrs += ","+jsObj.getString("log_id");
            	   }
            }
            
            final ResultCallback fincallback = new AwardLogCallback(this,jsArray);
            if (!ThreadPoolHolder.getExecutor().isShutdown()) {
				ThreadPoolHolder.getExecutor().execute(new AwardLogRequest(
						this,logstrs, fincallback));
			}
		 }
	}else{
		owner.activity.isgetting = false;
	}
	} catch (JSONException e) {
		e.printStackTrace();
		owner.activity.isgetting = false;
	}
		
	}
	
	
	@Override
	public final void onFailure(){
		owner.activity.isgetting = false;
	}
	
};
