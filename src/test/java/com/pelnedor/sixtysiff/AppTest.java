package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub backend, started once in this JVM. The host
 * supplies what a device would: ANDROID_ID (before the Application starts) and the permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.DeviceApplication.class)
public abstract class AppTest {

	protected static final StubServer SERVER = StubServer.start(0);

	/** The app's Application on a device that has an ANDROID_ID, with the settings at the backend. */
	public static class DeviceApplication extends com.pelnedor.sixtysiff.base.SixtysiffApplication {
		@Override
		public void onCreate() {
			System.setProperty("sixtysiff.base_url", SERVER.baseUrl());
			System.setProperty("sixtysiff.qr_url", SERVER.qrUrl());
			Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
			super.onCreate();
		}
	}

	private static int seq;

	protected Application app;

	@Before
	public void grantPermissions() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	protected static String uniqueEmail(String name) {
		return name + (++seq) + "_" + System.nanoTime() + "@test.example";
	}

	/**
	 * Signs a new account up through SignUpActivity, as a user would, and returns its email. The
	 * app then holds the signed-in user (preferences and ACache).
	 */
	protected static String signUp(String first, String last, String email) {
		com.pelnedor.sixtysiff.activity.SignUpActivity signUp = start(com.pelnedor.sixtysiff.activity.SignUpActivity.class);
		type(signUp, R.id.et_first_name, first);
		type(signUp, R.id.et_lname, last);
		type(signUp, R.id.et_email, email);
		type(signUp, R.id.et_password, "secret1");
		type(signUp, R.id.et_re_password, "secret1");
		click(signUp, R.id.btn_sign_up);
		await(() -> next(signUp) != null);
		return email;
	}

	/** Puts a file where the app saves its images (DCIM/60Siff), so that saving there fails; returns it. */
	protected static File blockSaveFolder() throws IOException {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "60Siff");
		for (File saved : folder.listFiles() == null ? new File[0] : folder.listFiles()) {
			saved.delete();
		}
		folder.delete();
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		return folder;
	}

	/** Idles the main looper while the backend answers, until the condition holds. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that the given one started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the given activity to start the given screen, then opens it as the app would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T awaitScreen(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = next(from)) != null);
		org.junit.Assert.assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return start(cls, started[0]);
	}

	/** Clicks the view and opens the screen it starts. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		return awaitScreen(from, cls);
	}

	/** The error that the EditText shows, or null. */
	protected static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/** The ListView in the activity's window (a picker's, say) that holds the item, or null. */
	protected static ListView listWith(Activity activity, String item) {
		return listWith(activity.getWindow().getDecorView(), item);
	}

	private static ListView listWith(View view, String item) {
		if (view instanceof ListView && position((ListView) view, item) >= 0) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listWith(((ViewGroup) view).getChildAt(i), item);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int position(ListView list, String item) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the item in the list on screen that holds it; false while no list holds it. */
	protected static boolean pick(Activity activity, String item) {
		ListView list = listWith(activity, item);
		return list != null && list.performItemClick(null, position(list, item), position(list, item));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** True when a TextView in the activity's window shows the text. */
	protected static boolean shows(Activity activity, String text) {
		return contains(activity.getWindow().getDecorView(), text);
	}

	private static boolean contains(View view, String text) {
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (contains(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
