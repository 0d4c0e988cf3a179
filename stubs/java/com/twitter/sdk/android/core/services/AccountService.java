// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
// The display name comes from the system property sixtysiff.twitter.name.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.User;

public class AccountService {

	public UserCall verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
		return new UserCall();
	}

	/** The answer to verifyCredentials, delivered on the main thread. */
	public static class UserCall {

		public void enqueue(final Callback<User> callback) {
			final User user = new User(System.getProperty("sixtysiff.twitter.name", "Stand-in User"));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.success(new Result<>(user));
				}
			});
		}
	}
}
