/*
 * Launch screen that stores device facts in AppPreference, plays a three-second fade-in, then
 * opens HomeActivity or LandingActivity. setOrientation stores the is_landscape and is_tablet
 * resource flags that other activities read, and the screen height and width are saved as well.
 * When the animation ends, onAnimationFinish moves on only if storage permission is granted;
 * otherwise the permission callbacks call it again after the user answers. As a
 * ServerConnectListenerObject, it shows any result or error as a toast.
 */
package com.pelnedor.sixtysiff.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ServerConnectListenerObject;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.PermissionUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SplashActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListenerObject{
	private HashMap<String, String> map;
	private PermissionUtility permissionUtility;

	private String ACTIVITY_TITLE = "Splash";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
		permissionUtility = new PermissionUtility(this, this);
		// mContext must be set before setOrientation and getScreenDimensions, because both write
		// preferences through it.
		this.mContext = this;
		setOrientation();
		setContentView(R.layout.activity_splash);
		initComponents();
		getScreenDimensions();
		setClickListner(this);
		hideActionBar();
		animateView();

		getKeyHash();
	}

	public void initComponents() {
		mContext = this;
	}

	public void setClickListner(View.OnClickListener onclick) {

	}

	public void hideActionBar(){
		this.getSupportActionBar().hide();
	}

	private void getScreenDimensions(){
	    DisplayMetrics displaymetrics = new DisplayMetrics();
	    // Pixel sizes of the default display, saved under key_screen_height and key_screen_width
	    // for other screens to read.
	    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	    int height = displaymetrics.heightPixels;
	    int width = displaymetrics.widthPixels;
		
		AppPreference.saveInt(mContext, height, "key_screen_height");
		AppPreference.saveInt(mContext,width, "key_screen_width");
		
	}

	// Logs the Base64 SHA hash of the app's signing certificate
	public void getKeyHash(){

		PackageInfo info;
		try {

			// Looks up this app's own package with GET_SIGNATURES and logs one Base64 line per
			// signing certificate, using the "SHA" MessageDigest; any failure is only logged, so
			// startup carries on.
			info = getPackageManager().getPackageInfo("com.pelnedor.sixtysiff", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
	}

	public void animateView(){
		Animation fadeInAnimation = AnimationUtils.loadAnimation(SplashActivity.this,
				R.anim.custom_fadein_translation);
		// The duration set here overrides the one in the XML animation.
		fadeInAnimation.setDuration(3000);
		findViewById(R.id.rl_root_splash).startAnimation(
				fadeInAnimation);
		// The listener is set after startAnimation; onAnimationEnd still fires because the
		// animation only ends three seconds later.
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onAnimationFinish();			}
		});
	
	}

	/**
	 * When storage permission is missing, nothing happens here, and routing waits for
	 * onRequestPermissionsResult or onActivityResult to call this again; user_login is the flag
	 * SignUpActivity sets after a successful registration.
	 */
	public void onAnimationFinish() {
		if (permissionUtility.checkPermissionStorage()){
			if (AppPreference.getSavedData(this, "user_login")){
				callIntent(this, HomeActivity.class);
			}else{
				callIntent(this, LandingActivity.class);
			}
		}

	}



	public void callIntent(Context c, Class<?> cls){
		Intent intent = new Intent(c, cls);
		// Splash finishes right after starting the next screen, so it leaves the back stack and no
		// result for request code 0 can reach it.
		startActivityForResult(intent, 0);
		finish();
		overridePendingTransition(R.anim.push_in, R.anim.push_out);
	}



    public void setOrientation(){

        // The resource booleans are copied into preferences before being read back, so each launch
        // refreshes what later activities see through getSavedData.
        AppPreference.saveData(mContext, getResources().getBoolean(R.bool.is_landscape), "is_landscape");
        AppPreference.saveData(mContext, getResources().getBoolean(R.bool.is_tablet), "is_tablet");
        
		if (AppPreference.getSavedData(mContext, "is_landscape")){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);				
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs the permission check again when a result arrives for
		// PermissionUtility.ASK_PERMISSIONS.
		if(requestCode == PermissionUtility.ASK_PERMISSIONS){
			onAnimationFinish();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == PermissionUtility.ASK_PERMISSIONS_STORAGE){

				// An empty grantResults array means the request was interrupted and counts as a
				// denial; only the first entry is checked.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					onAnimationFinish();
				} else {
					// If Android will still show the system prompt, an OK/Cancel explanation lets
					// the user ask again through checkPermissionStorage; otherwise, as after
					// "don't ask again", only a snackbar error is shown and the app stays on the
					// splash screen.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						PermissionUtility.showMessageOKCancel(mContext, "You need to allow access to Storage", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionUtility.checkPermissionStorage();
							}
						});
					}
					else {
						permissionUtility.showSnakbarError(SixtysiffApplication.getAppResources().getString(R.string.error_per_storage));
					}
				}

		}
	}
	
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;

		}
	}

	@Override
	public void onSuccess(Object response) {
		// Results arrive as plain Objects and are shown with toString; no navigation follows.
		Toast.makeText(this,response.toString(),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(Throwable error) {
		Toast.makeText(this,error.toString(),Toast.LENGTH_SHORT).show();
	}

}
