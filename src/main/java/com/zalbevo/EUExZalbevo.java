/*
 * Parses the first argument as JSON into a ZalbevoDataVO, then initializes DevInit with the app
 * id, sets the user id and shows offers, in that order. mContext is cast to Activity for
 * initialization, so the plugin must be created with an Activity context.
 */
package com.zalbevo;

import android.app.Activity;
import android.content.Context;

import com.uuuuuuhui.DevInit;

import org.zywx.wbpalmstar.engine.DataHelper;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class EUExZalbevo extends EUExBase {

	private ZalbevoDataVO mZalbevoData;

	static final int mMyActivityRequestCode = 10000;

	public EUExZalbevo(Context context, EBrowserView view) {
		super(context, view);
	}

	@Override
	protected boolean clean() {
		return true;
	}

	public void show_zalbevo(String[] parm) {
		if (parm.length < 1) {
			return;
		}

		mZalbevoData = DataHelper.gson.fromJson(parm[0], ZalbevoDataVO.class);

		DevInit.initGoogleContext((Activity) mContext, mZalbevoData.getAppid());

		DevInit.setCurrentUserID(mContext, mZalbevoData.getUid());

		DevInit.showOffers(mContext);

	}

	public void onActivityDestroy(Context context) {

	}

}
