// Stand-in for Twitter Kit (sign-in service): signs in a stand-in account from settings.
// A click signs in the user named by the system property sixtysiff.twitter.user.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {

	private Callback<TwitterSession> callback;

	public TwitterLoginButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				signIn();
			}
		});
	}

	public void setCallback(Callback<TwitterSession> callback) {
		this.callback = callback;
	}

	/**
	 * Signs in at once with a random token and shows no sign-in screen; Twitter Kit throws on a
	 * click when no callback is set.
	 */
	private void signIn() {
		TwitterSession session = new TwitterSession(new TwitterAuthToken(UUID.randomUUID().toString()),
				System.getProperty("sixtysiff.twitter.user", "standin_user"));
		if (callback != null) {
			callback.success(new Result<>(session));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
