// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

	public abstract void success(Result<T> result);

	public abstract void failure(TwitterException exception);
}
