/*
 * Shows a static about screen with two image buttons and no action bar. onCreate sets the
 * orientation from the saved is_landscape flag before inflating the layout, then looks up the two
 * views, attaches the activity itself as their click listener and hides the action bar. The views
 * must be found before the listener is attached. Back finishes the screen with a slide-out, and
 * the small logo starts the home screen over a cleared task.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

public class AboutActivity extends SixtysiffActivity implements View.OnClickListener{

	private String ACTIVITY_TITLE = "About";

	// Other variables
	private ProgressDialog mProgressDialog;

	private ImageView mIvBack;
	private ImageView mIvHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
		// Set before setOrientation, which reads the saved preference through this context.
		mContext = this;
		setOrientation();
		setContentView(R.layout.activity_about);
		initComponents();
		setClickListner(this);
		hideActionBar();
	}

	public void initComponents() {
		mContext = this;
		mIvBack=(ImageView)findViewById(R.id.iv_back);
		mIvHome=(ImageView)findViewById(R.id.iv_logo_small);
	}

	public void callIntentWithFlag() {
		Intent intent = new Intent(mContext, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// setFlags overwrites the flags added just above with the same three, so the home screen
		// starts as a new task with every earlier activity cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	public void setClickListner(View.OnClickListener onclick) {
		mIvBack.setOnClickListener(onclick);
		mIvHome.setOnClickListener(onclick);
	}


	public void hideActionBar() {
		getSupportActionBar().hide();
	}

	public void setOrientation() {
		if (AppPreference.getSavedData(mContext, "is_landscape"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.iv_back:
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);

				break;

			case R.id.iv_logo_small:

				callIntentWithFlag();

				break;



			default:
				break;

		}
	}
}
