/*
 * Offers profile editing, password change and logout, and performs logout against the server.
 * Logout runs as a chain: a confirmation dialog calls logout, which posts a logout request with
 * the stored token and shows a blocking progress dialog. RestCallback then reports back to this
 * activity as ServerConnectListener under request code 100021. onSuccess accepts error code 0 and
 * calls onLogout, which wipes the saved session and restarts at LandingActivity. A non-zero code
 * or a transport failure reaches the string onFailure, which closes the dialog and shows a
 * snackbar. Password change is refused for social logins.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SettingsActivity extends SixtysiffActivity
        implements View.OnClickListener, ServerConnectListener {

    private ImageView mIvBack, mIvHome;
    private Button mBtnLogout;
    private TextView mTvProfile, mTvChangePswd;
    private ProgressDialog mProgressDialog;
    /**
     * Request parameters, rebuilt as a new map on every logout call.
     */
    private Map<String, String> map;
    private String ACTIVITY_TITLE = "Settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        mContext = this;

        // mContext is set just above because setOrientation reads preferences through it.
        setOrientation();
        setContentView(R.layout.activity_settings);
        initComponents();
        setClickListner(this);

        hideActionBar();
    }

    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvProfile = (TextView) findViewById(R.id.tv_profile);
        mTvChangePswd = (TextView) findViewById(R.id.tv_change_password);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
    }

    //set clickListner
    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mTvChangePswd.setOnClickListener(onclick);
        mTvProfile.setOnClickListener(onclick);
        mBtnLogout.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
    }

    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /***hide actionbar*/
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void showLogoutDialog() {
        // Not cancelable, so the user must pick yes or no; only yes starts logout, and no runs
        // nothing further.
        new MaterialDialog.Builder(mContext)
                .title("Alert")
                .content("Are you sure you want to logout?")
                .positiveText(SixtysiffApplication.getAppResources().getString(R.string.btn_yes))
                .negativeText(SixtysiffApplication.getAppResources().getString(R.string.btn_no))
                .cancelable(false)
                .positiveColor(SixtysiffApplication.getAppResources().getColor(R.color.app_header_bg))
                .negativeColor(SixtysiffApplication.getAppResources().getColor(R.color.app_header_bg))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        logout();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Runs only after the server confirms logout. It clears the stored credentials, token, user id
     * and admin value, and marks user_login and social_login false. It then restarts at LandingActivity with the
     * stack cleared, so back cannot return to signed-in screens.
     */
    private void onLogout() {
        AppPreference.saveValue(this, null, "registration_token");
        AppPreference.saveValue(this, null, "useremail");
        AppPreference.saveValue(this, null, "username");
        AppPreference.saveValue(this, null, "password");
        AppPreference.saveValue(this, null, "token");
        AppPreference.saveData(this, false, "user_login");
        AppPreference.saveValue(this, null, "user_id");
        AppPreference.saveValue(this, null, "is_admin");
        AppPreference.saveData(this, false, "social_login");

        // clear_stack true empties the task, so LandingActivity becomes its only activity.
        callIntentWithFlags(mContext, LandingActivity.class, true);
    }

    public void callIntentWithFlags(Context context, Class<?> SubActivty, boolean clear_stack) {
        Intent intent = new Intent(context, SubActivty);

        // With clear_stack false the target simply opens on top of this screen.
        if (clear_stack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }

    /**
     * The spinner style shows no progress bar, so max and indeterminate have no visible effect.
     * Making it non-cancelable blocks input until a response closes it. Each call replaces
     * mProgressDialog with a new dialog.
     */
    private void showProgressDialog(String message, int max) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    //method to call intent
    public void callIntent(Context context, Class<?> SubActivty) {
        Intent intent = new Intent(context, SubActivty);
        // Starts the target for a result with request code 0, then slides it in.
        startActivityForResult(intent, 0);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /***Sign out*/
    public void logout() {
        map = new HashMap<>();
        map.put("method", "logout");
        // The token comes from the token preference, the same key that onLogout later clears to
        // null.
        map.put("sv_access_token", AppPreference.getValue(this, "token"));

        // The dialog is shown before the call is queued, so it is already up when the callback
        // arrives and can be dismissed there.
        showProgressDialog("Signing out user...", 100);

        ApiService mApiService = SixtysiffApplication.getRestClient().getApiService();
        Call<RequestResponse> call = mApiService.logout(map);
        // 100021 is the request code the callback hands back in the response; onSuccess acts only
        // on that code.
        call.enqueue(new RestCallback<RequestResponse>(this, 100021, mContext));
    }

    /***show Failure view*/
    public void onFailure(String message) {
        // The null check matters because this overload also runs from the password case, where no
        // progress dialog may have been created.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // The cast holds because mContext is this activity, set in onCreate and initComponents.
        new SnackBar.Builder((Activity) mContext)
                .withMessage(message)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();
    }

    @Override
    public void onSuccess(ServerResponse response) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // Replies with any other request code are ignored after the dialog is closed.
        if (response.getRequestCode() == 100021) {
            RequestResponse mResponse = (RequestResponse) response;
            // Error code 0 in the reply's meta block means the server accepted the logout; for any
            // other code its message is shown and stored data is left as it was.
            if (mResponse.getSvMeta().getSvErrorCode() == 0) {
                onLogout();
            } else
                onFailure(mResponse.getSvMeta().getSvMessage());
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        // Transport-level failures go to the string overload, which closes the dialog and shows the
        // message.
        onFailure(response.getMessage());
    }

    /*** onclick method */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;
            case R.id.tv_profile:
                callIntent(this, EditProfileActivity.class);
                break;
            case R.id.tv_change_password:
                // A true social_login flag shows a snackbar instead of opening the password
                // screen.
                if (AppPreference.getSavedData(this, "social_login"))
                    onFailure("You can't change password");
                else
                    callIntent(this, ChangePasswordActivity.class);
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }
}
