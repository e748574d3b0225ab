/*
 * Parses the first argument as JSON into a DtnDataVO, fills an AppConfig with its app id, secret,
 * user id and the plugin context, then gets an AppConnect from it and shows its offers.
 */
package com.soltanex;

import android.content.Context;

import com.sydedor.AdPublisher.AppConfig;
import com.sydedor.AdPublisher.AppConnect;

import org.zywx.wbpalmstar.engine.DataHelper;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class EUExDtn extends EUExBase {

	private DtnDataVO mdtnData;
	/**
	 * Kept so onActivityDestroy can close it; it stays null until show_dtn runs, and in that case
	 * destroy does nothing.
	 */
	private AppConnect appConnectInstance;

	static final int mMyActivityRequestCode = 10000;

	public EUExDtn(Context context, EBrowserView view) {
		super(context, view);
	}

	@Override
	protected boolean clean() {
		return true;
	}

	public void show_dtn(String[] parm) {
		if (parm.length < 1) {
			return;
		}

		mdtnData = DataHelper.gson.fromJson(parm[0], DtnDataVO.class);

		AppConfig appConfig = new AppConfig();
		appConfig.setAppID(mdtnData.getAppid());
		appConfig.setSecretKey(mdtnData.getSecret());
		appConfig.setCtx(mContext);
		appConfig.setClientUserID(mdtnData.getUid());
		
		appConnectInstance = AppConnect.getInstance(appConfig);
		appConnectInstance.ShowAdsOffers();
	}

	public void onActivityDestroy(Context context) {
		if (appConnectInstance != null) {
			appConnectInstance.close();
		}

	}

}
