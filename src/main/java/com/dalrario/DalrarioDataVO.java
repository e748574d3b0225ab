/*
 * Holds appid, secret and uid for reading through getters; nothing in this class sets them.
 */
package com.dalrario;

public class DalrarioDataVO {
	private String appid;
	private String secret;
	private String uid;

	public String getAppid() {
		return appid;
	}

	public String getSecret() {
		return secret;
	}

	public String getUid() {
		return uid;
	}
}
