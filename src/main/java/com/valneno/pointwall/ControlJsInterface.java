/*
 * Holds the activity for the object ShowActivity exposes to page scripts as "control".
 */
package com.valneno.pointwall;

final class ControlJsInterface {
	final ShowActivity activity;
	ControlJsInterface(ShowActivity mact){
		activity = mact;
	}
}
