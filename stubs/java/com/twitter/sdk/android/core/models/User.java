// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
package com.twitter.sdk.android.core.models;

public class User {

	public final String name;

	public User(String name) {
		this.name = name;
	}
}
