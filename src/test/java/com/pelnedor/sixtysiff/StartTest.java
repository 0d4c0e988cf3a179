/*
 * Starts the splash screen, lets its delayed work run and reads which screen it launched. That
 * screen is Landing for a signed-out user and Home when the saved login flag is true.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.pelnedor.sixtysiff.AppConfigurations.AppKeys;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.LandingActivity;
import com.pelnedor.sixtysiff.activity.SplashActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

/** The app starts; the README's start command runs this and prints the screen reached. */
public class StartTest extends AppTest {

	private String reached() {
		SplashActivity splash = start(SplashActivity.class);
		// Advances the main looper's clock by four seconds so work the splash posted with a delay
		// runs; next then returns the activity it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		String screen = next(splash).getComponent().getClassName();
		System.out.println("Screen reached: " + screen.substring(screen.lastIndexOf('.') + 1));
		return screen;
	}

	@Test
	public void signedOutUserReachesLanding() {
		assertEquals(LandingActivity.class.getName(), reached());
		// A signed-out start also saves the device's ANDROID_ID as the device token and creates
		// the hidden images folder under external storage.
		assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
				AppPreference.getValue(app, AppKeys.deviceToken));
		assertEquals(true, new File(Environment.getExternalStorageDirectory(), "Android/data/com.pelnedor.sixtysiff/.files/.images").isDirectory());
	}

	@Test
	public void signedInUserReachesHome() {
		AppPreference.saveData(app, true, "user_login");
		assertEquals(HomeActivity.class.getName(), reached());
	}
}
