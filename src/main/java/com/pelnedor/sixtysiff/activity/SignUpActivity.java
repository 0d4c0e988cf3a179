/*
 * Registration screen that checks an email, a password typed twice, and first and last names, then
 * sends them as a form map to the API service. A tap on the sign-up button goes through onClick to
 * verifyData, which stops at the first bad field; otherwise it calls registerUser. registerUser
 * shows a blocking progress dialog and enqueues the call with a RestCallback that reports back to
 * this activity's onSuccess or onFailure. On a reply with error code zero, the user's details and
 * token go to AppPreference and ACache, and the app opens HomeActivity as a fresh task. Any error
 * dismisses the dialog and shows a snackbar.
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
import com.pelnedor.sixtysiff.utility.AppUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SignUpActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener {

    /**
     * Form inputs read by verifyData; mEtPassword is also read again in onSuccess, so the text it
     * holds when the reply arrives is what gets hashed and stored.
     */
    private EditText mEtLName;
    private EditText mEtFName;
    private EditText mEtEmail;
    private EditText mEtPassword;
    private EditText mEtRePassword;

    private Button mBtnSignUp;
    private ProgressDialog mProgressDialog;
    /**
     * Rebuilt on each registerUser call, so a retry never carries fields from an earlier attempt.
     */
    private Map<String, String> map;
    private TextView mTvSignin;


    private String ACTIVITY_TITLE = "Sign Up";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        this.getSupportActionBar().hide();
        setOrientation();
        setContentView(R.layout.activity_register);

        initComponents();
        // Listeners are attached after initComponents because setClickListner uses the button and
        // sign-in text found there; in the other order it would throw a NullPointerException.
        setClickListner(this);
    }

    public void initComponents() {

        mContext = this;
        mBtnSignUp = (Button) findViewById(R.id.btn_sign_up);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtRePassword = (EditText) findViewById(R.id.et_re_password);
        mEtFName = (EditText) findViewById(R.id.et_first_name);
        mEtLName = (EditText) findViewById(R.id.et_lname);
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mTvSignin = (TextView) findViewById(R.id.tv_sign_in);

    }

    public void setClickListner(View.OnClickListener onclick) {
        mBtnSignUp.setOnClickListener(onclick);
        mTvSignin.setOnClickListener(onclick);

    }

    public void setOrientation() {
        // Reads the "is_landscape" flag that SplashActivity stores from resources, and locks this
        // screen to that one orientation.
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        // setFlags replaces what addFlags just set with the same three flags, so the intent ends
        // with exactly CLEAR_TASK, CLEAR_TOP and NEW_TASK; CLEAR_TASK with NEW_TASK empties the
        // current task, so Back from Home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void verifyData() {
        // The keyboard is hidden from each field in turn, since which one has focus is not known
        // here.
        AppUtil.hideKeyBoard(mContext, mEtEmail);
        AppUtil.hideKeyBoard(mContext, mEtPassword);
        AppUtil.hideKeyBoard(mContext, mEtRePassword);
        AppUtil.hideKeyBoard(mContext, mEtFName);
        AppUtil.hideKeyBoard(mContext, mEtLName);
        if (AppUtil.isEmailValid(mEtEmail.getText().toString().toLowerCase())) {
            // Each later check runs only while flag is false, so only the first empty field among
            // password, re-entered password, first name and last name gets the error and focus;
            // with both names empty, only the first-name field is marked.
            boolean flag = setErrorMsg(mEtPassword, "Enter password");
            if (!flag) {
                flag = setErrorMsg(mEtRePassword, "Enter password");
            }
            if (!flag) {
                flag = setErrorMsg(mEtFName, "Enter first name");
            }
            if (!flag) {
                flag = setErrorMsg(mEtLName, "Enter last name");
            }

            if (!flag) {
                // Exact, case-sensitive comparison: "abc" against "abC" puts a mismatch error on
                // the second field and sends no request.
                if (mEtPassword.getText().toString().equals(mEtRePassword.getText().toString())) {
                    registerUser(mEtEmail.getText().toString().toLowerCase(), mEtPassword.getText().toString(), mEtFName.getText().toString(), mEtLName.getText().toString());
                } else {
                    mEtRePassword.setError("Password mismatch");
                    mEtRePassword.requestFocus();
                }
            }

        } else {
            mEtEmail.setError("Enter valid email address");
            mEtEmail.requestFocus();
        }
    }

    /**
     * Returns true and marks the field only when its text is exactly empty; a field holding only
     * spaces counts as filled.
     */
    private boolean setErrorMsg(EditText editText, String msg) {
        boolean flag = false;
        if (editText.getEditableText().toString().equals("")) {
            editText.requestFocus();
            editText.setError(msg);
            flag = true;
        }
        return flag;
    }


    /**
     * Shown as a spinner that cannot be cancelled, so the user cannot get past it until onSuccess
     * or onFailure dismisses it.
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

    /**
     * Sends the registration data through the service's login call, with method "register" in the
     * form; device token and type come from AppPreference under the AppKeys names.
     */
    public void registerUser(String email, String password, String firstname, String lastname) {
        map = new HashMap<>();
        map.put("method", "register");
        map.put("sv_first_name", firstname);
        map.put("sv_last_name", lastname);
        map.put("sv_password", password);
        map.put("sv_email", email);
        map.put("api_key", "YOUR_API_KEY");
        map.put("sv_device_token", AppPreference.getValue(this, AppKeys.deviceToken));
        map.put("sv_device_type", AppPreference.getValue(this, AppKeys.deviceType));
        showProgressDialog("Signing in user...", 100);
        ApiService service = SixtysiffApplication.getRestClient().getApiService();
        Call<LoginResponse> call = service.login(map);
        // 10000 is the same value onSuccess compares with getRequestCode before acting on a reply.
        call.enqueue(new RestCallback(this, 10000, mContext));
    }

    /**
     * Shared error path for transport failures and for server replies with a nonzero error code;
     * the null check covers a call made before any dialog was created.
     */
    public void onFailure(String message) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        new SnackBar.Builder((Activity) mContext)
                .withMessage(message)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();

    }


    @Override
    public void onSuccess(ServerResponse response) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // A reply with any other request code is ignored, and the screen stays as it is once the
        // dialog closes.
        if (response.getRequestCode() == 10000) {
            LoginResponse loginResponse = (LoginResponse) response;
            // Error code 0 means success; email, full name as "first last", hashed password,
            // access token, admin flag and user id are stored, and user_login is set true so
            // SplashActivity goes straight to HomeActivity on the next launch.
            if (loginResponse.getSvMeta().getSvErrorCode() == 0) {
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvEmail(), "useremail");
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvFirstName() + " " + loginResponse.getSvResult().getSvLastName(), "username");
                AppPreference.saveValue(this, AppUtil.hashPassword(mEtPassword.getText().toString()), "password");
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvAccessToken(), "token");
                AppPreference.saveData(this, true, "user_login");
                AppPreference.saveValue(this, loginResponse.getSvResult().getSv_is_admin(), "is_admin");
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvUserId(), "user_id");
                // The whole result object is also cached in ACache under the USER bundle key,
                // alongside the separate preference values.
                ACache.get(mContext).put(AppBundles.USER.getKey(), loginResponse.getSvResult());
                callIntentWithFlag();
            } else {
                onFailure(loginResponse.getSvMeta().getSvMessage());
            }
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        onFailure(response.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up:
                verifyData();
                break;
            // The sign-in link finishes this screen rather than starting a new one, returning to
            // whichever activity opened sign-up.
            case R.id.tv_sign_in:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;

            default:
                break;
        }
    }
}
