// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core;

public class Result<T> {

	public final T data;

	public Result(T data) {
		this.data = data;
	}
}
