/*
 * Drives the account screens end to end against the stub backend. Each test types into fields and
 * clicks through the AppTest helpers, then reads what the app stored. Field checks are tested one
 * field at a time, fixing each reported error before the next click. Every success path ends in
 * assertSignedIn, which waits for Home to start and then checks the preferences and the cached
 * user. Emails come from uniqueEmail, so tests sharing one server never collide on an account.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnedor.sixtysiff.activity.FBLoginActivity;
import com.pelnedor.sixtysiff.activity.ForgotActivity;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.LandingActivity;
import com.pelnedor.sixtysiff.activity.LoginActivity;
import com.pelnedor.sixtysiff.activity.SignUpActivity;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
import com.pelnedor.sixtysiff.utility.ACache;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, log in, forgot password, Facebook and Twitter sign-in, all from Landing. */
public class AccountsTest extends AppTest {

	/** Home opened as the new task root, and the signed-in user is stored. */
	private void assertSignedIn(Activity from, String email) {
		// Waits for the screen to start Home, then launches Home with that same intent, so the
		// flags checked next are the ones the app set.
		HomeActivity home = awaitScreen(from, HomeActivity.class);
		// The flag is tested as one bit, because the intent may carry other flags too.
		assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(email, AppPreference.getValue(app, "useremail"));
		assertTrue(AppPreference.getSavedData(app, "user_login"));
		// Only checks that a token exists; its value comes from the server.
		assertTrue(AppPreference.getValue(app, "token").length() > 0);
		// The signed-in user is also cached in ACache under the USER key, and its email must match
		// the preference.
		assertEquals(email, ((SvResult) ACache.get(app).getAsObject(AppBundles.USER.getKey())).getSvEmail());
	}

	@Test
	public void signUpOpensHome() {
		// Starts from Landing and follows the sign-up link, so the test covers that navigation as
		// well as the form.
		SignUpActivity signUp = open(start(LandingActivity.class), R.id.tv_sign_up, SignUpActivity.class);
		String email = uniqueEmail("ann");
		type(signUp, R.id.et_first_name, "Ann");
		type(signUp, R.id.et_lname, "Lee");
		type(signUp, R.id.et_email, email);
		type(signUp, R.id.et_password, "secret1");
		type(signUp, R.id.et_re_password, "secret1");
		// The click only starts the request; assertSignedIn polls the main looper until the
		// backend answers.
		click(signUp, R.id.btn_sign_up);
		assertSignedIn(signUp, email);
		// The stored display name joins first and last name with one space.
		assertEquals("Ann Lee", AppPreference.getValue(app, "username"));
		// A password preference may be stored, but it must not contain the typed text as is.
		assertFalse(AppPreference.getValue(app, "password").contains("secret1"));
	}

	@Test
	public void signUpChecksItsFields() {
		// Started directly, without Landing, because only the form's checks matter here.
		SignUpActivity signUp = start(SignUpActivity.class);
		// Only the email is filled, and it is invalid. The error still lands on the email field,
		// although the names and passwords are empty too.
		type(signUp, R.id.et_email, "ann@nowhere");
		click(signUp, R.id.btn_sign_up);
		assertEquals("Enter valid email address", error(signUp, R.id.et_email));
		type(signUp, R.id.et_email, uniqueEmail("ann"));
		type(signUp, R.id.et_password, "secret1");
		type(signUp, R.id.et_re_password, "secret1");
		// Everything but the last name is valid now, so the last-name error is the one that
		// remains.
		type(signUp, R.id.et_first_name, "Ann");
		click(signUp, R.id.btn_sign_up);
		assertEquals("Enter last name", error(signUp, R.id.et_lname));
		type(signUp, R.id.et_lname, "Lee");
		// With every other field valid, a differing repeat password gives the mismatch error.
		type(signUp, R.id.et_re_password, "secret2");
		click(signUp, R.id.btn_sign_up);
		assertEquals("Password mismatch", error(signUp, R.id.et_re_password));
		// None of the failed attempts started another screen.
		assertNull(next(signUp));
	}

