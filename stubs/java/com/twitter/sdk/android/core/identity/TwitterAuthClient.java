// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
// The email comes from the system property sixtysiff.twitter.email.
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

	public void requestEmail(TwitterSession session, final Callback<String> callback) {
		final String email = System.getProperty("sixtysiff.twitter.email", "standin_user@example.com");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.success(new Result<>(email));
			}
		});
	}
}
