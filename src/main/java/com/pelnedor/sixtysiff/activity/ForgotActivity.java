/*
 * Sends a password-reset email to the address the user types. onCreate applies the saved
 * orientation, binds the views, underlines the back-to-login link and wires clicks. Tapping send
 * checks the address with AppUtil.isEmailValid. If it passes, a forgotpassword request is posted
 * under request code 10004 while a progress dialog blocks the screen. On a zero error code a
 * dialog confirms the email, and closing that dialog finishes the activity; any failure closes the
 * progress dialog and shows a snackbar.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelnedor.sixtysiff.utility.AppUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ForgotActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener {
    private String ACTIVITY_TITLE = "Forgot";
    private EditText mEtEmail;
    private TextView mTvLogin, mTvHelpCenter;
    private Button mBtnSend;
    private ProgressDialog mProgressDialog;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // Needed before setOrientation, which reads the preference through mContext.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_forgot);
        initComponents();
        setClickListner(this);
        hideActionBar();
    }

    public void initComponents() {
        mContext = this;
        mEtEmail = (EditText) findViewById(R.id.et_email);
        mTvLogin = (TextView) findViewById(R.id.tv_back_login);
        mTvHelpCenter = (TextView) findViewById(R.id.tv_help_center);
        mBtnSend = (Button) findViewById(R.id.btn_send_link);
        // Adds the underline flag to the existing paint flags rather than replacing them.
        mTvLogin.setPaintFlags(mTvLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mTvLogin.setOnClickListener(onclick);
        mTvHelpCenter.setOnClickListener(onclick);
        mBtnSend.setOnClickListener(onclick);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        // The saved "is_landscape" flag chooses landscape; otherwise the screen is locked to
        // portrait.
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void showProgressDialog(String progressText, int max) {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(progressText);
        // In spinner style the max is not shown. The dialog cannot be cancelled, so it stays until
        // a callback closes it.
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void verifyData() {
        AppUtil.hideKeyBoard(mContext, mEtEmail);
        // AppUtil.isEmailValid decides validity; on false the field shows the error and takes
        // focus, and nothing is sent.
        boolean isValid = AppUtil.isEmailValid(mEtEmail.getText().toString());
        if (isValid) {
            forgotPassword(mEtEmail.getText().toString());
        } else {
            mEtEmail.setError("Enter valid email id");
            mEtEmail.requestFocus();

        }
    }

    public void showDialog(String msg) {
        // The Ok button and cancelling the dialog both finish the activity, so the user leaves
        // this screen either way once the email is sent.
        new MaterialDialog.Builder(mContext)
                .content(msg)
                .positiveText("Ok")
                .positiveColor(SixtysiffApplication.getAppResources().getColor(R.color.app_header_bg))
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();

                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                    }
                })
                .show();
    }

    public void forgotPassword(String email) {
        // The form holds the method name, the typed email and the api_key value.
        map = new HashMap<>();
        map.put("method", "forgotpassword");
        map.put("sv_email", email);
        map.put("api_key", "YOUR_API_KEY");

        showProgressDialog("Sending email...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<RequestResponse> call = apiService.forgotPassword(map);
        // Request code 10004 is what onSuccess matches to recognise this reply.
        call.enqueue(new RestCallback(this, 10004, this));
    }

    /**
     * Closes the progress dialog if present and shows message in a short snackbar; the typed email
     * stays in the field so the user can send again.
     */
    public void onFailure(String message) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        new SnackBar.Builder((Activity) mContext).withMessage(message).withDuration(SnackBar.SHORT_SNACK).show();
    }

    @Override
    public void onSuccess(ServerResponse response) {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // Only replies tagged 10004 are handled; an error code of 0 means the email was sent, and
        // any other code shows the server's meta message.
        if (response.getRequestCode() == 10004) {
            RequestResponse requestResponse = (RequestResponse) response;
            if (requestResponse.getSvMeta().getSvErrorCode() == 0) {
                showDialog("Email has been sent successfully");
            } else {
                onFailure(requestResponse.getSvMeta().getSvMessage());
            }
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        // Uses the response's message as the snackbar text.
        onFailure(response.getMessage());

    }

    /*Onclick Listeners*/
    @Override
    public void onClick(View v) {
        // Send checks the address and then makes the request; the login link finishes this screen
        // with a slide animation.
        switch (v.getId()) {
            case R.id.btn_send_link:
                verifyData();
                break;

            case R.id.tv_back_login:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
