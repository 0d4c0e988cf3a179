// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

	public final String token;

	public TwitterAuthToken(String token) {
		this.token = token;
	}
}
