/*
 * Mutable holder for one pop-list entry: a package name and its last creation time, both strings
 * kept exactly as set, with no checks or conversion.
 */
package com.valneno.pointwall;

// 弹出列表中的一项: 包名和上次创建时间
final class PopItem {
	private String packageName;
	private String lastCreateTime;

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setLastCreateTime(String lastCreateTime) {
		this.lastCreateTime = lastCreateTime;
	}
}
