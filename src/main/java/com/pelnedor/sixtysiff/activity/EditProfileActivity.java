/*
 * Lets the signed-in user change their first and last name. onCreate binds the views, wires clicks
 * and fills the fields from the user object cached in ACache under the USER key. Saving checks
 * both names, then posts an update with the stored token under request code 10000; RestCallback
 * reports back to onSuccess or onFailure, and each of these closes the progress dialog. On a zero
 * error code the returned user replaces the stored token, user id, display name and cached user,
 * so the next setData call reads the new values.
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

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.login.LoginResponse;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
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

public class EditProfileActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener {
    public String ACTIVITY_TITLE = "Edit Profile";
    private ImageView mIvBack, mIvHome;
    private EditText mEtEmail, mEtFName, mEtLName;
    private Button mBtnSave;
    private ProgressDialog mProgressDialog;
    private Map<String, String> map;
    /**
     * Set to this in initComponents; used for the dialog, the keyboard calls and the snackbar.
     */
    public Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        setContentView(R.layout.activity_edit_profile);
        initComponents();
        setClickListner(this);
        getSupportActionBar().hide();
        // Runs after initComponents, since it writes into the bound fields.
        setData();
    }

    /*To Initialise the Screen Components and Fields*/
    public void initComponents() {
        mContext = this;
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mEtFName = (EditText) findViewById(R.id.et_fname);
        mEtLName = (EditText) findViewById(R.id.et_lname);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
    }

    /*To set on Click Listener for components*/
    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mBtnSave.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
    }

    /*To open Home Screen if logo is clicked*/
    public void callIntentWithFlag() {
        // Opens HomeActivity in a new task with the old task cleared, so back cannot return to
        // this screen.
        Intent openHome = new Intent(mContext, HomeActivity.class);
        openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openHome);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /*To Set data*/
    public void setData() {
        // getAsObject gives null when nothing is cached under the key; the fields are then not
        // filled.
        SvResult user = (SvResult) ACache.get(this).getAsObject(AppBundles.USER.getKey());
        if (user != null) {
            mEtEmail.setText(user.getSvEmail());
            mEtFName.setText(user.getSvFirstName());
            mEtLName.setText(user.getSvLastName());

        }
    }

    /**
     * Each call makes a new spinner that cannot be cancelled and keeps it in mProgressDialog,
     * where onSuccess and onFailure dismiss it.
     */
    private void showProgressDialog(String progressText, int max) {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(progressText);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /*Verify data for profile update*/
    public void verifyData() {
        // The keyboard is hidden for each of the three fields, whichever one had focus.
        AppUtil.hideKeyBoard(mContext, mEtEmail);
        AppUtil.hideKeyBoard(mContext, mEtFName);
        AppUtil.hideKeyBoard(mContext, mEtLName);
        boolean error = false;
        // First name is checked first; if both names are empty only the first-name field gets the
        // error and focus, so the user sees "Enter first name".
        error = setErrorMsg(mEtFName, "Enter first name");
        if (!error) {
            error = setErrorMsg(mEtLName, "Enter last name");
            if (!error) {
                updateProfile(mEtFName.getText().toString(), mEtLName.getText().toString());

            }
        }
    }

    private boolean setErrorMsg(EditText editText, String msg) {
        boolean error = false;
        // Only an exactly empty string fails; text made of spaces is accepted and sent.
        if (editText.getEditableText().toString().equals("")) {
            editText.requestFocus();
            editText.setError(msg);
            error = true;
        }
        return error;
    }

    /*Update user*/
    public void updateProfile(String fName, String lName) {
        // The form carries the two names, the stored token and method "update"; the email shown in
        // mEtEmail is not sent.
        map = new HashMap<>();
        map.put("sv_first_name", fName);
        map.put("sv_last_name", lName);
        map.put("sv_access_token", AppPreference.getValue(this, "token"));
        map.put("method", "update");
        showProgressDialog("Updating profile...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<LoginResponse> call = apiService.updateProfile(map);
        // Request code 10000 tags the reply so onSuccess can recognise it.
        call.enqueue(new RestCallback(this, 10000, mContext));
    }

    public void onFailure(String message) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        new SnackBar.Builder((Activity) mContext).withMessage(message).withDuration(SnackBar.SHORT_SNACK).show();
    }

    @Override
    public void onSuccess(ServerResponse response) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (response.getRequestCode() == 10000) {
            LoginResponse loginResponse = (LoginResponse) response;
            // Zero means success; other codes show the server's message through onFailure.
            if (loginResponse.getSvMeta().getSvErrorCode()==0) {
                // The access token in the reply overwrites the saved one, so later requests use
                // it.
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvAccessToken(), "token");
                AppPreference.saveData(this, true, "user_login");
                AppPreference.saveValue(this,loginResponse.getSvResult().getSvUserId(),"user_id");
                // The display name is first and last name joined by one space, e.g. "Ana" and
                // "Lee" give "Ana Lee".
                AppPreference.saveValue(this, loginResponse.getSvResult().getSvFirstName() + " " + loginResponse.getSvResult().getSvLastName(), "username");
                // Caching the result under USER makes setData show the new names next time; the
                // screen itself stays open after success.
                ACache.get(mContext).put(AppBundles.USER.getKey(),loginResponse.getSvResult());


            } else {
                onFailure(loginResponse.getSvMeta().getSvMessage());

            }
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        onFailure(response.getMessage());

    }

    /*CLick of various components*/
    @Override
    public void onClick(View clickedView) {
        // Back finishes with a slide, the logo goes home, and save checks the names and sends the
        // update.
        switch (clickedView.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;

            case R.id.btn_save:
                verifyData();
                break;


        }
    }
}