	@Test
	public void logInOpensHomeAfterAWrongPassword() {
		// Signing up stores the new user. Clearing the preference file next drops that saved
		// login, so Login is reached from a fresh Landing.
		String email = signUp("Bo", "Ray", uniqueEmail("bo"));
		app.getSharedPreferences("sixtysiff_prefs", 0).edit().clear().commit();
		LoginActivity login = open(start(LandingActivity.class), R.id.btn_login, LoginActivity.class);
		// An email without a domain fails the screen's own check.
		type(login, R.id.et_email, "bo@");
		click(login, R.id.btn_login);
		assertEquals("Enter valid email address", error(login, R.id.et_email));
		type(login, R.id.et_email, email);
		click(login, R.id.btn_login);
		assertEquals("Enter password", error(login, R.id.et_password));
		// A wrong password reaches the server. The rejection appears as text in the window, which
		// shows() finds while await polls.
		type(login, R.id.et_password, "wrong1");
		click(login, R.id.btn_login);
		await(() -> shows(login, "Invalid email or password"));
		// Correcting the password on the same screen must still sign in.
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);
		assertSignedIn(login, email);
		assertFalse(AppPreference.getValue(app, "password").contains("secret1"));
	}

	@Test
	public void forgotPasswordSendsTheEmail() {
		// The account must exist so that the third attempt uses a registered email.
		String email = signUp("Cy", "Moe", uniqueEmail("cy"));
		ForgotActivity forgot = open(start(LoginActivity.class), R.id.tv_forgot, ForgotActivity.class);
		// A bare name fails the local check, which on this screen is worded "email id".
		type(forgot, R.id.et_email, "cy");
		click(forgot, R.id.btn_send_link);
		assertEquals("Enter valid email id", error(forgot, R.id.et_email));
		// A well-formed but unknown email reaches the server, and its answer is shown as text on
		// screen.
		type(forgot, R.id.et_email, uniqueEmail("nobody"));
		click(forgot, R.id.btn_send_link);
		await(() -> shows(forgot, "No account uses this email"));
		type(forgot, R.id.et_email, email);
		click(forgot, R.id.btn_send_link);
		// Success is a MaterialDialog rather than a new screen. Polling waits for it because the
		// reply arrives asynchronously.
		await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("Email has been sent successfully", dialog.getContentView().getText().toString());
		// Confirming the dialog closes the forgot screen.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void facebookSignInOpensHome() {
		LandingActivity landing = start(LandingActivity.class);
		click(landing, R.id.tv_fb);
		// Facebook sign-in runs in FBLoginActivity, which is started for a result. The request
		// code is checked so that the reply delivered below reaches the right branch.
		IntentForResult fb = shadowOf(landing).getNextStartedActivityForResult();
		assertSame(fb.intent, next(landing));
		assertEquals(FBLoginActivity.class.getName(), fb.intent.getComponent().getClassName());
		assertEquals(LandingActivity.FACEBOOK_ACTIVITY_REQUEST_CODE, fb.requestCode);
		String email = uniqueEmail("dee");
		// Builds the result FBLoginActivity hands back: email, Facebook token and name as extras
		// under the AppBundles keys.
		Intent data = new Intent().putExtra(AppBundles.EMAIL.getKey(), email)
				.putExtra(AppBundles.FB_TOKEN.getKey(), "fb-token").putExtra(AppBundles.NAME.getKey(), "Dee Fox");
		// Delivering the result with RESULT_OK lets Landing sign in with those values, as it would
		// after the real screen.
		shadowOf(landing).receiveResult(fb.intent, Activity.RESULT_OK, data);
		assertSignedIn(landing, email);
		assertEquals("Dee Fox", AppPreference.getValue(app, "username"));
		// social_login is set for a Facebook sign-in, and likewise for Twitter below.
		assertTrue(AppPreference.getSavedData(app, "social_login"));
	}

	@Test
	public void twitterSignInOpensHome() {
		String email = uniqueEmail("eve");
		// The Twitter account is given through system properties, set before Landing starts, and
		// the click then signs in without opening a screen. System properties last for the whole
		// JVM, so later tests also see these values.
		System.setProperty("sixtysiff.twitter.user", "eve");
		System.setProperty("sixtysiff.twitter.name", "Eve Hart");
		System.setProperty("sixtysiff.twitter.email", email);
		LandingActivity landing = start(LandingActivity.class);
		click(landing, R.id.tv_twitter);
		assertSignedIn(landing, email);
		assertEquals("Eve Hart", AppPreference.getValue(app, "username"));
		assertTrue(AppPreference.getSavedData(app, "social_login"));
	}
}
