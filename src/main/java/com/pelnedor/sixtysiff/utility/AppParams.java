package com.pelnedor.sixtysiff.utility;

/**
 * USER_ID holds a key while NETWORK_ERROR holds display text, and getKey() returns either one.
 */
public enum AppParams {

	USER_ID("user_id"),

	NETWORK_ERROR("Network connection error");

	private String _message_key = "";

	AppParams(String errorKey) {
		this._message_key = errorKey;
	}

	public String getKey() {
		return this._message_key;
	}

}
