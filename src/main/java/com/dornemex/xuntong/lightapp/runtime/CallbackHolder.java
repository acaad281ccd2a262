/*
 * Holds a callback identifier and exposes it through a read-only getter.
 */
package com.dornemex.xuntong.lightapp.runtime;

public class CallbackHolder {

	private String callbackId;

	public String getCallbackId() {
		return callbackId;
	}

}
