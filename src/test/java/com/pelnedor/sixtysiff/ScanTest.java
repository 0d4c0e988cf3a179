/*
 * Drives the registration scan from Home end to end against the backend. An attendee signs up and
 * subscribes, then an admin signs in and taps scan. Home asks first for storage permission and
 * then for camera permission, and the test grants each one through its request intent. Home then
 * launches ScanActivity for a result with zxing's request code. The test answers with a scan
 * result intent holding a code and waits for the message Home shows for the backend's verdict.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.LoginActivity;
import com.pelnedor.sixtysiff.activity.ScanActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** An admin scans a registration code from Home. */
public class ScanTest extends AppTest {

	private static final String ADMIN = "admin@60siff.example";

	/** Signs the admin in: logs in when an earlier test made the account, else signs it up. */
	private static void signInAdmin() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_email, ADMIN);
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		Intent[] home = new Intent[1];
		// The one-element array lets the lambda record the intent it sees. Polling stops once
		// login either starts a screen or shows the failure text, and a null slot afterwards means
		// the account does not exist yet.
		await(() -> (home[0] = next(login)) != null || shows(login, "Invalid email or password"));
		if (home[0] == null) {
			signUp("Ada", "Admin", ADMIN);
		}
	}

	/** Grants what the screen asks for and answers it as the system's permission screen does. */
	private String grantAsked(Activity activity) {
		Intent ask = next(activity);
		// Reads the names from the request intent Robolectric starts for requestPermissions. The
		// reply carries a single GRANTED entry, so each request is expected to ask for one
		// permission, and names[0] is what the caller checks.
		String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		shadowOf(app).grantPermissions(names);
		shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED}));
		return names[0];
	}

	/** Answers the scanner the Home screen started the way zxing's capture screen does. */
	private static void scanned(HomeActivity home, Intent scanner, String code) {
		Intent result = new Intent("com.google.zxing.client.android.SCAN")
				.putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, result);
	}

	@Test
	public void adminScanVerifiesRegistration() throws Exception {
		signUp("Scan", "Attendee", uniqueEmail("attendee"));
		String uuid = RegistrationTest.subscribe();
		signInAdmin();
		// Denying both first makes Home ask for them, so the two grantAsked calls below see
		// storage and then camera, in that order.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		HomeActivity home = start(HomeActivity.class);
		assertTrue(shows(home, "Scan"));
		click(home, R.id.tv_reg_scan);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantAsked(home));
		assertEquals(Manifest.permission.CAMERA, grantAsked(home));

		ShadowActivity.IntentForResult scanner = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ScanActivity.class.getName(), scanner.intent.getComponent().getClassName());
		assertEquals(IntentIntegrator.REQUEST_CODE, scanner.requestCode);
		assertTrue(shows(start(ScanActivity.class, scanner.intent), "Scan a QRcode"));
		scanned(home, scanner.intent, uuid);
		await(() -> shows(home, "Scanned code is verified!"));
	}

	@Test
	public void serverRefusesUnknownCodeAndNonAdmin() {
		signInAdmin();
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_reg_scan);
		scanned(home, next(home), "not-a-registration");
		await(() -> shows(home, "Invalid registration code"));

		signUp("Not", "Admin", uniqueEmail("plain"));
		// With the local admin flag set, the refusal awaited below has to come from the backend's
		// answer.
		AppPreference.saveValue(app, "1", "is_admin");
		HomeActivity other = start(HomeActivity.class);
		click(other, R.id.tv_reg_scan);
		scanned(other, next(other), "not-a-registration");
		await(() -> shows(other, "Only admins can scan registration codes"));
	}
}
