/*
 * Exercises the registration code screen and the registration form, mixing screen clicks with
 * direct API calls. subscribe and serverCode set up or read a registration on the server without
 * the form, so Home's choice between form and code can be checked both ways. The code test decodes
 * the saved PNG with ZXing to prove that the image holds the server's code. The form tests cover
 * session picking across a recreation, the occupation picker, a photo from a content picker and
 * the field checks. tap and pickOccupation give a real touch and a list pick.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.RegistrationCodeActivity;
import com.pelnedor.sixtysiff.activity.RegistrationFormActivity;
import com.pelnedor.sixtysiff.activity.SessionDayActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.NetworkUtility;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.RequestBody;

/** The registration code and the registration form. */
public class RegistrationTest extends AppTest {

	/** Registers the signed-in user for session 1 straight through the API; returns the server's code. */
	static String subscribe() throws Exception {
		// Reads the token from the same preferences the screens use, so this call acts as the
		// signed-in user.
		String token = AppPreference.getValue(RuntimeEnvironment.getApplication(), "token");
		Map<String, RequestBody> form = new HashMap<>();
		// Alternating keys and values, with session 1 written as a one-element array.
		String[] fields = {"method", "subscribe", "sv_access_token", token, "sv_email", "a@b.example",
				"sv_organization", "Org", "sv_contact_number", "555", "sv_occupation", "1", "sv_sessions", "[1]"};
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], NetworkUtility.toRequestBody(fields[i + 1]));
		}
		// The image part is null, so no photo is sent.
		SixtysiffApplication.getRestClient().getApiService().registerSession(form, null).execute();
		// The code is read back from the server rather than taken from the subscribe reply.
		return serverCode();
	}

	/** The signed-in user's registration code as the server holds it ("" when none). */
	static String serverCode() throws Exception {
		return SixtysiffApplication.getRestClient().getApiService().getRegistrationCode("get_registration_code",
				AppPreference.getValue(RuntimeEnvironment.getApplication(), "token")).execute().body().getSv_result().getSv_code();
	}

	@Test
	public void homeOpensFormThenCodeThatSaves() throws Exception {
		signUp("Reg", "Code", uniqueEmail("code"));
		HomeActivity home = start(HomeActivity.class);
		// With no registration yet, this menu item opens the form.
		click(home, R.id.tv_reg_scan);
		awaitScreen(home, RegistrationFormActivity.class);

		String uuid = subscribe();
		// Once registered, the same item leads to the code screen instead.
		click(home, R.id.tv_reg_scan);
		RegistrationCodeActivity code = awaitScreen(home, RegistrationCodeActivity.class);
		ImageView qr = (ImageView) code.findViewById(R.id.iv_code);
		// The QR image is set asynchronously, so the test waits for a bitmap.
		await(() -> qr.getDrawable() instanceof BitmapDrawable);
		// A save that fails (a file stands where the folder goes) says so and the screen stays.
		File folder = blockSaveFolder();
		click(code, R.id.btn_save);
		// The failure shows as a toast that names the code.
		assertEquals("Error saving code", ShadowToast.getTextOfLatestToast());
		assertTrue(folder.delete());
		click(code, R.id.btn_save);
		File saved = new File(folder, "registration code.png");
		// Desktop ImageIO reads the saved PNG into ARGB pixels, the form that ZXing's luminance
		// source takes.
		BufferedImage img = ImageIO.read(saved);
		int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		RGBLuminanceSource src = new RGBLuminanceSource(img.getWidth(), img.getHeight(), px);
		// The saved image is the code alone, so it is read as a pure barcode (some codes defeat the finder-pattern search).
		assertEquals(uuid, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
	}

	@Test
	public void formRegistersPickedSessionsOccupationAndPhoto() throws Exception {
		signUp("Reg", "Form", uniqueEmail("form"));
		// Built through a controller, which is kept so the screen can be recreated later.
		ActivityController<RegistrationFormActivity> started = Robolectric.buildActivity(RegistrationFormActivity.class,
				new Intent(app, RegistrationFormActivity.class)).setup();
		RegistrationFormActivity first = started.get();
		// Waits until the event details have arrived and are shown.
		await(() -> shows(first, "Industry Days Registration"));
		assertTrue(shows(first, "Festival Hall, 1 Harbour Road"));

		((ListView) first.findViewById(R.id.lv_sessions)).performItemClick(null, 0, 0);
		SessionDayActivity day = awaitScreen(first, SessionDayActivity.class);
		ListView sessions = (ListView) day.findViewById(R.id.lv_sessions);
		// Ticks the sessions at positions 0 and 2.
		sessions.performItemClick(null, 0, 0);
		sessions.performItemClick(null, 2, 0);
		click(day, R.id.tv_done);
		// The day's result is handed to the form by hand, together with the intent the form
		// started the day with.
		shadowOf(first).receiveResult(day.getIntent(), shadowOf(day).getResultCode(), shadowOf(day).getResultIntent());
		// The ticked sessions outlive a recreation of the screen.
		RegistrationFormActivity form = started.recreate().get();
		// Lets the recreated screen finish its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		ListView days = (ListView) form.findViewById(R.id.lv_sessions);
		// A ticked session's title shows on the form after the recreation.
		assertTrue(shows(form, "Meet the jury"));
		// A real tap on the day's row, over its ticked sessions, opens the day again.
		tap(days, days.getChildAt(0).findViewById(R.id.lv_sessions));
		awaitScreen(form, SessionDayActivity.class);

		pickOccupation(form, "Producer");
		assertEquals("Producer", ((TextView) form.findViewById(R.id.et_occupation)).getText().toString());

		// The photo chooser's file option starts a content picker.
		click(form, R.id.rl_image);
		MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.ll_file).performClick();
		Intent picker = next(form);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		File photo = new File(app.getCacheDir(), "photo.jpg");
		// Writes a real 8×8 JPEG so the form has an image to decode into a drawable.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Returning the file's Uri as the picker's result sets the photo.
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertNotNull(((ImageView) form.findViewById(R.id.iv_img)).getDrawable());

		type(form, R.id.et_organization, "Harbour Films");
		type(form, R.id.et_contact_number, "555 0100");
		// The email is never typed here, yet the checks pass, so the form fills the field itself.
		click(form, R.id.btn_register);
		// The days left empty are asked about one at a time.
		for (String weekDay : new String[] { "Saturday", "Sunday" }) {
			// Only one day had sessions ticked, so a confirmation follows for each of the two
			// others.
			MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
			assertEquals("You have not selected any " + weekDay + ". Do you want to continue", warning.getContentView().getText().toString());
			warning.getActionButton(DialogAction.POSITIVE).performClick();
		}
		awaitScreen(form, RegistrationCodeActivity.class);
		// The app stores the server's code as its registration token.
		assertEquals(serverCode(), AppPreference.getValue(app, "registration_token"));
	}

	@Test
	public void formChecksFieldsInOrder() throws Exception {
		signUp("Reg", "Checks", uniqueEmail("checks"));
		RegistrationFormActivity form = start(RegistrationFormActivity.class);
		await(() -> shows(form, "Industry Days Registration"));
		// Each fix below moves the error to the next field, which shows the order of the checks.
		type(form, R.id.et_email, "not-an-email");
		assertEquals("Enter valid email address", errorAfterRegister(form, R.id.et_email));
		type(form, R.id.et_email, "checks@test.example");
		assertEquals("Enter organization", errorAfterRegister(form, R.id.et_organization));
		type(form, R.id.et_organization, "Org");
		assertEquals("Enter contact number", errorAfterRegister(form, R.id.et_contact_number));
		type(form, R.id.et_contact_number, "555");
		click(form, R.id.btn_register);
		// With the text fields valid, a missing occupation is reported as text on screen, not as a
		// field error.
		assertTrue(shows(form, "Please select an occupation first"));
		// Runs five seconds of the main looper's scheduled work before picking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		pickOccupation(form, "Actor");
		click(form, R.id.btn_register);
		assertTrue(shows(form, "You have not selected any sessions"));
		// With no sessions ticked the form stops: no screen is started, and the server still holds
		// no code.
		assertNull(next(form));
		assertEquals("", serverCode());
	}

	private static String errorAfterRegister(Activity form, int field) {
		// Clicks Register, then returns whatever error the given field shows.
		click(form, R.id.btn_register);
		return error(form, field);
	}

	/** Touches the list, down then up, at the middle of the given view inside it. */
	private static void tap(ListView list, View at) {
		int[] from = new int[2];
		int[] to = new int[2];
		list.getLocationInWindow(from);
		at.getLocationInWindow(to);
		// Both views' window positions give the target's middle in the list's own coordinates,
		// which dispatchTouchEvent expects.
		float x = to[0] - from[0] + at.getWidth() / 2f;
		float y = to[1] - from[1] + at.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down, then an up 50 ms later at the same point, makes a short tap.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idles a second so the click that the list posts after the up gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the occupation field and picks the named profession in the DialogPlus list. */
	private static void pickOccupation(Activity form, String name) {
		// The click opens the list, and await retries pick until a list holding the name is on
		// screen.
		click(form, R.id.et_occupation);
		await(() -> pick(form, name));
	}
}
