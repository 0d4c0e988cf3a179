/*
 * Sets up process-wide services once at start: Fabric with Crashlytics and Twitter, the upload
 * service namespace and log level, the Universal Image Loader, app folders on external storage, a
 * RestClient, the AQuery cache and limits, and stored device identifiers. The instance, the
 * clients and the cache folder live in static fields that other code reaches through static
 * getters. getInstance, getRestClient and getAQCacheDir return null until onCreate has set them,
 * and getAppResources throws before then.
 */
package com.pelnedor.sixtysiff.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.Settings;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.crashlytics.android.Crashlytics;
import com.pelnedor.sixtysiff.AppConfigurations.AppKeys;
import com.pelnedor.sixtysiff.network.RestClient;
import com.pelnedor.sixtysiff.utility.AppFolders;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import net.gotev.uploadservice.Logger;
import net.gotev.uploadservice.UploadService;

public class SixtysiffApplication extends Application {

	private static SixtysiffApplication instance;

	private static RestClient restClient;
	private static RestClient restClientHeader;
	private static RestClient restClientLocalHost;

	public static Context context;

	private static File cacheDir;

	public static String TAG = "SixtysiffApplication";
	private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
	@Override
	public void onCreate() {
		super.onCreate();
		TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig));
        UploadService.NAMESPACE = "com.pelnedor.sixtysiff";
        // Set the Logger to DEBUG
        Logger.setLogLevel(Logger.LogLevel.DEBUG);
		instance = this;
		context = getApplicationContext();
		// Here cacheDir is the image folder that becomes the loader's disc cache;
		// initAqueryCacheLocation later replaces the field with the root path, so getAQCacheDir
		// returns that path and not this folder.
		cacheDir = AppFolders.getImageFilePath();
		// The memory cache size is 50 * 1024 * 1024 = 52,428,800 bytes, and the same figure is
		// passed as the disc cache size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(50 * 1024 * 1024).discCache(new UnlimitedDiscCache(cacheDir)).discCacheSize(50 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);

		File nomediaFolderPath = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.pelnedor.sixtysiff/.files/.images/");
		if (!nomediaFolderPath.exists()) {
			nomediaFolderPath.mkdirs();
		}

		File rootFolderPath = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.pelnedor.sixtysiff/.files/");
		if (!rootFolderPath.exists()) {
			rootFolderPath.mkdirs();
		}

		// The DCIM/60Siff folder is scanned only when it is newly created, with SCAN_TYPES as the
		// MIME types, so the media store learns of it.
		File externalFolderPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "60Siff");
		if (!externalFolderPath.exists()) {
			externalFolderPath.mkdirs();
			// Making the video folder visible from the outside of the app
			MediaScannerConnection.scanFile(this, new String[] { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "60Siff" }, SCAN_TYPES, null);
		}

		initializeRestClient();
		initAqueryCacheLocation();
		initAQuery();
		initParse();
		getDeviceToken();

	}

	/**
	 * Saves the ANDROID_ID setting under AppKeys.deviceToken and the fixed string "android" under
	 * AppKeys.deviceType, overwriting both on every app start.
	 */
	public void getDeviceToken() {

		String deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		AppPreference.saveValue(SixtysiffApplication.this, deviceId, AppKeys.deviceToken);
		AppPreference.saveValue(SixtysiffApplication.this, "android", AppKeys.deviceType);

	}

	public static SixtysiffApplication getInstance() {
		return instance;
	}

	/**
	 * Returns the Application instance rather than the static context field, which holds
	 * getApplicationContext().
	 */
	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance.getResources();
	}

	private void initializeRestClient() {
		restClient = new RestClient();
	}

	public static RestClient getRestClient() {
		return restClient;
	}

	public static RestClient getRestClientLocalHost() {
		return restClient;
	}

	private void initializeRestClientWithHeader() {
		restClientHeader = new RestClient(true);
	}

	/**
	 * When restClientHeader is null, a new RestClient(true) is built on each call and not stored,
	 * so separate calls get separate clients.
	 */
	public static RestClient getRestClientWithHeaders() {
		if (restClientHeader == null) {
			return new RestClient(true);
		} else {
			return restClientHeader;
		}
	}

	private void initAQuery() {
		// Sets AQuery's static network and bitmap cache limits, which apply to every AQuery
		// request in the process.
		AjaxCallback.setNetworkLimit(8);
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(160);
		BitmapAjaxCallback.setPixelLimit(160000);
		BitmapAjaxCallback.setMaxPixelLimit(8000000);
	}

	private void initAqueryCacheLocation() {

		cacheDir = new File(AppFolders.getRootPath());

		AQUtility.setCacheDir(cacheDir);
	}

	public static File getAQCacheDir() {
		return cacheDir;
	}

	private void createDirectory(String filePath) {
		File file = new File(filePath);
		file.mkdirs();
	}

	public void initParse() {

	}

	/**
	 * A static final array is initialised when the class loads, so onCreate can use it even though
	 * it is declared further down.
	 */
	private static final String[] SCAN_TYPES = new String[] { "image/jpeg", "video/mp4" };

	public static boolean DUMMY_DATA_FLAG = false;
}
