// Stand-in for the hybrid-app engine's browser view: the engine hands one to each plug-in it creates.
// The engine itself is not rebuilt; this only lets the plug-ins be created as the engine creates them.
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
	public EBrowserView(Context context) {
		super(context);
	}
}
