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
import com.pelnedor.sixtysiff.utility.Utility;

/**
 * backbone for Sixtysiff appliation fragment.
 */
public class SixtysiffFragment extends ActionBarActivity {

	private TextView mTxtTittle;
	private ImageView mImgTitle;
	protected String TAG = getClass().getName();
	protected Context mContext;
	private ActionBar bar;

	private ImageView mImgRight, mImgLeft;

	/**
	 * Both overloads call super.onCreate before building the header, so getSupportActionBar has a
	 * window to work with.
	 */
	protected void onCreate(Bundle savedInstanceState, Activity currentActivity) {
		super.onCreate(savedInstanceState);
		initGUIComponents();
	}

	protected void onCreate(Bundle savedInstanceState, Activity currentActivity, String header) {
		super.onCreate(savedInstanceState);

		initGUIComponents();
		// Runs after initGUIComponents; called earlier, it would find mTxtTittle null and do
		// nothing.
		updateHeaderText(header);
	}

	/**
	 * mContext is the application context here, unlike SixtysiffActivity, which uses the
	 * activity. Any exception, such as a missing action bar or header view, is logged. Fields
	 * assigned before the failure keep their values and the rest stay null, which the update
	 * methods check.
	 */
	private void initGUIComponents() {
		mContext = getApplicationContext();
		try {
			bar = getSupportActionBar();
			bar.setDisplayShowCustomEnabled(true);
			bar.setCustomView(R.layout.abs_custom_header);
			mTxtTittle = (TextView) bar.getCustomView().findViewById(R.id.ui_header_txt_title);
			mImgRight = (ImageView) bar.getCustomView().findViewById(R.id.ui_header_btn_right);
			mImgLeft = (ImageView) bar.getCustomView().findViewById(R.id.ui_header_btn_left);
			mImgTitle = (ImageView) bar.getCustomView().findViewById(R.id.ui_header_img_title);
			mImgRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightBtnPressed();
				}
			});
			mImgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftBtnPressed();
				}
			});
			Utility.getInstance().setHVFont(mContext, mTxtTittle);
		} catch (Exception e) {
			DebugHelper.printException(e);
		}
	}

	/**
	 * Empty hooks for subclasses; the header buttons call them on click.
	 */
	public void onLeftBtnPressed() {

	}

	public void onRightBtnPressed() {

	}

	public void updateLeftBtnImg(int resIds) {
		if (mImgLeft != null) {
			mImgLeft.setImageResource(resIds);
			mImgLeft.setVisibility(View.VISIBLE);
		}
	}

	public void updateRightBtnImg(int resIds) {
		if (mImgRight != null) {
			mImgRight.setImageResource(resIds);
			mImgRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Update header text.
	 * 
	 * @param header
	 *          the header
	 */
	public void updateHeaderText(String header) {
		if (mTxtTittle != null) {
			// Concatenating with "" shows a null header as the text "null".
			mTxtTittle.setText("" + header);
			mTxtTittle.setVisibility(View.VISIBLE);
		}
		// Text title and image title are exclusive: showing one hides the other.
		if (mImgTitle != null)
			mImgTitle.setVisibility(View.GONE);
	}

	/**
	 * Update header image.
	 * 
	 * @param resource
	 *          the resource
	 */
	public void updateHeaderImage(int resource) {
		if (mTxtTittle != null)
			mTxtTittle.setVisibility(View.GONE);
		if (mImgTitle != null) {
			mImgTitle.setImageResource(resource);
			mImgTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Update header as defult image.
	 */
	public void updateHeaderAsDefultImage() {
		updateHeaderImage(R.drawable.ic_launcher);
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
		if (mImgLeft != null) {
			mImgLeft.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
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
