/*
 * Collects a film submission (title, contact number, email, genre, URL, country and an optional
 * video picked on the device) and sends it to the server. Tapping the country field the first time
 * fetches the list through a Retrofit call with request code 100015, and onSuccess caches it in
 * mData and arr for later taps. Picking a video goes through onActivityResult, which keeps
 * filePath only for clips of at most 60 seconds. On submit, addParams sends a multipart upload
 * with the file when filePath is set, otherwise a Retrofit form call with request code 10002. Both
 * paths report their outcome through onFailure(String), which closes any progress dialog and shows
 * a snackbar.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.countries.CountriesResponse;
import com.pelnedor.sixtysiff.api.response.model.countries.SvResult;
import com.pelnedor.sixtysiff.api.response.model.requestresponse.RequestResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.AppWebServices;
import com.pelnedor.sixtysiff.network.NetworkUtility;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Acts as its own click listener, Retrofit callback target and upload status delegate, so every
 * network and upload result comes back to methods on this same instance.
 */
public class SubmitActivity extends SixtysiffActivity implements View.OnClickListener,ServerConnectListener,UploadStatusDelegate {

    private String ACTIVITY_TITLE = "Submit";

    private EditText mEtFilmTitle,mEtContactNumber,mEtEmailAddress,mEtGenre,mEtUrl;
    private Button mBtnUpload, mBtnSubmit;
    private ImageView mIvBack, mIvHome;
    /**
     * Country results from the last successful fetch, stored as Object and cast back to SvResult.
     * Index i here matches arr[i], so the dialog's click position indexes both.
     */
    private ArrayList<Object> mData = null;
    private String[] arr = null;
    private TextView mTvCountry,mTvVideoSelected;
    /**
     * Sent as sv_country by both submit paths; it stays "1" until the user picks a country from
     * the dialog.
     */
    private String countryID="1";
    /**
     * Absolute path read from the MediaStore DATA column. Null means no usable video, which makes
     * addParams send the form without a file.
     */
    private String filePath = null;
    private ProgressDialog mProgressDialog;
    /**
     * Rebuilt on each form-only submit, so values from an earlier attempt are not reused.
     */
    private Map<String,RequestBody> map;

    private static final String TAG = "60siff";

