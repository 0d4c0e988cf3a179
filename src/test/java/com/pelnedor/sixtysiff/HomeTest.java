/*
 * Checks Home and the plain screens around it through real clicks against the stub backend. The
 * badge test builds its state with two sign-ups: the last one is the signed-in user, and the first
 * only sends a message. Menu items are checked by the intents Home starts, without opening those
 * screens. The SnapCode test uses blockSaveFolder to force one failed save before a good one.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelnedor.sixtysiff.activity.AboutActivity;
import com.pelnedor.sixtysiff.activity.AttendeesActivity;
import com.pelnedor.sixtysiff.activity.FollowUSActivity;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.MessagesActivity;
import com.pelnedor.sixtysiff.activity.PromoActivity;
import com.pelnedor.sixtysiff.activity.ScheduleActivity;
import com.pelnedor.sixtysiff.activity.ScreeningActivity;
import com.pelnedor.sixtysiff.activity.SettingsActivity;
import com.pelnedor.sixtysiff.activity.SnapCodeActivity;
import com.pelnedor.sixtysiff.activity.SubmitActivity;
import com.pelnedor.sixtysiff.activity.WatchVideosActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/** The home menu, its unread badge, the static screens and the saved SnapCode. */
public class HomeTest extends AppTest {

	@Test
	public void homeShowsUnreadBadgeAndOpensEveryItem() throws Exception {
		// The first account only sends. Its token is kept before the second sign-up replaces the
		// stored one.
		signUp("Bea", "Sender", uniqueEmail("bea"));
		String senderToken = AppPreference.getValue(app, "token");
		signUp("Ann", "Home", uniqueEmail("ann"));
		Map<String, String> message = new HashMap<>();
		message.put("method", "post_message");
		message.put("sv_access_token", senderToken);
		// user_id now belongs to the second account, which receives the message.
		message.put("sv_contact_id", AppPreference.getValue(app, "user_id"));
		message.put("sv_message", "Hello Ann");
		// Left empty, as for a first message between the two users.
		message.put("sv_thread_id", "");
		// Sent directly and synchronously through the API, so the message exists before Home asks
		// for its unread count.
		SixtysiffApplication.getRestClient().getApiService().connect(message).execute();

		HomeActivity home = start(HomeActivity.class);
		TextView badge = (TextView) home.findViewById(R.id.tv_msg_count);
		// Visibility is polled because the count arrives asynchronously.
		await(() -> badge.getVisibility() == View.VISIBLE);
		// Exactly one unread message: the one posted above.
		assertEquals("1", badge.getText().toString());

		// Pairs each view id with the activity class that the view must start.
		Object[][] items = { { R.id.tv_about, AboutActivity.class }, { R.id.tv_submit, SubmitActivity.class },
				{ R.id.tv_featured, WatchVideosActivity.class }, { R.id.tv_schedule, ScheduleActivity.class },
				{ R.id.tv_screening, ScreeningActivity.class }, { R.id.tv_follow_us, FollowUSActivity.class },
				{ R.id.tv_networking, AttendeesActivity.class }, { R.id.tv_messages, MessagesActivity.class },
				{ R.id.btn_60_siff, PromoActivity.class }, { R.id.iv_settings, SettingsActivity.class } };
		for (Object[] item : items) {
			// next() takes one started intent per click. If a view starts nothing, the chain fails
			// on a null intent.
			click(home, (Integer) item[0]);
			assertEquals(((Class<?>) item[1]).getName(), next(home).getComponent().getClassName());
		}
	}

	@Test
	public void staticScreensGoBackAndHome() {
		// Each of these screens has the same header: a small logo that goes Home and a back arrow.
		for (Class<? extends Activity> cls : new Class[] { AboutActivity.class, ScheduleActivity.class,
				ScreeningActivity.class, PromoActivity.class, FollowUSActivity.class }) {
			Activity screen = start(cls);
			click(screen, R.id.iv_logo_small);
			Intent home = next(screen);
			assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
			// Masking with CLEAR_TASK checks that bit alone, whatever other flags the intent
			// carries.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
			click(screen, R.id.iv_back);
			// Back finishes the screen instead of starting another one.
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void followUsSnapCodeIsSaved() throws Exception {
		FollowUSActivity follow = start(FollowUSActivity.class);
		click(follow, R.id.tv_snapcode);
		SnapCodeActivity snap = awaitScreen(follow, SnapCodeActivity.class);
		// A save that fails (a file stands where the folder goes) says so and the screen stays.
		File folder = blockSaveFolder();
		click(snap, R.id.iv_save);
		// The failure is reported as a toast.
		assertEquals("Error saving image", ShadowToast.getTextOfLatestToast());
		// Removing the blocking file lets the second save create the folder and write into it.
		assertTrue(folder.delete());
		click(snap, R.id.iv_save);
		File png = new File(folder, "image.png");
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(png)) {
			assertEquals(4, in.read(head));
		}
		// The first four bytes must be the start of the PNG signature, so a file that exists but
		// holds other data fails the test.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}
}
