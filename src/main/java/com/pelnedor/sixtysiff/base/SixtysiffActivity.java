/*
 * Base activity that fills the support action bar with the abs_login custom view and wires its
 * title text and right-hand image button. The two onCreate overloads run the framework onCreate
 * and then set up the header. After that the update and hide methods change it, and the right
 * button calls onRightBtnPressed, which subclasses can override.
 */
package com.pelnedor.sixtysiff.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.utility.DebugHelper;

/**
 * backbone for Sixtysiff appliation activity.
 */
public class SixtysiffActivity extends ActionBarActivity {
	private ActionBar bar;

	private TextView mTvBack;
	protected String TAG = getClass().getName();
	protected Context mContext;

	private ImageView mImgRight;

	private String title;

	protected void onCreate(Bundle savedInstanceState, Activity currentActivity) {
		super.onCreate(savedInstanceState);
		initGUIComponents();
	}

	/**
	 * The header is stored before initGUIComponents runs, because that method reads title to fill
	 * the left text; storing it afterwards would skip that step.
	 */
	protected void onCreate(Bundle savedInstanceState, Activity currentActivity, String header) {
		super.onCreate(savedInstanceState);
		title = header;
		initGUIComponents();
	}

	/**
	 * mContext is the activity itself. Any exception, such as a null action bar, is logged and
	 * ends setup at that point, so fields not yet assigned stay null and the right button gets no
	 * listener.
	 */
	private void initGUIComponents() {
		mContext = this;
		try {
			bar = getSupportActionBar();
			bar.setDisplayShowHomeEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
			bar.setDisplayShowCustomEnabled(true);
			bar.setCustomView(R.layout.abs_login);
			mImgRight = (ImageView) bar.getCustomView().findViewById(R.id.btn_ok);
			mTvBack = (TextView) bar.getCustomView().findViewById(R.id.ui_header_txt_title);
			if (title != null) {
				updateLeftItem(title);
			}
			mImgRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightBtnPressed();
				}
			});

		} catch (Exception e) {
			DebugHelper.printException(e);
		}

	}

	public ImageView getRightHeaderButton() {
		return mImgRight;
	}

	protected void endScreen() {
		finish();
	}

	public void onLeftBtnPressed() {
		endScreen();
	}

	public void onRightBtnPressed() {

	}

	/**
	 * Replaces the right button's listener, so it no longer calls onRightBtnPressed; both header
	 * views must have been found, because neither is checked for null here.
	 */
	public void setNewClickListener(View.OnClickListener listern) {
		mTvBack.setOnClickListener(listern);
		mImgRight.setOnClickListener(listern);
	}

	public void updateLeftItem(String header) {
		if (mTvBack != null) {
			// The concatenation turns a null header into the text "null".
			mTvBack.setText("" + header);
			mTvBack.setVisibility(View.VISIBLE);
		}
	}

	public void updateRightBtnImg(int resIds) {
		if (mImgRight != null) {
			mImgRight.setImageResource(resIds);
			mImgRight.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Show hide header.
	 * 
	 * @param shouldShow
	 *          the should show
	 */
	public void showHideHeader(boolean shouldShow) {
		if (bar != null) {
			if (shouldShow)
				bar.show();
			else
				bar.hide();
		}
	}

	/**
	 * Hide left.
	 * 
	 * @param shouldHide
	 *          the should hide
	 */
	public void hideLeft(boolean shouldHide) {
		if (mTvBack != null) {
			mTvBack.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Hide right.
	 * 
	 * @param shouldHide
	 *          the should hide
	 */
	public void hideRight(boolean shouldHide) {
		if (mImgRight != null) {
			mImgRight.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
		}
	}

}