    /**
     * Sent as the User-Agent header of the multipart upload only; the Retrofit calls do not use
     * it.
     */
    private static final String USER_AGENT = "60siff/0.0.4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,this,ACTIVITY_TITLE);
        // Must be set before setOrientation, which reads the saved preference through mContext.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_submit);
        /*Initialize Components*/
        initComponents();
        /*Set item click */
        setClickListner(this);
        /*Function to hide the android action bar */
        hideActionBar();
    }

    /*Intialize components from xml*/
    public void initComponents(){
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mEtFilmTitle=(EditText) findViewById(R.id.et_film_title);
        mEtContactNumber=(EditText) findViewById(R.id.et_contact_number);
        mEtEmailAddress=(EditText) findViewById(R.id.et_email_address);
        mEtGenre=(EditText) findViewById(R.id.et_genre);
        mEtUrl=(EditText) findViewById(R.id.et_send_url);
        mTvCountry=(TextView) findViewById(R.id.tv_country);
        mTvVideoSelected=(TextView) findViewById(R.id.tv_video_selected);
        mBtnSubmit=(Button) findViewById(R.id.btn_submit);
        mBtnUpload=(Button) findViewById(R.id.btn_upload);
    }

    /*Intialize Butterknife*/
    public void initButterKnife(){
        ButterKnife.bind(this);
    }

    /*Set item click */
    public void setClickListner(View.OnClickListener onclick){

        // Requires initComponents to have run first; otherwise these fields are still null.
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mTvCountry.setOnClickListener(onclick);
        mBtnUpload.setOnClickListener(onclick);
        mBtnSubmit.setOnClickListener(onclick);

    }

    /*Funtion to call new activity with flag*/
    public void callIntentWithFlag(){

        Intent intent = new Intent(mContext,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces the flags just added with the same three, so HomeActivity starts as
        // the root of a fresh task and the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /*Function to hide the android action bar*/
    public void hideActionBar(){
        getSupportActionBar().hide();
    }

    /*Function to set landscape or potrait screen orientation*/
    public void setOrientation(){
        // The saved boolean for "is_landscape" picks landscape; any other result locks the screen
        // to portrait.
        if(AppPreference.getSavedData(mContext,"is_landscape")){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);}
    }

    /*Function to show countries list*/
    private void showCountries(String[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        mTvCountry.setText(item.toString());
                        // Relies on arr having been built from mData in the same order, so
                        // position 2 in the list is the SvResult at mData index 2.
                        countryID = ((SvResult)mData.get(position)).getSvCountryId();
                        dialog.dismiss();
                        Log.d("DialogPlus", "onItemClick() called with: " + "item = [" + item + "], position = [" + position + "]");
                    }
                })
                .setExpanded(false)
                .setContentHeight((int) SixtysiffApplication.getAppResources().getDimension(R.dimen.view_width))
                .setCancelable(true)
                .create();
        dialog.show();
    }

    /*Function to show progress dialog*/
    private void showProgressDialog(String message,int max,boolean isCircle) {

        // A new dialog is created on each call, and the field keeps only the latest one, which is
        // the one the later dismiss calls close.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        // Every call here passes isCircle true, and the spinner style shows no amount, so max has
        // no visible effect.
        mProgressDialog.setMax(max);
        if(isCircle){
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }else {
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        // The dialog can't be dismissed by the user; only the dismiss calls in onFailure and
        // onSuccess remove it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /*Function to get video*/
    public void getVideo() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("video/*");
        PackageManager pm = getPackageManager();
        // If no installed app can handle a video pick, nothing is started and the only trace is
        // the log line below.
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (appList.size() > 0) {
            final int VIDEO_LENGTH = 60;
            // Asks the picker for a 60-second limit; onActivityResult still measures the chosen
            // clip's duration itself.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,VIDEO_LENGTH);
            // Request code 10 is the value onActivityResult checks for.
            startActivityForResult(intent, 10);
        } else {
            Log.d(TAG, "no video picker intent on this hardware");
        }
    }

    /*Function to add parameters*/
    public void addParams(){

        // With a video chosen, the multipart path runs and its progress appears in a notification.
        // Without one, the Retrofit path below shows a blocking dialog instead.
        if(filePath!=null) {

            showToast("Uploading video");
            onSubmit();

        } else {

            showProgressDialog("Uploading video",100,true);

            map = new HashMap<>();
            // These field names are the ones onSubmit also sends, so the server gets the same form
            // either way; only sv_video_file is added when a file is present.
            map.put("method", NetworkUtility.toRequestBody("submission"));
            map.put("sv_access_token", NetworkUtility.toRequestBody(AppPreference.getValue(this,"token")));
            map.put("sv_email", NetworkUtility.toRequestBody(mEtEmailAddress.getText().toString()));
            map.put("sv_contact_number", NetworkUtility.toRequestBody(mEtContactNumber.getText().toString()));
            map.put("sv_country", NetworkUtility.toRequestBody(countryID));
            map.put("sv_url", NetworkUtility.toRequestBody(mEtUrl.getText().toString()));
            map.put("sv_film_name", NetworkUtility.toRequestBody(mEtFilmTitle.getText().toString()));
            map.put("sv_genre", NetworkUtility.toRequestBody(mEtGenre.getText().toString()));
            ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
            Call<RequestResponse> call = apiService.uploadVideo(map);
            // Request code 10002 routes the reply to the RequestResponse branch of onSuccess.
            call.enqueue(new RestCallback<RequestResponse>(this, 10002,mContext));

        }
    }

    /*Get notification config*/
    private UploadNotificationConfig getNotificationConfig(String filename) {
        // Keeps the notification after success and clears it when it is tapped; tapping it opens
        // this activity again.
        return new UploadNotificationConfig()
                .setIcon(R.drawable.ic_upload)
                .setCompletedIcon(R.drawable.ic_upload_success)
                .setErrorIcon(R.drawable.ic_upload_error)
                .setTitle(filename)
                .setInProgressMessage(getString(R.string.uploading))
                .setCompletedMessage(getString(R.string.upload_success))
                .setErrorMessage(getString(R.string.upload_error))
                .setAutoClearOnSuccess(false)
                .setClickIntent(new Intent(this, SubmitActivity.class))
                .setClearOnAction(true)
                .setRingToneEnabled(true);
    }

    /*Function to get fileName*/
    private String getFilename(String filepath) {

        String filename = null;

        if (filepath != null) {

            // For "/storage/emulated/0/DCIM/clip.mp4" the last part gives "clip.mp4"; a path
            // without any slash comes back whole.
            String[] pathParts = filepath.split("/");
            filename = pathParts[pathParts.length - 1];

        }
        return filename;
    }

    /*Function to log successfully uploaded file*/
    private void logSuccessfullyUploadedFiles(List<String> files) {
        for (String file : files) {
            Log.e(TAG, "Success:" + file);
        }
    }

    /*Function to show toast*/
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /*Callback function on progress*/
    @Override
    public void onProgress(UploadInfo uploadInfo) {
        // Formats the id, the whole percentage and the rate with two decimals, for example "ID: u1
        // (42%) at 128.50 Kbit/s"; %% prints a literal percent sign.
        Log.i(TAG, String.format(Locale.getDefault(), "ID: %1$s (%2$d%%) at %3$.2f Kbit/s",
                uploadInfo.getUploadId(),
                uploadInfo.getProgressPercent(),
                uploadInfo.getUploadRate()
        ));
        logSuccessfullyUploadedFiles(uploadInfo.getSuccessfullyUploadedFiles());

    }

    /*Callback function on error*/
    @Override
    public void onError(UploadInfo uploadInfo, Exception exception) {
        Log.e(TAG, "Error with ID: " + uploadInfo.getUploadId() + ": " + exception.getLocalizedMessage(), exception);
        logSuccessfullyUploadedFiles(uploadInfo.getSuccessfullyUploadedFiles());
        // Routes the upload error text to onFailure so the user sees it in a snackbar.
        onFailure(exception.getLocalizedMessage());

    }

    /*Callback function on completion*/
    @Override
    public void onCompleted(UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.i(TAG, String.format(Locale.getDefault(),
                "ID %1$s: completed in %2$ds at %3$.2f Kbit/s. Response code: %4$d, body:[%5$s]",
                uploadInfo.getUploadId(),
                uploadInfo.getElapsedTime() / 1000,
                uploadInfo.getUploadRate(),
                serverResponse.getHttpCode(),
                serverResponse.getBodyAsString()));

        logSuccessfullyUploadedFiles(uploadInfo.getSuccessfullyUploadedFiles());

        Iterator<Map.Entry<String, String>> it = serverResponse.getHeaders().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            Log.i("Header", entry.getKey() + ": " + entry.getValue());
        }

        Log.e(TAG, "Printing response body bytes");
        byte[] responseBody = serverResponse.getBody();
        // Logs the body one byte per line as two uppercase hex digits, for example a byte of 10
        // logs as "0A ".
        for (int i = 0; i < responseBody.length; i++) {
            Log.e(TAG, String.format("%02X ", responseBody[i]));
        }

        // onFailure is used here only to close any progress dialog and show the message in a
        // snackbar.
        onFailure("Submission is successfull!");

    }

    /*Callback function on cancelled*/
    @Override
    public void onCancelled(UploadInfo uploadInfo) {
        Log.i(TAG, "Upload with ID " + uploadInfo.getUploadId() + " is cancelled");
        logSuccessfullyUploadedFiles(uploadInfo.getSuccessfullyUploadedFiles());
    }

    /*Function to perform on submit*/
    void onSubmit() {

        // The base URL comes from a system property when set, otherwise from the fallback string,
        // and API_INDEX is appended to either.
        final String serverUrlString = System.getProperty("sixtysiff.base_url", "https://api.example/services/") + AppWebServices.API_INDEX;

        try {
            String filename = getFilename(filePath);
            // Adds the form fields and the file under sv_video_file. The file is kept on the
            // device after a successful upload, and the library retries a failed upload up to 3
            // times.
            MultipartUploadRequest req = new MultipartUploadRequest(this, serverUrlString)
                    .addParameter("method", "submission")
                    .addParameter("sv_access_token", AppPreference.getValue(this,"token"))
                    .addParameter("sv_email", mEtEmailAddress.getText().toString())
                    .addParameter("sv_contact_number", mEtContactNumber.getText().toString())
                    .addParameter("sv_country", countryID)
                    .addParameter("sv_url", mEtUrl.getText().toString())
                    .addParameter("sv_film_name", mEtFilmTitle.getText().toString())
                    .addParameter("sv_genre", mEtGenre.getText().toString())
                    .addFileToUpload(filePath,"sv_video_file")
                    .setNotificationConfig(getNotificationConfig(filename))
                    .setCustomUserAgent(USER_AGENT)
                    .setAutoDeleteFilesAfterSuccessfulUpload(false)
                    .setUsesFixedLengthStreamingMode(true)
                    .setMaxRetries(3);
            req.setUtf8Charset();
            // The delegate must be set before starting so that onProgress, onError, onCompleted
            // and onCancelled on this activity receive the events.
            req.setDelegate(this).startUpload();

        } catch (FileNotFoundException exc) {
            // No progress dialog is open on this path, so a toast is enough to report a request
            // that could not be built.
            showToast(exc.getMessage());
        } catch (IllegalArgumentException exc) {
            showToast("Missing some arguments. " + exc.getMessage());
        }  catch (MalformedURLException exc) {
            showToast(exc.getMessage());
        }
    }

    /*Function to get countries*/
    public void getCountries() {

        showProgressDialog("Getting countries",100,true);
        ApiService apiService = SixtysiffApplication.getRestClient().getApiService();
        // Asks the server for the country list with method "getcountrylist" and the saved token.
        Call<CountriesResponse> call = apiService.getCountries("getcountrylist",AppPreference.getValue(this,"token"));
        // Request code 100015 is matched in onSuccess to treat the reply as a CountriesResponse.
        call.enqueue(new RestCallback<CountriesResponse>(this, 100015,mContext));

    }

    /*Function to close the progress dialog and show a message*/
    public void onFailure(String message) {

        // The multipart path calls this without ever creating a dialog, so the field can still be
        // null here.
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }

        // The cast holds because mContext is always set to this activity.
        new SnackBar.Builder((Activity) mContext)
                .withMessage(message)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();

    }

    /*Callback function on success*/
    @Override
    public void onSuccess(com.pelnedor.sixtysiff.api.response.model.ServerResponse response) {

        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }

        // Each request code is paired with one response type in its enqueue call, which is what
        // makes the cast below valid.
        if(response.getRequestCode() == 100015){
            CountriesResponse respons = (CountriesResponse) response;
            // An error code of 0 means success. If that success has a null result list, the dialog
            // is already closed and nothing else is shown.
            if(respons.getSvMeta().getSvErrorCode()==0) {
                if (respons.getSvResult() != null) {
                    mData = new ArrayList<Object>();
                    mData.addAll(respons.getSvResult());
                    // Builds country names in the same order as mData so the dialog's positions
                    // map straight back to SvResult ids.
                    arr = new String[mData.size()];
                    for (int i=0;i<mData.size();i++){
                        arr[i]=((SvResult)mData.get(i)).getSvCountryName();
                    }
                    showCountries(arr);
                }
            }else{
                onFailure(respons.getSvMeta().getSvMessage());
            }
        }

        if(response.getRequestCode() == 10002){
            RequestResponse respons = (RequestResponse) response;
            if(respons.getSvMeta().getSvErrorCode()==0) {
                // The success message goes through onFailure, which closes the dialog and shows a
                // snackbar.
                onFailure("Submission is successfull!");
            }else{
                onFailure(respons.getSvMeta().getSvMessage());
            }
        }
    }

    /*Callback function on failure*/
    @Override
    public void onFailure(com.pelnedor.sixtysiff.api.response.model.ServerResponse response) {

        // Server-side failures reuse the same dialog-closing and snackbar path as local errors.
        onFailure(response.getMessage());

    }

    /*Function to perform on activity result*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from any request other than the video pick.
        if (resultCode == RESULT_OK
                && requestCode == 10) {
            Uri selectedMedia= data.getData();
            // The DATA column holds the file path on disk that the multipart upload needs.
            String[] filePathColumn = { MediaStore.Video.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedMedia,
                    filePathColumn, null, null, null);
            // Only the first row is read; a pick returns a single item.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath =  cursor.getString(columnIndex);
            cursor.close();
            try
            {
                if(filePath != null)
                {
                    // MediaPlayer is used only to read the duration in milliseconds and is
                    // released right away. For 61500 ms, seconds is 61 and the clip is rejected;
                    // for 60999 ms, seconds is 60 and it is kept.
                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(filePath) );
                    int duration = mp.getDuration();
                    mp.release();
                    int seconds = duration / 1000;
                    if (seconds > 60){
                        mTvVideoSelected.setVisibility(View.GONE);
                        filePath = null;
                        Toast.makeText(this,"Please select a video below 60 seconds.",Toast.LENGTH_SHORT).show();
                    }else{
                        mTvVideoSelected.setVisibility(View.VISIBLE);
                    }

                }
            }
            catch (Exception ex)
            {
                // Any exception while measuring is only printed. filePath then keeps the path read
                // from the cursor, and the label's visibility is left as it was.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id of the widgets registered in setClickListner.
        switch (v.getId()){

            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;

            case R.id.btn_submit:
                addParams();
                break;

            case R.id.tv_country:

                // Reuses the cached list after one successful fetch; until then, each tap requests
                // the countries again.
                if(mData!=null && arr !=null) {
                    showCountries(arr);
                }else{
                    getCountries();
                }
                break;

            case R.id.btn_upload:
                getVideo();
                break;


            default:
                break;

        }


    }
}
