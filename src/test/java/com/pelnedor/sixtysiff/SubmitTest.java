/*
 * Submits films through SubmitActivity and checks what reached the backend by reading StubServer's
 * private submissions list through reflection. The first test picks a country from a list and
 * submits without a video. The second plants three clips in the media store and answers the app's
 * video picker with each one. Clips of 60999 and 30000 ms are accepted, and the 61000 ms clip is
 * refused with a toast. Only the 30000 ms clip is submitted with its bytes.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.SubmitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A film is submitted, without a video through Retrofit, with one through the upload service. */
public class SubmitTest extends AppTest {

	private static final String SUCCESS = "Submission is successfull!";

	/** What the backend now holds: the submissions it took. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> submissions() throws Exception {
		Field f = StubServer.class.getDeclaredField("submissions");
		f.setAccessible(true);
		// The list comes back as the field holds it, not copied, so the wait at the end can watch
		// its size grow.
		return (List<Map<String, String>>) f.get(SERVER);
	}

	private static Map<String, String> lastSubmission() throws Exception {
		List<Map<String, String>> all = submissions();
		synchronized (SERVER) {
			// Read under SERVER's monitor; an empty list throws IndexOutOfBoundsException, so call
			// this only after a submission has been awaited.
			return all.get(all.size() - 1);
		}
	}

	@Test
	public void submitsFilmWithPickedCountry() throws Exception {
		String email = signUp("Sam", "Maker", uniqueEmail("sam"));
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_submit);
		SubmitActivity submit = awaitScreen(home, SubmitActivity.class);
		type(submit, R.id.et_film_title, "Night Walk");
		type(submit, R.id.et_email_address, email);
		click(submit, R.id.tv_country);
		await(() -> pick(submit, "Brazil"));
		assertEquals("Brazil", ((TextView) submit.findViewById(R.id.tv_country)).getText().toString());

		click(submit, R.id.btn_submit);
		await(() -> shows(submit, SUCCESS));
		Map<String, String> sent = lastSubmission();
		assertEquals("Night Walk", sent.get("sv_film_name"));
		// The backend gets "3" for the pick, not the name shown in the field.
		assertEquals("3", sent.get("sv_country"));
		assertFalse(sent.containsKey("sv_video_bytes"));
	}

	@Test
	public void uploadsPickedVideoOfAtMostSixtySecondsOnly() throws Exception {
		signUp("Uma", "Uploader", uniqueEmail("uma"));
		SubmitActivity submit = start(SubmitActivity.class);
		type(submit, R.id.et_film_title, "Short Cut");
		View selected = submit.findViewById(R.id.tv_video_selected);
		// The device: a gallery answers the picker with a clip of the media store, its length known to the player.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("video/*"), new ResolveInfo());
		for (int ms : new int[] { 60999, 30000, 61000 }) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Video.Media.DISPLAY_NAME, ms + ".mp4");
			Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
			Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
			cursor.moveToFirst();
			File video = new File(cursor.getString(0));
			cursor.close();
			video.getParentFile().mkdirs();
			// The file holds ms / 10 bytes so its size tells which clip was sent: the 30000 ms
			// clip is 3000 bytes, the value checked as sv_video_bytes.
			Files.write(video.toPath(), new byte[ms / 10]);
			// Registers the clip's length with the media player under the file path, so the app
			// reads ms as the clip's duration.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getPath())), new ShadowMediaPlayer.MediaInfo(ms, 0));
			click(submit, R.id.btn_upload);
			ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
			assertEquals(10, pick.requestCode);
			shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
			// 60999 and 30000 are not above 60999, so the selected marker stays VISIBLE; 61000 is
			// above it, so the marker is GONE.
			assertEquals(ms > 60999 ? View.GONE : View.VISIBLE, selected.getVisibility());
			if (ms == 30000) {
				click(submit, R.id.btn_submit);
				await(() -> shows(submit, SUCCESS));
				assertEquals("Short Cut", lastSubmission().get("sv_film_name"));
				assertEquals("3000", lastSubmission().get("sv_video_bytes"));
			}
		}
		// The last toast shown is the refusal of the 61000 ms clip, the final pass of the loop.
		assertEquals("Please select a video below 60 seconds.", ShadowToast.getTextOfLatestToast());

		// The refused clip leaves no clip selected: the film goes without a video.
		List<Map<String, String>> all = submissions();
		int before = all.size();
		click(submit, R.id.btn_submit);
		// Waits for one more entry than before the click, so the checks below read this submission
		// rather than the earlier one.
		await(() -> all.size() > before);
		assertEquals("Short Cut", lastSubmission().get("sv_film_name"));
		assertFalse(lastSubmission().containsKey("sv_video_bytes"));
	}
}
