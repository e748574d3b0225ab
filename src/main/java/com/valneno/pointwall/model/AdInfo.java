/*
 * Plain holder of two public string fields, an image pack and a download URL, with no behaviour.
 */
package com.valneno.pointwall.model;

public class AdInfo {
	public String imagePack;
	public String downUrl;
}
