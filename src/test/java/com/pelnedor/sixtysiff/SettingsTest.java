/*
 * Exercises the settings screens reached from Home's settings icon against the backend: editing
 * names, changing the password, a Facebook account being refused a password change, and logout.
 * Each test signs a user up first, then settings() opens the screen. confirm() answers the dialog
 * that password change and logout raise before they return to Landing. The login helper asks the
 * backend directly, outside the UI, so tests can check which password the server now accepts.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnedor.sixtysiff.activity.ChangePasswordActivity;
import com.pelnedor.sixtysiff.activity.EditProfileActivity;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.LandingActivity;
import com.pelnedor.sixtysiff.activity.SettingsActivity;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.utility.ACache;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Settings, from Home's settings icon. */
public class SettingsTest extends AppTest {

	private static SettingsActivity settings() {
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.iv_settings);
		return awaitScreen(home, SettingsActivity.class);
	}

	/** Answers the dialog on screen with its positive button. */
	private static void confirm() {
		// Waits until the newest dialog is a MaterialDialog and is showing, so the positive button
		// is pressed on the dialog the last click raised.
		await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	/** The backend's error code for a login (0: signed in). */
	private static int login(String email, String password) throws Exception {
		Map<String, String> m = new HashMap<>();
		m.put("method", "login");
		m.put("sv_email", email);
		m.put("sv_password", password);
		// A synchronous Retrofit call; a null body would throw a NullPointerException here rather
		// than return a code, so a failed exchange fails the test.
		return SixtysiffApplication.getRestClient().getApiService().login(m).execute().body().getSvMeta().getSvErrorCode();
	}

	@Test
	public void editProfileStoresTheNewNames() {
		signUp("Gil", "Old", uniqueEmail("gil"));
		EditProfileActivity edit = open(settings(), R.id.tv_profile, EditProfileActivity.class);
		assertEquals("Old", ((EditText) edit.findViewById(R.id.et_lname)).getText().toString());
		type(edit, R.id.et_fname, "Gill");
		type(edit, R.id.et_lname, "New");
		click(edit, R.id.btn_save);
		// Saving is asynchronous, so the test polls the cached user object until it carries the
		// new last name. The stored display name joins first and last name with a space: Gill and
		// New give Gill New.
		await(() -> "New".equals(((SvResult) ACache.get(app).getAsObject(AppBundles.USER.getKey())).getSvLastName()));
		assertEquals("Gill New", AppPreference.getValue(app, "username"));
		// A fresh screen fills its fields from what was stored, so this shows the edit outlived
		// the first activity.
		EditProfileActivity again = start(EditProfileActivity.class);
		assertEquals("Gill", ((EditText) again.findViewById(R.id.et_fname)).getText().toString());
		assertEquals("New", ((EditText) again.findViewById(R.id.et_lname)).getText().toString());
	}

	@Test
	public void changePasswordChecksThenLogsOut() throws Exception {
		String email = signUp("Hal", "Pw", uniqueEmail("hal"));
		ChangePasswordActivity change = open(settings(), R.id.tv_change_password, ChangePasswordActivity.class);
		type(change, R.id.et_old_password, "wrong1");
		click(change, R.id.btn_submit);
		// With only a wrong old password filled in, the error lands on the old password field.
		assertEquals("Incorrect password", error(change, R.id.et_old_password));
		type(change, R.id.et_old_password, "secret1");
		type(change, R.id.et_new_password, "secret2");
		type(change, R.id.et_cnfrm_new_pswd, "secret3");
		click(change, R.id.btn_submit);
		assertEquals("Password does not match", error(change, R.id.et_cnfrm_new_pswd));
		type(change, R.id.et_cnfrm_new_pswd, "secret2");
		click(change, R.id.btn_submit);
		confirm();
		awaitScreen(change, LandingActivity.class);
		assertFalse(AppPreference.getSavedData(app, "user_login"));
		// The backend accepts the new password with error code 0 and refuses the old one with any
		// other code.
		assertEquals(0, login(email, "secret2"));
		assertNotEquals(0, login(email, "secret1"));
	}

	@Test
	public void socialAccountCannotChangePasswordUntilItLogsOut() {
		LandingActivity landing = start(LandingActivity.class);
		click(landing, R.id.tv_fb);
		Intent data = new Intent().putExtra(AppBundles.EMAIL.getKey(), uniqueEmail("ivy"))
				.putExtra(AppBundles.FB_TOKEN.getKey(), "fb-token").putExtra(AppBundles.NAME.getKey(), "Ivy Fox");
		shadowOf(landing).receiveResult(next(landing), Activity.RESULT_OK, data);
		awaitScreen(landing, HomeActivity.class);
		SettingsActivity settings = settings();
		click(settings, R.id.tv_change_password);
		assertTrue(shows(settings, "You can't change password"));
		// No screen was started, so the refusal is only a message.
		assertNull(next(settings));

		click(settings, R.id.btn_logout);
		confirm();
		awaitScreen(settings, LandingActivity.class);
		// After logout, an email account made on the same device is let into the change password
		// screen, which open asserts.
		signUp("Ivo", "Mail", uniqueEmail("ivo"));
		open(settings(), R.id.tv_change_password, ChangePasswordActivity.class);
	}

	@Test
	public void logoutClearsTheUserAndTheToken() throws Exception {
		signUp("Jo", "Out", uniqueEmail("jo"));
		String token = AppPreference.getValue(app, "token");
		SettingsActivity settings = settings();
		click(settings, R.id.btn_logout);
		confirm();
		awaitScreen(settings, LandingActivity.class);
		assertFalse(AppPreference.getSavedData(app, "user_login"));
		assertNull(AppPreference.getValue(app, "token"));
		ApiService api = SixtysiffApplication.getRestClient().getApiService();
		// The token read before logout is sent unchanged, and the backend must refuse it with a
		// nonzero code, so logout also ends the session on the server.
		assertNotEquals(0, api.getUnreadCount("get_unread_conversations", token).execute().body().getSv_meta().getSv_error_code());
	}
}
