/*
 * Two constants whose getKey() gives a request key or, for NETWORK_ERROR, message text.
 */
package com.pelnedor.sixtysiff.utility;

public enum AppParams {

	USER_ID("user_id"),

	NETWORK_ERROR("Network connection error");

	private String key = "";

	AppParams(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

}
