/*
 * Screen with a back button and a save button for a fixed snap-code image. Save decodes the
 * bundled R.drawable.snapcode bitmap, writes it as a PNG into a "60Siff" folder under the public
 * DCIM directory, and asks the media scanner to index it. onCreate sets mContext before
 * setOrientation because that method reads the saved orientation flag through it.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;
import com.pelnedor.sixtysiff.utility.DebugHelper;

import java.io.File;
import java.io.FileOutputStream;

public class SnapCodeActivity extends SixtysiffActivity implements View.OnClickListener {

	private ImageView mIvBack;
	private ImageView mIvSave;
	
	private ProgressDialog mProgressDialog;

		private String ACTIVITY_TITLE = "SnapCode";
	/**
	 * MIME types handed to MediaScannerConnection.scanFile along with the saved file's path.
	 */
	private static final String[] SCAN_TYPES = {"image/png", "video/mp4"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
		mContext = this;
		setOrientation();
		setContentView(R.layout.activity_snap_code);
		initComponents();
		setClickListner(this);
		hideActionBar();
	}

	public void initComponents() {
		mContext = this;
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvSave = (ImageView) findViewById(R.id.iv_save);
		
	}

	public void callIntentWithFlag(){
		Intent intent = new Intent(mContext,HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
	public void setClickListner(View.OnClickListener onclick) {
		mIvBack.setOnClickListener(onclick);
		mIvSave.setOnClickListener(onclick);

	}

	public void hideActionBar(){
		this.getSupportActionBar().hide();
	}

	public void setOrientation(){
		if (AppPreference.getSavedData(mContext, "is_landscape")){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);				
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	
	public void saveImage(){
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.snapcode);
		File dirfile = new File ( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "60Siff");
		// The result of mkdirs is not checked; if the folder cannot be made, opening the stream
		// throws and the catch shows the error toast.
		dirfile.mkdirs();
		// A fixed name, so each save overwrites the previous image.png rather than adding a new
		// file.
		File f = new File(dirfile, "image.png");
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(f);
			// The quality value 100 is ignored for PNG, which is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
			Toast.makeText(this, "Image Saved", Toast.LENGTH_SHORT).show();
			// Scanning after the stream is closed makes the finished file appear in gallery apps.
			MediaScannerConnection.scanFile(this, new String[] {f.getAbsolutePath()}, SCAN_TYPES, null);
		} catch (Exception e) {
			// The stream is closed here only on failure, because the success path has already
			// closed it.
			AppUtil.close(outStream);
			Toast.makeText(this, "Error saving image", Toast.LENGTH_SHORT).show();
			DebugHelper.printException(e);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.iv_save:
			saveImage();
			break;
		default:
			break;
		}
	}
}
