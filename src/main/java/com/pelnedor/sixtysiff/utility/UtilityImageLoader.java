/*
 * Both helpers hand the URL to the shared ImageLoader with memory and disk caching on, so
 * ImageLoader must be initialized before either is called. The first draws through a
 * RoundedBitmapDisplayer; the second toggles a progress view from a loading listener.
 */
package com.pelnedor.sixtysiff.utility;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images through the ImageLoader that SixtysiffApplication configures.
 */
public class UtilityImageLoader {

	/**
	 * A corner radius this large rounds a square image into a circle.
	 */
	private static final int ROUND_RADIUS = 1000;

	public static void showRoundedImageWithNoBackground(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(ROUND_RADIUS)).build();
		// displayImage cancels any earlier load bound to the same ImageView, so a reused list row
		// shows only its latest URL.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * The progress view is shown while the image loads and hidden when loading ends either way.
	 */
	public static void showImageWithProgressBar(ImageView imageView, String url, final View progress) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// These callbacks run on the main thread, so they can change the progress view directly.
		ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// On a memory-cache hit, started and complete are called back to back, so the
				// progress view is shown and hidden at once.
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed load hides the progress view without placing a new image in the
				// ImageView.
				progress.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progress.setVisibility(View.GONE);
			}
		});
	}
}
