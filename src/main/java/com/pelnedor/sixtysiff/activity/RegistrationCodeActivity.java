/*
 * Shows a QR image built from the stored registration token and lets the user save it as a PNG in
 * the public DCIM storage before leaving. onCreate requests an orientation, inflates the layout
 * and wires four clickable views; getData then builds the image address and hands it to
 * UtilityImageLoader along with the progress bar. The save button runs saveCode until a save
 * succeeds, which sets isDone and relabels the button Done; after that the same button closes the
 * screen. Cancel opens a confirmation dialog whose OK finishes the activity.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;
import com.pelnedor.sixtysiff.utility.DebugHelper;
import com.pelnedor.sixtysiff.utility.UtilityImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class RegistrationCodeActivity extends SixtysiffActivity implements
        View.OnClickListener {

    /**
     * MIME types handed to the media scanner, paired by index with the scanned paths, so the
     * single PNG path takes image/png.
     */
    private static final String[] SCAN_TYPES = {"image/png", "video/mp4"};
    private String ACTIVITY_TITLE = "Registration Code";
    private ImageView mIvBack;
    private ImageView mIvHome;
    private Button mBtnCancel;
    private Button mBtnSave;
    /**
     * Set only after a complete save; it switches btn_save from saving to closing the screen.
     */
    private boolean isDone = false;
    private ProgressDialog mProgressDialog;
    private ImageView mIvCode;
    private LinearLayout mLlProgressbar;
    private TextView mTvSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // Assigned before setOrientation, which reads the orientation preference through mContext.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_register_code);

        initComponents();
        setClickListner(this);
        hideActionBar();
        getData();

    }

    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mIvCode = (ImageView) findViewById(R.id.iv_code);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mTvSuccess = (TextView) findViewById(R.id.tv_save);
        mLlProgressbar = (LinearLayout) findViewById(R.id.ll_progress_bar);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mBtnSave.setOnClickListener(onclick);
        mBtnCancel.setOnClickListener(onclick);
    }

    /**
     * Loads the image only when a non-empty registration_token is stored; otherwise the view stays
     * empty, and a later save ends in the error toast.
     */
    public void getData() {

        if (AppPreference.getValue(this, "registration_token") != null && !AppPreference.getValue(this, "registration_token").equalsIgnoreCase("")) {
            // The base address can be overridden by the system property sixtysiff.qr_url. The
            // token is appended as the value parameter, with size 10 and ecc level 3.
            String url = System.getProperty("sixtysiff.qr_url", "http://www.barcodes4.me/barcode/qr/qr.png") + "?value=" + AppPreference.getValue(this, "registration_token") + "&size=10&ecclevel=3";
            UtilityImageLoader.showImageWithProgressBar(mIvCode, url,
                    mLlProgressbar);
        }
    }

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

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Writes the bitmap currently shown to a fixed file name at PNG quality 100, so a later save
     * replaces the earlier file. A directory that cannot be made surfaces as the FileOutputStream
     * exception and is handled in the catch.
     */
    public void saveCode() {
        File dirfile = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "60Siff");
        dirfile.mkdirs();
        File f = new File(dirfile, "registration code.png");
        FileOutputStream outStream = null;
        try {
            // Inside the try, so a code that has not loaded yet gives the error toast.
            Bitmap bm = ((BitmapDrawable) mIvCode.getDrawable()).getBitmap();
            outStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            // On success the stream is closed here; on failure the catch closes it, and outStream
            // is still null if the failure came before the stream was opened.
            outStream.close();
            // The success text, isDone and the Done label change only after the write and close
            // have both completed.
            mTvSuccess
                    .setText("QRCode is saved in your photos. Thanks for your registration!");
            isDone = true;
            mBtnSave.setText("Done");

            // Make the saved image visible in the gallery
            MediaScannerConnection.scanFile(RegistrationCodeActivity.this,
                    new String[]{f.getAbsolutePath()},
                    SCAN_TYPES,
                    null);
        } catch (Exception e) {
            // On any exception the screen stays in the unsaved state, so pressing Save again
            // retries the write.
            AppUtil.close(outStream);
            Toast.makeText(RegistrationCodeActivity.this,
                    "Error saving code", Toast.LENGTH_SHORT)
                    .show();
            DebugHelper.printException(e);
        }
    }

    /**
     * Non-cancelable confirmation with labels and colours from app resources: OK finishes with a
     * slide transition, while onNegative does nothing and leaves the screen as it is.
     */
    public void showCancelDialog() {
        new MaterialDialog.Builder(mContext)
                .content(
                        "Your QRCode is not yet saved in your photos. Do you want to continue anyway?")
                .positiveText(
                        SixtysiffApplication.getAppResources().getString(
                                R.string.btn_ok))
                .negativeText(
                        SixtysiffApplication.getAppResources().getString(
                                R.string.btn_cancel))
                .cancelable(false)
                .positiveColor(
                        SixtysiffApplication.getAppResources().getColor(
                                R.color.app_header_bg))
                .negativeColor(
                        SixtysiffApplication.getAppResources().getColor(
                                R.color.app_header_bg))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        finish();
                        overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Cancel asks for confirmation even after a successful save, while back leaves at once;
        // Save either saves or, once isDone is set, closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;

            case R.id.iv_logo_small: {
                callIntentWithFlag();
            }
            break;

            case R.id.btn_save: {
                if (isDone) {
                    finish();
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                } else {
                    saveCode();
                }
            }
            break;

            case R.id.btn_cancel: {
                showCancelDialog();
            }
            break;

            default:
                break;
        }
    }
}
