/*
 * Value object exposing an appid and a uid string through getters only.
 */
package com.zalbevo;

public class ZalbevoDataVO {
	private String appid;
	private String uid;

	public String getAppid() {
		return appid;
	}

	public String getUid() {
		return uid;
	}
}
