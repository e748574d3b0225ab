// Stand-in for the hybrid-app engine's plug-in base class: the engine creates each plug-in with
// its context and browser view, then calls the plug-in's methods with the page's arguments.
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;

import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	protected abstract boolean clean();
}
