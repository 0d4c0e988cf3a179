/*
 * Runs the home menu: it routes taps on the menu tiles to other screens and drives two
 * registration flows whose server replies all return through onSuccess or onFailure. When onCreate
 * is called, it reads the stored admin flag to decide the role of the Register/Scan tile, and it
 * asks the server for the unread message count. Admins scan a QR code: the storage permission is
 * checked first, then the camera permission, and then the scanner opens. The scanned text is sent
 * to the server. Other users instead fetch their registration code. Each request carries an
 * integer request code, and onSuccess uses that code to cast the reply and pick its branch. The
 * shared mProgressDialog is closed on every reply.
 */
package com.pelnedor.sixtysiff.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.registrationcode.RegistrationCodeResponse;
import com.pelnedor.sixtysiff.api.response.model.requestresponse.RequestResponse;
import com.pelnedor.sixtysiff.api.response.model.unreadconversation.UnreadConversationResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.PermissionUtility;

import retrofit2.Call;

public class HomeActivity extends SixtysiffActivity implements View.OnClickListener,ServerConnectListener {
    private String ACTIVITY_TITLE="Home";
    private ProgressDialog mProgressDialog;
    private TextView mTvAbout,mTvSubmit,mTvFeatured,mTvSchedule,mTvScreening,mTvFollowUs,mTvScanReg,mTvNetworking,mTvMessages;
    private ImageView mIvSettings;
    /**
     * Set once in initComponents from the stored "is_admin" preference. onClick reads it to choose
     * between scanning and fetching a registration code.
     */
    private boolean isAdmin=false;
    private Button mBtnSixty;
    private PermissionUtility permissionUtility;
    /**
     * Badge beside the Messages tile. It is filled or hidden only by the unread-count reply in
     * onSuccess, and it is given no click listener.
     */
    private TextView mTvMessageCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,this,ACTIVITY_TITLE);
        // mContext is assigned before setOrientation, which reads the orientation preference
        // through it.
        mContext=this;
        permissionUtility = new PermissionUtility(this,this);
        setOrientation();
        setContentView(R.layout.activity_home);
        initComponents();
        setClickListner(this);
        hideActionBar();
        // This request shows no progress dialog, so its reply goes only to the badge branch of
        // onSuccess.
        getUnreadCount();

    }

    public void initComponents(){
        mContext=this;
        mBtnSixty=(Button) findViewById(R.id.btn_60_siff);
        mTvAbout=(TextView)findViewById(R.id.tv_about);
        mTvSubmit=(TextView)findViewById(R.id.tv_submit);
        mTvFeatured=(TextView)findViewById(R.id.tv_featured);
        mTvSchedule=(TextView)findViewById(R.id.tv_schedule);
        mTvScreening=(TextView)findViewById(R.id.tv_screening);
        mTvFollowUs=(TextView)findViewById(R.id.tv_follow_us);
        mTvScanReg=(TextView)findViewById(R.id.tv_reg_scan);
        mTvNetworking=(TextView)findViewById(R.id.tv_networking);
        mTvMessages=(TextView)findViewById(R.id.tv_messages);
        mTvMessageCount=(TextView)findViewById(R.id.tv_msg_count);
        mIvSettings=(ImageView)findViewById(R.id.iv_settings);
        // Only a stored value equal to "1", ignoring case, marks the user as admin. A missing
        // value (null) or any other value, such as "0", gives the non-admin "Register" label.
        if(AppPreference.getValue(this,"is_admin")!=null && AppPreference.getValue(this,"is_admin").equalsIgnoreCase("1")){
            isAdmin=true;
            mTvScanReg.setText("Scan");
        }else {
            isAdmin=false;
            mTvScanReg.setText("Register");
        }
    }

    /**
     * Routes every tappable view to one listener, and onClick tells them apart by view id. A new
     * tile must be added both here and in onClick.
     */
    public void setClickListner(View.OnClickListener onclick ){
        mBtnSixty.setOnClickListener(onclick);
        mTvAbout.setOnClickListener(onclick);
        mTvFeatured.setOnClickListener(onclick);
        mTvSubmit.setOnClickListener(onclick);
        mTvSchedule.setOnClickListener(onclick);
        mTvScreening.setOnClickListener(onclick);
        mTvFollowUs.setOnClickListener(onclick);
        mTvScanReg.setOnClickListener(onclick);
        mTvNetworking.setOnClickListener(onclick);
        mTvMessages.setOnClickListener(onclick);
        mIvSettings.setOnClickListener(onclick);
    }

    public void hideActionBar(){
        getSupportActionBar().hide();
    }

    public void setOrientation(){
        if (AppPreference.getSavedData(mContext,"is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Not cancelable, so the dialog stays up until onSuccess or onFailure closes it.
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
     * Starts the screen with request code 0. Its result reaches onActivityResult, where the
     * barcode parser rejects it and passes it to super.
     */
    public void callIntent(Context mContext, Class<?> activityClass){
        Intent mIntent = new Intent(mContext, activityClass);
        startActivityForResult(mIntent, 0);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The scanner opens only when the storage check and then the camera check both return true. If
     * either check returns false, nothing happens here; a later grant reported to
     * onRequestPermissionsResult calls this method again to resume the chain.
     */
    public void checkCameraPermission(){
        if(permissionUtility.checkPermissionStorage()) {
            if (permissionUtility.checkPermissionCamera()) {
                // Sets the scanner to accept only QR formats and to use ScanActivity as its
                // capture screen. The scan result comes back through onActivityResult.
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                integrator.setPrompt("Scan a QRcode");
                integrator.setOrientationLocked(false);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.initiateScan();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as from an interrupted request, counts as a denial.
        if (requestCode == PermissionUtility.ASK_PERMISSIONS_STORAGE) {
            // When the storage permission is denied and the rationale should be shown, the OK
            // button of the dialog runs the storage check again. Otherwise the denial ends with a
            // snackbar error.
            if(grantResults.length <=0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtility.showMessageOKCancel(mContext,"You need to allow access to Storage",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionUtility.checkPermissionStorage();
                                }
                            });
                } else {
                    permissionUtility.showSnakbarError(SixtysiffApplication.getAppResources().getString(R.string.error_per_storage));
                }
            }else{
                // Storage is now granted. Calling the whole check again moves it on to the camera
                // check rather than starting the scan straight away.
                checkCameraPermission();
            }
        }

        if (requestCode == PermissionUtility.ASK_PERMISSIONS_CAMERA) {
            if(grantResults.length <=0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    PermissionUtility.showMessageOKCancel(mContext,"You need to allow access to camera",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionUtility.checkPermissionCamera();
                                }
                            });
                } else {
                    permissionUtility.showSnakbarError(SixtysiffApplication.getAppResources().getString(R.string.error_per_camera));
                }
            }else{
                // Camera is granted. Running the full check again also confirms storage before the
                // scan opens.
                checkCameraPermission();
            }
        }
    }
    /**
     * Non-admin path. It sends the stored "token" and tags the call with 10003 so that onSuccess
     * can route the RegistrationCodeResponse.
     */
    public void checkRegistrationCode(){
        showProgressDialog("Checking registration code...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<RegistrationCodeResponse> call = apiService.getRegistrationCode("get_registration_code", AppPreference.getValue(this,"token"));
        call.enqueue(new RestCallback<RegistrationCodeResponse>(this,10003,mContext));
    }

    /**
     * Tagged 100014. onSuccess shows or hides mTvMessageCount from the reply.
     */
    public void getUnreadCount(){
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<UnreadConversationResponse> call = apiService.getUnreadCount("get_unread_conversations", AppPreference.getValue(this,"token"));
        call.enqueue(new RestCallback<UnreadConversationResponse>(this,100014,mContext));
    }

    /**
     * Admin path. It sends the scanned QR text together with the stored "token". The reply is
     * tagged 10008 and returns a plain RequestResponse.
     */
    public void scanRegistrationCode(String code){
        showProgressDialog("Checking registration code...", 100);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        Call<RequestResponse> call = apiService.scanRegistrationCode("scan_subscription", AppPreference.getValue(this,"token"),code);
        call.enqueue(new RestCallback<RequestResponse>(this,10008,mContext));
    }


    /**
     * Shared end point for errors and for status messages. It closes any open progress dialog and
     * shows the text in a short snackbar. It casts mContext to Activity, which holds because
     * mContext is always this activity.
     */
    public void onFailure(String error) {
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
        new SnackBar.Builder((Activity) mContext).withMessage(error).withDuration(SnackBar.SHORT_SNACK).show();
    }

    @Override
    public void onSuccess(ServerResponse serverResponse) {
        // Every reply closes the dialog, including the unread-count reply, which never opened one.
        // The null check covers the case where no dialog was ever created.
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
        if(serverResponse.getRequestCode()==10003) {
            RegistrationCodeResponse response = (RegistrationCodeResponse) serverResponse;
            if (response.getSv_meta().getSv_error_code() == 0) {
                // A non-empty code is stored as "registration_token" and the code screen opens.
                // For example, a null or "" code clears the token and opens the registration form
                // instead.
                if (response.getSv_result().getSv_code() != null && !response.getSv_result().getSv_code().equalsIgnoreCase("")) {
                    AppPreference.saveValue(this, response.getSv_result().getSv_code(), "registration_token");
                    Intent mIntent = new Intent(this, RegistrationCodeActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    AppPreference.saveValue(this, null, "registration_token");
                    Intent mIntent = new Intent(this, RegistrationFormActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            } else {
                onFailure(response.getSv_meta().getSv_message());
            }
        }
        if(serverResponse.getRequestCode()==10008){
            RequestResponse response = (RequestResponse) serverResponse;
            if(response.getSvMeta().getSvErrorCode()==0){
                // The success message goes through onFailure only to close the dialog and show a
                // snackbar.
                onFailure("Scanned code is verified!");
            }else{
                onFailure(response.getSvMeta().getSvMessage());
            }
        }
        if(serverResponse.getRequestCode()==100014) {
            UnreadConversationResponse response = (UnreadConversationResponse) serverResponse;
            if (response.getSv_meta().getSv_error_code() == 0) {
                // The count is compared as a string. For example, "3" shows the badge with "3",
                // while "0" or null hides it with GONE, so it takes up no space.
                if(response.getSv_result().getSv_unread_count()!=null && !response.getSv_result().getSv_unread_count().equalsIgnoreCase("0")) {
                    mTvMessageCount.setText(response.getSv_result().getSv_unread_count());
                    mTvMessageCount.setVisibility(View.VISIBLE);
                }else{
                    mTvMessageCount.setVisibility(View.GONE);
                }
            } else {
                // When the server reports an error for the unread count, a snackbar appears even
                // though the user started no action.
                onFailure(response.getSv_meta().getSv_message());
            }
        }
    }

    @Override
    public void onFailure(ServerResponse serverResponse) {
        onFailure(serverResponse.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the request code does not belong to the barcode scanner. A non-null
        // result with null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            } else {
                String code=result.getContents();
                if(code!=null){
                    scanRegistrationCode(code);
                }
            }
        }else {
            // Not a scan result, let the default handling process it
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_about:
                callIntent(this,AboutActivity.class);
                break;
            case R.id.tv_submit:
                callIntent(this,SubmitActivity.class);
                break;
            case R.id.tv_featured:
                callIntent(this,WatchVideosActivity.class);
                break;
            case R.id.tv_schedule:
                callIntent(this,ScheduleActivity.class);
                break;
            case R.id.tv_screening:
                callIntent(this,ScreeningActivity.class);
                break;
            case R.id.tv_follow_us:
                callIntent(this,FollowUSActivity.class);
                break;
            case R.id.tv_reg_scan:
                // The same tile scans for admins and fetches the user's own registration code for
                // everyone else, following the isAdmin value set in initComponents.
                if(isAdmin){
                    checkCameraPermission();
                }else{
                    checkRegistrationCode();
                }
                break;
            case R.id.tv_networking:
                callIntent(this,AttendeesActivity.class);
                break;
            case R.id.tv_messages:
                callIntent(this,MessagesActivity.class);
                break;
            case R.id.btn_60_siff:
                callIntent(this,PromoActivity.class);
                break;
            case R.id.iv_settings:
                callIntent(this,SettingsActivity.class);
                break;
        }
    }
}
