// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

	public Twitter(TwitterAuthConfig authConfig) {
	}

	public static TwitterApiClient getApiClient(TwitterSession session) {
		return new TwitterApiClient(session);
	}
}
