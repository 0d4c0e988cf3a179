/*
 * Handles sign-in from the landing screen. Facebook and Twitter logins each gather an email, a
 * name and an access token, then meet in validateLogin, which posts one "social_login" request.
 * Facebook data comes back from FBLoginActivity through onActivityResult. Twitter data comes from
 * chained asynchronous Twitter Kit calls: verify credentials, then request the email. A successful
 * reply (request code 10000) stores the session in AppPreference and ACache, then opens
 * HomeActivity in a cleared task. Sign-up and email login are handed off to their own screens.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.AppConfigurations.AppKeys;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.login.LoginResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.ACache;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.PermissionUtility;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LandingActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener {

    private TwitterLoginButton twitterLoginButton;
    private String ACTIVITY_TITLE = "Landing";
    private ProgressDialog mProgressDialog;
    private TextView mTvSignUp, mTvFb, mTvTwitter;
    private RelativeLayout mRlFb, mRlTwitter;
    private Button mBtnLogin;
    /**
     * Form fields for the social login request. A new map is built on each validateLogin call.
     */
    private Map<String, String> map;
    /**
     * Marks the FBLoginActivity result in onActivityResult. Any other request code is passed to
     * the Twitter login button.
     */
    public static final int FACEBOOK_ACTIVITY_REQUEST_CODE = 110;
    private PermissionUtility permissionUtility;
    private String id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        permissionUtility = new PermissionUtility(this, this);
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_landing);
        initComponents();
        setClickListner(this);
        hideActionBar();
        // The callback must be set before the user can tap the Twitter entries, because a tap on
        // those entries clicks twitterLoginButton.
        twitterClick();
    }

    public void initComponents() {
        mContext = this;
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        mTvTwitter = (TextView) findViewById(R.id.tv_twitter);
        mRlFb = (RelativeLayout) findViewById(R.id.rl_fb);
        mRlTwitter = (RelativeLayout) findViewById(R.id.rl_twitter);
        mTvFb = (TextView) findViewById(R.id.tv_fb);
        twitterLoginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        // The OR keeps the existing paint flags and adds underlining.
        mTvFb.setPaintFlags(mTvFb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvTwitter.setPaintFlags(mTvTwitter.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mTvFb.setOnClickListener(onclick);
        mTvTwitter.setOnClickListener(onclick);
        mRlFb.setOnClickListener(onclick);
        mRlTwitter.setOnClickListener(onclick);
        mTvSignUp.setOnClickListener(onclick);
        mBtnLogin.setOnClickListener(onclick);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void callIntent(Context mContext, Class<?> activityClass) {
        Intent mIntent = new Intent(mContext, activityClass);
        startActivityForResult(mIntent, 0);
        // finish() removes this screen, so Back from the started screen does not return here.
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void twitterClick() {
        // Success goes on to login. Failure is only logged, so the user sees no message.
        twitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                login(result);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Login with Twitter failure", exception);
            }
        });
    }

    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void getEmailTwitter(TwitterSession twitter, final String fname, final String lname, final String token, final String loginType) {

        // Email lookup is a separate asynchronous step. Its success starts validateLogin with the
        // names and token captured from login. Its failure does nothing, and no dialog is open yet
        // to close.
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(twitter, new com.twitter.sdk.android.core.Callback<String>() {
            @Override
            public void success(Result<String> result) {

                // The result provides the email address
                validateLogin(result.data, fname, lname, token, loginType);
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });

    }

    public void login(final Result<TwitterSession> result) {
        final TwitterSession twitter = result.data;

        TwitterCore.getInstance().getApiClient();

        // Uses the API client bound to this session so that verifyCredentials runs as the
        // signed-in user.
        final TwitterApiClient twitterApiClient = Twitter.getApiClient(twitter);

        twitterApiClient.getAccountService()
                .verifyCredentials(true, false)
                .enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                    @Override
                    public void success(Result<User> userResult) {
                        try {
                            User user = userResult.data;
                            String fname = "", lname = "";
                            // Only the first two space-separated words are used. For example, "Ada
                            // Lovelace King" gives "Ada" and "Lovelace". A one-word name "Ada"
                            // fills both fields with "Ada", and a null name leaves both null.
                            if (user.name != null && user.name.split(" ").length >= 2) {
                                fname = user.name.split(" ")[0];
                                lname = user.name.split(" ")[1];
                            } else {
                                fname = user.name;
                                lname = user.name;
                            }
                            // Passes the session's auth token, not a token from the user model, as
                            // the social access token. Any exception in this block is printed and
                            // stops the login silently.
                            getEmailTwitter(twitter, fname, lname, result.data.getAuthToken().token, "twitter");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(TwitterException e) {

                    }
                });
    }



    private void showProgressDialog(String message, int max) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void callIntentWithFlag() {
        Intent mIntent = new Intent(mContext, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so HomeActivity becomes its root and Back
        // cannot return to this landing screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void checkIfFacebookLoggedIn() {
        Intent mIntent = new Intent(mContext, FBLoginActivity.class);
        startActivityForResult(mIntent, FACEBOOK_ACTIVITY_REQUEST_CODE);
    }

    public void validateLogin(String email, String fname, String lname, String token, String loginType) {
        map = new HashMap<>();
        map.put("sv_email", email);
        map.put("sv_first_name", fname);
        map.put("sv_last_name", lname);
        // Device type and token come from stored preferences, and the stored values are sent
        // exactly as they are.
        map.put("sv_device_type", AppPreference.getValue(this, AppKeys.deviceType));
        map.put("sv_device_token", AppPreference.getValue(this, AppKeys.deviceToken));
        map.put("method", "social_login");
        map.put("sv_login_type", loginType);
        map.put("sv_social_access_token", token);
        map.put("api_key", "YOUR_API_KEY");
        showProgressDialog("Signing in user...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<LoginResponse> call = apiService.socialLogin(map);
        // Tagged 10000. onSuccess handles only that code, after the dialog opened just above is
        // closed.
        call.enqueue(new RestCallback<LoginResponse>(this, 10000, mContext));
    }


    /**
     * Closes the progress dialog if one exists and shows the error in a short snackbar. It is used
     * both for server error messages and for failed calls.
     */
    public void onFailure(String error) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        new SnackBar.Builder((Activity) mContext).withMessage(error).withDuration(SnackBar.SHORT_SNACK).show();
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (serverResponse.getRequestCode() == 10000) {
            LoginResponse response = (LoginResponse) serverResponse;
            if (response.getSvMeta().getSvErrorCode() == 0) {
                // Saves the session in the order shown. "is_admin" is the value that HomeActivity
                // later reads to choose between Scan and Register. The full result object is also
                // cached under the USER bundle key.
                AppPreference.saveValue(this, response.getSvResult().getSvEmail(), "useremail");
                AppPreference.saveValue(this, response.getSvResult().getSvFirstName() + " " + response.getSvResult().getSvLastName(), "username");
                AppPreference.saveValue(this, response.getSvResult().getSvAccessToken(), "token");
                AppPreference.saveData(this, true, "user_login");
                AppPreference.saveData(this, true, "social_login");
                AppPreference.saveValue(this, response.getSvResult().getSvUserId(), "user_id");
                AppPreference.saveValue(this, response.getSvResult().getSv_is_admin(), "is_admin");
                ACache.get(mContext).put(AppBundles.USER.getKey(), response.getSvResult());
                callIntentWithFlag();
            } else {
                onFailure(response.getSvMeta().getSvMessage());
            }
        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse) {
        onFailure(serverResponse.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every result, so handlers in the base class see results before this
        // code does.
        super.onActivityResult(requestCode, resultCode, data);
        // Results under ASK_PERMISSIONS get only the super handling.
        if (requestCode != PermissionUtility.ASK_PERMISSIONS) {
            // A Facebook result is used only when it is RESULT_OK and has data. Any other result,
            // including a non-OK one with code 110, goes to the Twitter button.
            if (resultCode == RESULT_OK && requestCode == FACEBOOK_ACTIVITY_REQUEST_CODE) {
                if (data != null) {
                    String email = data.getStringExtra(AppBundles.EMAIL.getKey());
                    String fbToken = data.getStringExtra(AppBundles.FB_TOKEN.getKey());
                    String name = data.getStringExtra(AppBundles.NAME.getKey());
                    String fname = "", lname = "";
                    // Uses the same two-word split as the Twitter path. A null or one-word name
                    // fills both the first and last name with the same value.
                    if (name != null && name.split(" ").length >= 2) {
                        fname = name.split(" ")[0];
                        lname = name.split(" ")[1];
                    } else {
                        fname = name;
                        lname = name;
                    }
                    validateLogin(email, fname, lname, fbToken, "facebook");
                }
            } else {
                // Lets Twitter Kit finish its authorization. This is what calls the success or
                // failure callback registered in twitterClick.
                twitterLoginButton.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fb:
                checkIfFacebookLoggedIn();
                break;
            case R.id.tv_twitter:
                // The visible text and row forward the tap to twitterLoginButton, so the Twitter
                // login runs through its own flow and callback.
                if (twitterLoginButton != null) {
                    twitterLoginButton.performClick();
                }
                break;
            case R.id.rl_fb:
                checkIfFacebookLoggedIn();
                break;
            case R.id.rl_twitter:
                if (twitterLoginButton != null) {
                    twitterLoginButton.performClick();
                }
                break;
            case R.id.tv_sign_up:
                // Unlike callIntent, this path does not call finish(), so this screen stays on the
                // back stack beneath the sign-up and login screens.
                Intent mIntent = new Intent(this, SignUpActivity.class);
                startActivity(mIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.btn_login:
                mIntent = new Intent(this, LoginActivity.class);
                startActivity(mIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
