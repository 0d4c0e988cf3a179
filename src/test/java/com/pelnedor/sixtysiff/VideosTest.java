/*
 * Opens Featured from Home and checks its paging against the backend. The list holds 10 rows at
 * first, 20 after scrolling to the end, and then 23. After that, scrolling back over every row
 * starts no further load. A refused load-more is produced by saving an invalid token, and refresh
 * and play are checked last.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.WatchVideosActivity;
import com.pelnedor.sixtysiff.activity.YouTubePlayerFragmentActivity;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Test;

/** Featured lists the videos 10 a page, loads more on scroll, refreshes and plays a row. */
public class VideosTest extends AppTest {

	private static void scrollTo(ListView list, int position) {
		// setSelection only requests a position; idling the main looper runs the layout and scroll
		// callbacks that may start a load.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void featuredPagesRefreshesAndPlays() {
		signUp("Vic", "Viewer", uniqueEmail("vic"));
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_featured);
		WatchVideosActivity videos = awaitScreen(home, WatchVideosActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.lv_videos);
		await(() -> list.getCount() == 10);

		// A load-more that the server refuses is asked for again once the list is scrolled up and down.
		String token = AppPreference.getValue(app, "token");
		AppPreference.saveValue(app, "expired", "token");
		scrollTo(list, 9);
		// The loading indicator going away marks that the refused request has finished, and then
		// the real token is put back.
		await(() -> videos.findViewById(R.id.ui_more_loading).getVisibility() == View.GONE);
		AppPreference.saveValue(app, token, "token");
		scrollTo(list, 0);
		scrollTo(list, 9);
		await(() -> list.getCount() == 20);
		scrollTo(list, 19);
		// The third page holds only 3 rows, 23 in all.
		await(() -> list.getCount() == 23);
		for (int i = 22; i >= 0; i--) {
			scrollTo(list, i);
			assertEquals(View.GONE, videos.findViewById(R.id.ui_more_loading).getVisibility());
		}
		assertEquals(23, list.getCount());

		click(videos, R.id.iv_refresh);
		await(() -> list.getCount() == 10);
		assertEquals(0, list.getFirstVisiblePosition());

		// Row 1 is the second video; its id travels in the intent to the player screen, which
		// shows it as text.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = next(videos);
		assertEquals(YouTubePlayerFragmentActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("siff60film02", play.getStringExtra(AppBundles.URL.getKey()));
		assertTrue(shows(start(YouTubePlayerFragmentActivity.class, play), "siff60film02"));
	}
}
