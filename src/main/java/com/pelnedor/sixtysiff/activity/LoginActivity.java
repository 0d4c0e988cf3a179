/*
 * Lets the user sign in with an email and password. The fields are checked locally first; then a
 * login request is posted. If the reply carries a zero error code, the returned user details are
 * stored in preferences and a cache, and HomeActivity opens in a fresh task. onCreate requests an
 * orientation, inflates the layout, finds the views and wires one click handler to the login
 * button and the two text links. The login button runs verifyData, which reaches validateLogin
 * only when both fields pass. validateLogin shows a spinner and enqueues the request with request
 * code 10000; the RestCallback then answers through onSuccess or onFailure, and both dismiss that
 * spinner.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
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
import com.pelnedor.sixtysiff.utility.AppUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LoginActivity extends SixtysiffActivity implements
        View.OnClickListener, ServerConnectListener {

    private String ACTIVITY_TITLE = "Log In";
    private Button mBtnLogin;
    private EditText mEtPassword;
    private EditText mEtUserName;
    private TextView mTvForgot;
    private TextView mTvSignup;
    private ProgressDialog mProgressDialog;
    /**
     * Request parameters of the latest login attempt; validateLogin replaces the map on each call.
     */
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        getSupportActionBar().hide();
        setOrientation();
        setContentView(R.layout.activity_login);

        // The views must be found before setClickListner, which dereferences them.
        initComponents();
        setClickListner(this);

    }

    public void initComponents() {
        mContext = this;
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtUserName = (EditText) findViewById(R.id.et_email);
        mTvForgot = (TextView) findViewById(R.id.tv_forgot);
        mTvSignup = (TextView) findViewById(R.id.tv_sign_up);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mBtnLogin.setOnClickListener(onclick);
        mTvForgot.setOnClickListener(onclick);
        mTvSignup.setOnClickListener(onclick);
    }

    /**
     * Reads the boolean preference is_landscape: true requests landscape, and anything else
     * requests portrait.
     */
    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts HomeActivity in a cleared task, so Back from home
     * cannot return to this login screen.
     */
    public void callIntentWithFlag() {
        Intent i = new Intent(mContext, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    public void verifyData() {
        AppUtil.hideKeyBoard(mContext, mEtUserName);
        AppUtil.hideKeyBoard(mContext, mEtPassword);
        if (AppUtil.isEmailValid(mEtUserName.getText().toString().toLowerCase())) {
            boolean flag = setErrorMsg(mEtPassword,
                    "Enter password");
            if (!flag) {
                validateLogin(mEtUserName.getText().toString().toLowerCase(),
                        mEtPassword.getText().toString());
            }
        } else {
            mEtUserName.setError("Enter valid email address");
            mEtUserName.requestFocus();
        }
    }

    /**
     * Returns true when the field is exactly empty, after focusing it and setting msg as its
     * error. A field holding only spaces counts as filled, returns false and is left untouched.
     */
    private boolean setErrorMsg(EditText editText, String msg) {
        boolean mFlag = false;
        if (editText.getEditableText().toString().equals("")) {
            editText.requestFocus();
            editText.setError(msg);
            mFlag = true;
        }
        return mFlag;
    }

    /**
     * Builds a new dialog on each call and keeps it in mProgressDialog for the result callbacks to
     * dismiss; being non-cancelable, it stays up until a response arrives.
     */
    private void showProgressDialog(String text, int max) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(text);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Sends the email, the password, the method name "login" and an api_key as one parameter map.
     */
    public void validateLogin(String username, String password) {
        // Api call
        map = new HashMap<String, String>();
        map.put("sv_email", username);
        map.put("sv_password", password);
        map.put("method", "login");
        map.put("api_key", "YOUR_API_KEY");

        // The dialog is shown before the request is enqueued, so it already exists when either
        // callback dismisses it.
        showProgressDialog("Signing in user...", 100);

        final ApiService service = SixtysiffApplication.getRestClient()
                .getApiService();
        Call<LoginResponse> call = service.login(map);
        // onSuccess compares the response's request code with this same 10000 before treating the
        // response as a login reply.
        call.enqueue(new RestCallback<LoginResponse>(this, 10000, mContext));
    }

    /**
     * Common end for transport failures and for server-reported errors: it drops the spinner if
     * one was shown, then shows the message in a short snackbar.
     */
    public void onFailure(String message) {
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
        // A response with any other request code is ignored once the spinner is gone.
        if (response.getRequestCode() == 10000) { // login api

            LoginResponse loginResponse = (LoginResponse) response;
            // An error code of 0 means the login succeeded; any other code routes the server's
            // message to onFailure.
            if (loginResponse.getSvMeta().getSvErrorCode() == 0) {
                // Stores the following under fixed preference keys: the email, "first last" as
                // username, a hash of the password, the access token, the admin flag, user_login
                // set to true and the user id. It then caches the whole result object under the
                // USER bundle key and leaves for home.
                AppPreference.saveValue(this, loginResponse.getSvResult()
                        .getSvEmail(), "useremail");
                AppPreference.saveValue(this, loginResponse.getSvResult()
                        .getSvFirstName() + " "
                        + loginResponse.getSvResult().getSvLastName(),
                        "username");
                // The hash is taken from the password field's text at reply time, not from the
                // value that was sent.
                AppPreference.saveValue(this, AppUtil.hashPassword(mEtPassword.getText()
                        .toString()), "password");
                AppPreference.saveValue(this, loginResponse.getSvResult()
                        .getSvAccessToken(), "token");
                AppPreference.saveValue(this, loginResponse.getSvResult()
                        .getSv_is_admin(), "is_admin");
                AppPreference.saveData(this, true, "user_login");
                AppPreference.saveValue(this, loginResponse.getSvResult()
                        .getSvUserId(), "user_id");
                ACache.get(mContext).put(AppBundles.USER.getKey(),
                        loginResponse.getSvResult());
                callIntentWithFlag();
            } else {
                onFailure(loginResponse.getSvMeta().getSvMessage());
            }
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        // Delegates to the string form, using the response's message.
        onFailure(response.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches by view id. Login validates and sends; sign-up and forgot each open their screen
     * on top of this one with a slide transition. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_login:
                verifyData();
                break;

            case R.id.tv_sign_up: {
                Intent signupHome = new Intent(mContext, SignUpActivity.class);
                startActivity(signupHome);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;

            case R.id.tv_forgot: {
                Intent forgotHome = new Intent(mContext, ForgotActivity.class);
                startActivity(forgotHome);
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
            break;

            default:
                break;
        }
    }
}
