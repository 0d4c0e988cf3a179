/*
 * Runs a live barcode scan on a camera preview, with buttons to toggle the torch and to swap
 * cameras. onCreate binds the views and click handlers, then gives the preview view and the
 * launching intent to a CaptureManager and starts decoding. Each lifecycle callback below is
 * forwarded to that manager so the camera follows the activity. The torch button flips a local
 * flag and asks the view to switch the light, while the icon changes only when the view reports
 * the new state through TorchListener.
 */
package com.pelnedor.sixtysiff.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;

public class ScanActivity extends SixtysiffActivity implements View.OnClickListener,
        DecoratedBarcodeView.TorchListener {

    private CaptureManager capture;
    private CompoundBarcodeView mBarCodeView;
    private ImageView mIvTourch, mIvSwitch;
    public Context mContext;
    /**
     * Last torch state requested by this screen, starting off; onTourch flips it before each
     * request to the view.
     */
    private boolean tourch = false;
    private int cameraId = 0;
    /**
     * Computed once when the activity object is built; it decides whether the switch button is
     * shown and whether switchCamera does anything at all.
     */
    private boolean hasTwoCameras = Camera.getNumberOfCameras() > 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, "");
        getSupportActionBar().hide();
        setContentView(R.layout.activity_scan);

        initComponents();
        setClickListner(this);

        // Devices without a flash feature get no torch button, so onTourch is never reached from
        // the UI there.
        if (!hasFlash())
            mIvTourch.setVisibility(View.GONE);

        // The manager needs mBarCodeView, so it is built only after setContentView and
        // initComponents; it reads scan options from the launching intent and any saved state
        // before decode starts.
        capture = new CaptureManager(this, mBarCodeView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    public void initComponents() {
        mBarCodeView = (CompoundBarcodeView) findViewById(R.id.activity_scan_vin_fl_cameraPreview);
        mIvTourch = (ImageView) findViewById(R.id.iv_tourch);
        mIvSwitch = (ImageView) findViewById(R.id.iv_switch);

        mBarCodeView.setTorchListener(this);

        if (hasTwoCameras)
            mIvSwitch.setVisibility(View.VISIBLE);
        else
            mIvSwitch.setVisibility(View.GONE);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mIvTourch.setOnClickListener(onclick);
        mIvSwitch.setOnClickListener(onclick);
    }

    public void switchCamera() {
        if (hasTwoCameras) {
            // Toggles between ids 0 and 1: from 0 the next id is 1, and from 1 it is 0.
            cameraId = cameraId == 1 ? 0 : 1;
            CameraSettings mCameraSettings = mBarCodeView.getBarcodeView().getCameraSettings();

            // Pausing first closes the camera, so that resume reopens it with the newly requested
            // id.
            if (mBarCodeView.getBarcodeView().isPreviewActive())
                mBarCodeView.pause();

            mCameraSettings.setRequestedCameraId(cameraId);
            mBarCodeView.getBarcodeView().setCameraSettings(mCameraSettings);
            mBarCodeView.resume();
        }
    }

    //method to call intent
    public void callIntent(Context context, Class<?> SubActivty, Bundle bundle, String bundleName) {
        // A non-null bundle travels as one nested extra under bundleName; with a null bundle the
        // intent carries no extras.
        Intent intent = new Intent(context, SubActivty);
        if (bundle != null)
            intent.putExtra(bundleName, bundle);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; only keys it does not consume reach the default
        // handling.
        return mBarCodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void onTourch() {
        if (!tourch) {
            tourch = true;
            mBarCodeView.setTorchOn();
        } else {
            tourch = false;
            mBarCodeView.setTorchOff();
        }
    }

    @Override
    public void onTorchOn() {
        mIvTourch.setImageResource(R.drawable.button_flash_on);
    }

    @Override
    public void onTorchOff() {
        mIvTourch.setImageResource(R.drawable.button_flash_off);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_tourch:
                onTourch();
                break;
            case R.id.iv_switch:
                switchCamera();
                break;
        }

    }
}
