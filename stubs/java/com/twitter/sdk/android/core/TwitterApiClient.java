// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

	public TwitterApiClient(TwitterSession session) {
	}

	public AccountService getAccountService() {
		return new AccountService();
	}
}
