// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core;

public class TwitterCore {

	private static final TwitterCore instance = new TwitterCore();

	public static TwitterCore getInstance() {
		return instance;
	}

	public TwitterApiClient getApiClient() {
		return new TwitterApiClient(null);
	}
}
