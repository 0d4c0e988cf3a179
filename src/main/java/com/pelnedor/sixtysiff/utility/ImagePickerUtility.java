/*
 * userActionRequest starts either the camera, writing into a new timestamped file, or a content
 * picker. The host activity must forward its onActivityResult here. That method matches the
 * request code, then either reports the capture file or copies the picked content into a new file
 * before calling the listener. The listener is never called for a cancelled result or a failed
 * copy.
 */
package com.pelnedor.sixtysiff.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera into a file, or copies a picked gallery image into a file, both in
 * the app's image folder, and hands the file's path to the listener.
 */
public class ImagePickerUtility {

	public interface ImagePickerListiner {
		void onImageReqeustCompleted(String filePath, Uri fileUri);
	}

	public enum CameraRequest {
		CAPTURE_IMAGE_REQUEST, CHOOSE_IMAGE_REQUEST
	}

	/**
	 * These codes go through the host activity's startActivityForResult, so they must not clash
	 * with its own request codes.
	 */
	private static final int REQUEST_CAPTURE = 1001;
	private static final int REQUEST_CHOOSE = 1002;

	private final Activity mActivity;
	private final ImagePickerListiner mListener;
	/**
	 * Set on each capture request and read back in onActivityResult. As a plain field, it lasts
	 * only as long as this object.
	 */
	private File mCaptureFile;

	/**
	 * The request is started from the activity; the fragment argument is not used.
	 */
	public ImagePickerUtility(Activity activity, Fragment fragment, ImagePickerListiner listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void userActionRequest(CameraRequest request) {
		Intent intent;
		int requestCode;
		if (request == CameraRequest.CAPTURE_IMAGE_REQUEST) {
			mCaptureFile = newImageFile();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The authority is the package name plus ".fileprovider" and must match a provider
			// declared by the app. getUriForFile throws if the file lies outside that provider's
			// paths.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCaptureFile));
			// Write permission lets the camera app store the photo through the provider URI.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			requestCode = REQUEST_CAPTURE;
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			requestCode = REQUEST_CHOOSE;
		}
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Results of other requests, and cancelled ones, are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// With EXTRA_OUTPUT set, the camera returns no image data, so RESULT_OK alone marks
		// success and the pre-chosen file is reported.
		if (requestCode == REQUEST_CAPTURE && mCaptureFile != null) {
			mListener.onImageReqeustCompleted(mCaptureFile.getAbsolutePath(), Uri.fromFile(mCaptureFile));
		} else if (requestCode == REQUEST_CHOOSE && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// The picked Uri may not be a file, so its bytes are copied into a new file in the
			// image folder.
			File file = newImageFile();
			InputStream in = null;
			OutputStream out = null;
			try {
				in = mActivity.getContentResolver().openInputStream(uri);
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
			} catch (Exception e) {
				DebugHelper.printException(e);
				return;
			} finally {
				AppUtil.close(out);
				AppUtil.close(in);
			}
			// The path is the local copy, but the Uri passed on is the original content Uri. In
			// the capture case, both point to the same file.
			mListener.onImageReqeustCompleted(file.getAbsolutePath(), uri);
		}
	}

	private File newImageFile() {
		// The name comes from the current millisecond, so two calls in the same millisecond give
		// the same file.
		return new File(AppFolders.getImageFilePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
