// Stand-in for the hybrid-app engine's JSON helper: the engine's shared Gson instance.
package org.zywx.wbpalmstar.engine;

import com.google.gson.Gson;

public class DataHelper {
	public static final Gson gson = new Gson();
}
