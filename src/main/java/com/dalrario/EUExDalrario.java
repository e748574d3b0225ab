/*
 * Parses the first argument as JSON into a DalrarioDataVO, passes its app id and secret to
 * DalraRio.initApp with the plugin context, opens the offer wall and only then sets the user id; a
 * call with no arguments does nothing.
 */
package com.dalrario;

import android.content.Context;

import com.dc.wall.DalraRio;

import org.zywx.wbpalmstar.engine.DataHelper;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class EUExDalrario extends EUExBase{
	
	private DalrarioDataVO mDalrarioData;
	
    static final  int       mMyActivityRequestCode   = 10000;
    
		  
	public EUExDalrario(Context context, EBrowserView view) {
		super(context, view);
	}
	
	@Override
	protected boolean clean() {
		return true;
	}
	
	
	public void show_dalrario(String[] parm){
		if (parm.length <1) {
			return;
		}
		
		// The parsed object replaces the one stored by any earlier call.
		mDalrarioData = DataHelper.gson.fromJson(parm[0], DalrarioDataVO.class);
		
		
		DalraRio.initApp(mContext, mDalrarioData.getAppid(), mDalrarioData.getSecret());
		
		DalraRio.showOfferWall();
		
		// 设置用户ID
		DalraRio.setUserId(mDalrarioData.getUid());
		
	}


	public void onActivityDestroy(Context context) {
		
	}


}
