/*
 * Shows one attendee passed in the launching intent and lets the user send them a first message.
 * onCreate applies the saved orientation, inflates the layout, binds views, fills them from the
 * intent's attendee and wires clicks. Tapping connect checks the comment and posts it through the
 * API with request code 100011; RestCallback then calls onSuccess or onFailure, and each of these
 * closes the progress dialog. On a zero error code the attendee takes the returned thread id, an
 * attendee refresh event is broadcast, and the chat screen opens in place of this one.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.api.response.model.connect.ConnectResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.listener.ChangeEvents;
import com.pelnedor.sixtysiff.listener.EventsListeners;
import com.pelnedor.sixtysiff.listener.ListinerCategory;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;
import com.pelnedor.sixtysiff.utility.UtilityImageLoader;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ConnectActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener {
    private String ACTIVITY_TITLE = "Connect";
    private ImageView mIvImage, mIvBack, mIvHome;
    private LinearLayout mLlProgress;
    private TextView mTvName, mTvOccupation, mTvOrganization;
    private EditText mEtComment;
    private Button mBtnConnect;
    private ProgressDialog mProgressDialog;
    /**
     * Rebuilt on each send; holds the form fields of the post_message request.
     */
    private Map<String, String> map;
    /**
     * Attendee read from the intent in getData; sendMessage reads its id and thread id, and
     * onSuccess writes the new thread id back before passing it on.
     */
    private AttendeesResponse.Sv_attendees data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // Set before setOrientation, which reads the landscape preference through mContext.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_connect);
        initComponents();
        // getData writes into the views bound by initComponents, so it must come after it.
        getData();
        setClickListner(this);
        hideActionBar();
    }

    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvOccupation = (TextView) findViewById(R.id.tv_occupation);
        mTvOrganization = (TextView) findViewById(R.id.tv_organization);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mIvImage = (ImageView) findViewById(R.id.iv_code);
        mLlProgress = (LinearLayout) findViewById(R.id.ll_progress_bar);
        mBtnConnect = (Button) findViewById(R.id.btn_connect);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mBtnConnect.setOnClickListener(onclick);
    }

    public void getData() {
        if (getIntent() != null) {
            // Null when the intent carries no attendee under that key; the views are then not
            // filled.
            data = (AttendeesResponse.Sv_attendees) getIntent().getSerializableExtra(AppBundles.ATTENDEES.getKey());
            if (data != null) {
                mTvName.setText(data.getSv_name());
                // The occupation ends with " at " so it reads into the organization line, e.g.
                // "Designer at " followed by "NORTH SIDE".
                mTvOccupation.setText(data.getSv_occupation() + " at ");
                // The organization is upper-cased, and left unset when it is null.
                if (data.getSv_organization() != null)
                    mTvOrganization.setText(data.getSv_organization().toUpperCase());
                UtilityImageLoader.showImageWithProgressBar(mIvImage, data.getSv_profile_image(), mLlProgress);
            }
        }
    }

    /**
     * Starts HomeActivity in a new task with the old task cleared, so this screen and those behind
     * it are removed and back cannot return here; the slide animation replaces the default
     * transition.
     */
    public void callIntentWithFlag() {
        Intent openHome = new Intent(mContext, HomeActivity.class);
        openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openHome);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        // The saved "is_landscape" flag locks the screen to landscape; otherwise it is locked to
        // portrait.
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In spinner style the max is not displayed. The dialog cannot be cancelled, so it stays up
     * until onSuccess or onFailure closes it.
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

    /**
     * Hides the keyboard, then sends only when setErrorMsg reports the comment field as filled.
     */
    public void verifyData() {
        AppUtil.hideKeyBoard(mContext, mEtComment);
        boolean error = setErrorMsg(mEtComment, "Enter message");

        if (!error) {
            sendMessage(data.getSv_id(), mEtComment.getText().toString(), data.getSv_thread_id());
        }

    }

    /**
     * Returns true, and marks the field with msg and takes focus, only when its text is exactly
     * empty; a comment made of spaces counts as filled.
     */
    private boolean setErrorMsg(EditText editText, String msg) {
        boolean error = false;
        if (editText.getEditableText().toString().equals("")) {
            editText.requestFocus();
            editText.setError(msg);
            error = true;
        }
        return error;
    }


    /**
     * Builds the post_message form (token from preferences, contact id, text, thread id), shows
     * the blocking dialog, then enqueues the call; the reply arrives asynchronously tagged 100011,
     * which onSuccess checks.
     */
    public void sendMessage(String contact_id, String msg, String thread_id) {
        map = new HashMap<>();
        map.put("method", "post_message");
        map.put("sv_access_token", AppPreference.getValue(this, "token"));
        map.put("sv_contact_id", contact_id);
        map.put("sv_message", msg);
        map.put("sv_thread_id", thread_id);

        showProgressDialog("Sending message...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<ConnectResponse> call = apiService.connect(map);
        call.enqueue(new RestCallback(this, 100011, mContext));
    }

    /**
     * Shared error path: closes the dialog if one was created and shows message in a short
     * snackbar on this activity.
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
        // Only replies tagged 100011 by sendMessage are handled; others just close the dialog.
        if (response.getRequestCode() == 100011) {
            ConnectResponse connectResponse = (ConnectResponse) response;
            // An error code of 0 means success; any other code shows the server's meta message
            // through onFailure.
            if (connectResponse.getSv_meta().getSv_error_code() == 0) {
                // The thread id from the result is written into data before it is bundled, so both
                // the refresh listeners and ChatActivity see the new thread.
                data.setSv_thread_id(connectResponse.getSv_result().getSv_thread_id());
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppBundles.ATTENDEES.getKey(), data);
                // Listeners registered for REFRESH_ATTENDEES receive the updated attendee in the
                // bundle.
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.REFRESH_ATTENDEES, ChangeEvents.REFRESH_ATTENDEES, bundle);
                Intent intent = new Intent(ConnectActivity.this, ChatActivity.class);
                intent.putExtra(AppBundles.ATTENDEES.getKey(), data);
                startActivity(intent);
                // Finishing removes this screen, so back from the chat does not return to the
                // connect form.
                finish();

            } else {
                onFailure(connectResponse.getSv_meta().getSv_message());

            }
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        // Server-side failures go through the same dialog-close and snackbar path.
        onFailure(response.getMessage());

    }

    /*On click Listener*/
    @Override
    public void onClick(View v) {
        // Back closes with a slide animation, the small logo goes home with a cleared task, and
        // connect starts checking and sending.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;

            case R.id.btn_connect:
                verifyData();
                break;


        }
    }
}
