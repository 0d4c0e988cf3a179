/*
 * Runs the change-password screen. It checks the typed old password against the stored "password"
 * preference, requires a non-empty new password that equals the confirmation, and then posts a
 * "change_pass" request. When that request succeeds, a dialog appears, and its OK button sends a
 * "logout" request. Once logout succeeds, the stored credentials are cleared and the app restarts
 * at LandingActivity. Both requests reuse the `map` and `mProgressDialog` fields, and each server
 * reply is routed in onSuccess by its request code (10009 or 100021).
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.requestresponse.RequestResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Acts as its own click listener and server callback, so every button and every network reply
 * passes through the methods below.
 */
public class ChangePasswordActivity extends SixtysiffActivity implements
		View.OnClickListener, ServerConnectListener {

	public String ACTIVITY_TITLE = "Change Password";
	/**
	 * Request parameters. Each request replaces this map with a new one rather than adding to an
	 * earlier one.
	 */
	private Map<String, String> map;
	public Context mContext;
	private Button mBtnSubmit;
	private ImageView mIvBack, mIvHome;
	private EditText mEtOldPassword, mEtNewPassword, mEtConfirmPassword;
	/**
	 * Replaced each time showProgressDialog runs. The callbacks dismiss only the dialog held here
	 * at that moment.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		/** activity title of screen */
		super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
		/** set the layout */
		setContentView(R.layout.activity_change_password);
		/** initialize the components of the layout */
		initComponents();
		/** set click listener for the components of the layout */
		setClickListner(this);
		getSupportActionBar().hide();
	}

	/**
	 * Must run before setClickListner, because that method calls setOnClickListener on these
	 * fields and would otherwise dereference null.
	 */
	public void initComponents() {
		mContext = this;
		mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
		mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
		mEtConfirmPassword = (EditText) findViewById(R.id.et_cnfrm_new_pswd);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
	}

	public void setClickListner(View.OnClickListener onclick) {

		/* Bind the listener with the image views of header */
		mIvBack.setOnClickListener(onclick);
		mIvHome.setOnClickListener(onclick);
		mBtnSubmit.setOnClickListener(onclick);
	}

	private void showProgressDialog(String msg, int max) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(max);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be cancelled, so the user is blocked until onSuccess or onFailure
		// dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.iv_logo_small:
			/** go to the home screen */
			callIntentWithFlag(HomeActivity.class);
			break;
		case R.id.btn_submit:
			/** verify the fields */
			verifyPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * Validation runs in a fixed order: old password, then an empty new password, then the
	 * confirmation match. For example, a wrong old password sets an error only on the old-password
	 * field, and the two new-password fields are not checked at all.
	 */
	public void verifyPassword(){

		if(AppUtil.matchesPassword(mEtOldPassword.getText().toString(), AppPreference.getValue(mContext, "password"))){
			// This is only an empty-string test. A new password made of spaces passes here.
			if (mEtNewPassword.getText().toString().equalsIgnoreCase("")) {
				mEtNewPassword.requestFocus();
				mEtNewPassword.setError("Enter password");
			} else {
				/** Check password matches or not */
				passwordMatchesOrNot();
			}
		}else{
			mEtOldPassword.setError("Incorrect password");
			mEtOldPassword.requestFocus();
		}
	}

	public void showLogoutDialog() {
		new MaterialDialog.Builder(mContext)
		.title("Alert")
		.content("Password is updated successfully!")
		.positiveText(
				SixtysiffApplication.getAppResources().getString(
						R.string.btn_ok))
						.cancelable(false)
						.positiveColor(
								SixtysiffApplication.getAppResources().getColor(
										R.color.app_header_bg))
										.callback(new MaterialDialog.ButtonCallback() {
											@Override
											public void onPositive(MaterialDialog dialog) {
												logout();
											}
										}).show();
	}

	/**
	 * Clears the stored password, token and user id, and sets the login flag to false. Then it
	 * opens LandingActivity with task-clearing flags, so Back cannot return to this signed-in
	 * screen.
	 */
	private void onLogout(){
		AppPreference.saveValue(this, null, "password");
		AppPreference.saveValue(this, null, "token");
		AppPreference.saveData(this,false, "user_login");
		AppPreference.saveValue(this, null, "user_id");
		callIntentWithFlag(LandingActivity.class);
	}

	/**
	 * Start HTTP POST request to change password
	 */
	public void changePassword() {
		map = new HashMap<String, String>();
		map.put("method", "change_pass");
		map.put("sv_access_token", AppPreference.getValue(this, "token"));
		map.put("sv_old_password", mEtOldPassword.getText().toString());
		// The new password is read from the confirmation field. This gives the same text as the
		// new-password field, because passwordMatchesOrNot calls changePassword only when the two
		// are equal.
		map.put("sv_new_password", mEtConfirmPassword.getText()
				.toString());
		showProgressDialog("Changing password...", 100);
		ApiService service = SixtysiffApplication.getRestClient()
				.getApiService();
		Call<RequestResponse> call = service.changePassowrd(map);
		// Request code 10009 is carried into the callback so that onSuccess can tell this reply
		// apart from the logout reply.
		call.enqueue(new RestCallback<RequestResponse>(this,
				10009, mContext));
	}
	
	public void logout() {
		/** create the params for the logout request. */
		map = new HashMap<String, String>();
		map.put("method", "logout");
		map.put("sv_access_token", AppPreference.getValue(this, "token"));
		showProgressDialog("Signing out user...", 100);
		/** Create object of api service and pass params **/
		ApiService service = SixtysiffApplication.getRestClient()
				.getApiService();
		Call<RequestResponse> call = service.logout(map);
		// Request code 100021 marks the logout reply for onSuccess.
		call.enqueue(new RestCallback<RequestResponse>(this,
				100021, mContext));
	}

	/**
	 * Hide the progress and show the error message.
	 */
	public void onFailure(String message) {
		
		// This method is also reached from onSuccess when the server returns an error code, after
		// the dialog has already been dismissed. Calling dismiss again there is harmless.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		new SnackBar.Builder((Activity) mContext).withMessage(message)
				.withDuration(SnackBar.SHORT_SNACK).show();
	}

	@Override
	public void onSuccess(ServerResponse response) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		RequestResponse res;
		/** If password updated successfully. */
		if (response.getRequestCode() == 10009) {
			res = (RequestResponse) response;
			/** Check error code 0. */
			if (res.getSvMeta().getSvErrorCode() == 0) {
				showLogoutDialog();
			} else {
				/** Other than error code 0. */
				onFailure(res.getSvMeta().getSvMessage());
			}
		}
		/** If user logged out. */
		if (response.getRequestCode() == 100021) {
			res = (RequestResponse) response;
			/** Check error code 0. */
			if (res.getSvMeta().getSvErrorCode() == 0) {
				onLogout();
			} else {
				/** Other than error code 0. */
				onFailure(res.getSvMeta().getSvMessage());
			}
		}
	}

	@Override
	public void onFailure(ServerResponse response) {
		// Delegates to the String overload, so transport failures also dismiss the progress dialog
		// and show a SnackBar.
		onFailure(response.getMessage());
	}

	/** Create a new intent. */
	public void callIntentWithFlag(Class<?> cls) {
		Intent mTabIntent = new Intent(mContext, cls);
		mTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setFlags replaces the flags added just above with the same three flags, so the intent
		// ends up with exactly NEW_TASK, CLEAR_TASK and CLEAR_TOP.
		mTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mTabIntent);
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}

	/**
	 * Check password matches or not
	 */
	public void passwordMatchesOrNot() {
		/**
		 * check password matches with confirm password, if both are not matched
		 * then show error
		 */
		if (!(mEtNewPassword.getText().toString()).equals(mEtConfirmPassword
				.getText().toString())) {
			/** show error message of confirm password textview */
			mEtConfirmPassword.setError("Password does not match");
			mEtConfirmPassword.requestFocus();
		} else {
			// Reached only when the new password and its confirmation match exactly. This
			// comparison is case-sensitive with equals, unlike the equalsIgnoreCase empty check.
			changePassword();			
		}
	}
}
