/*
 * Runtime-permission helper for one Activity or Fragment. Each check method tests one permission
 * and returns false at once if it is not granted. Before returning, it starts the system request
 * through the Fragment if one was given, or otherwise through the context cast to Activity. The
 * user's answer arrives later in the host's onRequestPermissionsResult under that permission's
 * request code. showSnakbarError shows a snackbar whose Settings action calls goToSettings, which
 * opens this app's system settings page and reports back under ASK_PERMISSIONS.
 */
package com.pelnedor.sixtysiff.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;

public class PermissionUtility {


    /**
     * Request codes the host matches in onRequestPermissionsResult or, for ASK_PERMISSIONS, in
     * onActivityResult; they must not clash with other request codes the same host uses.
     */
    public static final int ASK_PERMISSIONS_CAMERA = 100;
    public static final int ASK_PERMISSIONS_STORAGE = 101;
    public static final int ASK_PERMISSIONS_LOCATION = 102;
    public static final int ASK_PERMISSIONS = 103;

    /**
     * mFragment decides which request path is used; when it is null, every method casts mContext
     * to Activity.
     */
    private Activity mActivity = null;
    private Fragment mFragment = null;
    private Context mContext = null;
    private String ACTIVITY_TITLE = "Permissions";



    /**
     * Pass the Activity as the context too: with no Fragment, the requests and goToSettings cast
     * mContext to Activity and throw ClassCastException if it is not one.
     */
    public PermissionUtility(Context context, Activity activity) {
        this.mActivity = activity;
        this.mContext = context;
    }

    /**
     * With a Fragment, the permission checks work with any Context, because requests go through
     * the Fragment; showSnakbarError still casts the context to Activity.
     */
    public PermissionUtility(Context context, Fragment fragment) {
        this.mFragment = fragment;
        this.mContext = context;
    }


    public void goToSettings() {
        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from the application context, so the settings page is always this
        // app's, whichever context was given.
        Uri uri = Uri.fromParts("package", SixtysiffApplication.getAppContext().getPackageName(), null);
        myAppSettings.setData(uri);
        if (mFragment != null) {
            // Started through the Fragment so that the Fragment's own onActivityResult receives
            // the ASK_PERMISSIONS result.
            mFragment.startActivityForResult(myAppSettings, ASK_PERMISSIONS);
        } else {
            ((Activity) mContext).startActivityForResult(myAppSettings, ASK_PERMISSIONS);
        }
    }

    public void showSnakbarError(String msg) {
        new SnackBar.Builder((Activity) mContext).withMessage(msg).withActionMessage("Settings")
                .withDuration(SnackBar.PERMANENT_SNACK)
                .withOnClickListener(new SnackBar.OnMessageClickListener() {
                    @Override
                    public void onMessageClick(Parcelable parcelable) {
                        goToSettings();
                    }
                })
                .show();
    }

    public boolean checkPermissionCamera() {
        boolean valid = true;
        // checkSelfPermission only reads the current grant state and shows nothing to the user.
        int permissionCamera = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
        // A false return does not mean the user refused: the request has only just started, so
        // callers should retry the action when the result callback reports a grant.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            valid = false;
            if (mFragment != null) {
                // The Fragment's own requestPermissions delivers the result to the Fragment's
                // callback rather than the Activity's.
                mFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, ASK_PERMISSIONS_CAMERA);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CAMERA},
                        ASK_PERMISSIONS_CAMERA);
            }
        }
        return valid;
    }


    public boolean checkPermissionLocation() {
        boolean valid = true;
        // Only ACCESS_FINE_LOCATION is checked and requested here.
        int permissionLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            valid = false;
            if (mFragment != null) {
                mFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ASK_PERMISSIONS_LOCATION);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        ASK_PERMISSIONS_LOCATION);
            }
        }
        return valid;
    }

    public boolean checkPermissionStorage() {
        boolean valid = true;
        // Only WRITE_EXTERNAL_STORAGE is checked and requested here.
        int permisionWrite = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permisionWrite != PackageManager.PERMISSION_GRANTED) {
            valid = false;
            if (mFragment != null) {
                mFragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ASK_PERMISSIONS_STORAGE);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        ASK_PERMISSIONS_STORAGE);
            }
        }
        return valid;
    }


    public static void showMessageOKCancel(Context context, String message, DialogInterface.OnClickListener okListener) {
        // Uses the support-library AlertDialog with only an OK button; the dialog stays
        // cancelable, so a back press closes it without calling okListener.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }


}
