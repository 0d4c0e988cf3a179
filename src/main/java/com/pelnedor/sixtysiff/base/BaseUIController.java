package com.pelnedor.sixtysiff.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.utility.DebugHelper;

/**
 * define common methods to update common GUI components.
 */
public class BaseUIController {

	public static enum LOADING_POSITION {
		CENTER, BOTTOM
	};

	protected final String TAG = getClass().getName();

	private View rootView;

	protected LinearLayout mProgressBar, mNoResult, mNoInternetConnection;
	protected TextView mTxtErrorMsg;
	protected Context mContext;

	/**
	 * Instantiates a new base ui controller.
	 * 
	 * @param mContext
	 *          the m context
	 * @param rootView
	 *          the root view
	 */
	public BaseUIController(Context mContext, View rootView) {
		this.rootView = rootView;
		this.mContext = mContext;
		initHeader();
	}

	/**
	 * Inits the header.
	 */
	public void initHeader() {
		// A null rootView throws on the first lookup and leaves all four fields null. A view of
		// the wrong type stops the assignments at that line. Every method below checks for null.
		try {
			mProgressBar = (LinearLayout) rootView.findViewById(R.id.ui_ll_progress_bar);
			mNoResult = (LinearLayout) rootView.findViewById(R.id.ui_ll_noresults);
			mNoInternetConnection = (LinearLayout) rootView.findViewById(R.id.ui_ll_network_error);
			mTxtErrorMsg = (TextView) rootView.findViewById(R.id.ui_error_msg);
		} catch (NullPointerException npe) {
			DebugHelper.printException(TAG, npe);
		} catch (ClassCastException cce) {
			DebugHelper.printException(TAG, cce);
		}
	}

	/**
	 * Show progress in center.
	 * 
	 * @param showOrHide
	 *          the show or hide
	 */
	public void showProgress(boolean showOrHide) {

		showProgress(showOrHide, LOADING_POSITION.CENTER);
	}

	/**
	 * Show progress base on position.
	 * 
	 * @param showOrHide
	 *          the show or hide
	 * @param position
	 *          the position
	 */
	public void showProgress(boolean showOrHide, LOADING_POSITION position) {
		// BOTTOM and CENTER both end up animating mProgressBar. BOTTOM only sets its visibility
		// once more beforehand.
		View progressView = null;
		AnimationDrawable animation = null;
		if (position == LOADING_POSITION.BOTTOM) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
				progressView = mProgressBar;
			}
		} else {
			progressView = mProgressBar;
		}
		if (progressView != null) {
			if (showOrHide) {
				progressView.setVisibility(View.VISIBLE);

				// Expects the progress bar's background to be an AnimationDrawable. Start is
				// skipped if the animation is already running.
				animation = (AnimationDrawable) progressView.getBackground();
				if (!animation.isRunning()) {
					animation.start();
				}

			} else {
				animation = (AnimationDrawable) progressView.getBackground();
				if (animation.isRunning()) {
					animation.stop();
				}

				progressView.setVisibility(View.GONE);
			}
		}

		// Showing progress clears any earlier error text, while hiding progress leaves the error
		// as it is.
		if (showOrHide) {
			hideErrorMessage();
		}
	}

	/**
	 * Show internet connection error.
	 * 
	 * @param showOrHide
	 *          the show or hide
	 */
	public void showInternetConnectionError(boolean showOrHide) {
		if (mNoInternetConnection != null) {
			mNoInternetConnection.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Show error message.
	 * 
	 * @param messageId
	 *          the message id
	 */
	public void showErrorMessage(int messageId) {
		// -1 means "no message" and hides the error text instead of looking up a string resource.
		if (messageId != -1) {
			showErrorMessage(mContext.getString(messageId));
		} else {
			hideErrorMessage();
		}
	}

	/**
	 * Show error message.
	 * 
	 * @param message
	 *          the message
	 */
	public void showErrorMessage(String message) {
		if (mTxtErrorMsg != null) {
			mTxtErrorMsg.setText(message);
			mTxtErrorMsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hide error message.
	 */
	public void hideErrorMessage() {
		if (mTxtErrorMsg != null) {
			mTxtErrorMsg.setVisibility(View.GONE);
		}
	}
}
