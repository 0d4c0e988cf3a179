/*
 * Covers the attendee list, connecting, chat and the message list against the stub backend. A
 * @Before step fills a JVM-wide list of 21 attendees, once, through direct API calls, so the
 * paging and filter tests have known rows. Screens are driven with clicks and polls. post,
 * conversation and lastMessage write or read server state directly to set up or verify. scrollTo
 * forces a layout so that the list's scroll listener runs at once, which lets a test see whether a
 * next page was requested.
 */
package com.pelnedor.sixtysiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnedor.sixtysiff.activity.AttendeesActivity;
import com.pelnedor.sixtysiff.activity.ChatActivity;
import com.pelnedor.sixtysiff.activity.ConnectActivity;
import com.pelnedor.sixtysiff.activity.HomeActivity;
import com.pelnedor.sixtysiff.activity.MessagesActivity;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse.Sv_attendees;
import com.pelnedor.sixtysiff.api.response.model.conversation.ConversationResponse.Sv_messages;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.NetworkUtility;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/** Networking, connect, chat and messages. */
public class NetworkingTest extends AppTest {

	/** Attendees made once per JVM, {user id, token}: "Sound i" (Sound Designer, i < 20), then a Student. */
	private static final List<String[]> ATTENDEES = new ArrayList<>();

	private static ApiService api() {
		// The app's own REST client, so test calls reach the same stub server that the screens
		// use.
		return SixtysiffApplication.getRestClient().getApiService();
	}

	private static Map<String, String> fields(String... keysAndValues) {
		// Arguments alternate key and value. An odd count throws on the missing last value.
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	@Before
	public void registerAttendees() throws Exception {
		// Starts from the list's size, so once the list is full the loop does nothing and the
		// accounts are not made again for each test.
		for (int i = ATTENDEES.size(); i < 21; i++) {
			String name = i < 20 ? "Sound " + i : "Stu Dent";
			// Registered through the API rather than the sign-up screen.
			SvResult user = api().login(fields("method", "register", "sv_email", uniqueEmail("att"), "sv_first_name", name,
					"sv_last_name", "X", "sv_password", "secret1")).execute().body().getSvResult();
			Map<String, RequestBody> form = new HashMap<>();
			fields("method", "subscribe", "sv_access_token", user.getSvAccessToken(), "sv_name", name, "sv_email", user.getSvEmail(),
					"sv_organization", "Org", "sv_contact_number", "555", "sv_occupation", i < 20 ? "7" : "8", "sv_sessions", "[1]",
					"sv_profile_image_url", "").forEach((k, v) -> form.put(k, NetworkUtility.toRequestBody(v)));
			// The second argument is null, so no profile image part is sent.
			api().registerSession(form, null).execute();
			// Kept so tests can post as, or to, a known attendee; index 20 is the student.
			ATTENDEES.add(new String[] {user.getSvUserId(), user.getSvAccessToken()});
		}
	}

	/** Posts a message as the holder of the token; returns the thread id. */
	private static String post(String token, String to, String text) throws Exception {
		// With an empty thread id the server uses the pair's thread, making it if needed, and
		// returns its id. The chat test relies on both posts landing in one thread.
		return api().connect(fields("method", "post_message", "sv_access_token", token, "sv_contact_id", to, "sv_message", text,
				"sv_thread_id", "")).execute().body().getSv_result().getSv_thread_id();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static Sv_attendees row(ListView list, int i) {
		// The adapters of both the attendee and the message lists hold these attendee objects.
		return (Sv_attendees) list.getAdapter().getItem(i);
	}

	/**
	 * Scrolls to the last row and lays the list out at once, which runs its scroll listener; true
	 * when the screen started loading another page (checked before any answer can arrive).
	 */
	private static boolean scrollToEnd(Activity activity, ListView list) {
		return scrollTo(activity, list, list.getCount() - 1);
	}

	private static boolean scrollTo(Activity activity, ListView list, int position) {
		// setSelection alone only records the position. Measuring and laying out at the list's
		// current size makes it scroll now and call its scroll listener before this method
		// returns.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// The footer spinner is the sign that a next page was requested.
		return activity.findViewById(R.id.ui_more_loading).getVisibility() == View.VISIBLE;
	}

	/** A load-more that the server refuses is asked for again once the list is scrolled up and down. */
	private void refusedPageIsAskedAgain(Activity screen, ListView list) {
		// Keeps the real token so it can be restored after the refused request.
		String token = AppPreference.getValue(app, "token");
		// saveValue takes the value first, then the key. With an invalid token the server refuses
		// the next page.
		AppPreference.saveValue(app, "expired", "token");
		assertTrue(scrollToEnd(screen, list));
		// Waits for the refusal to hide the spinner before restoring the token.
		await(() -> screen.findViewById(R.id.ui_more_loading).getVisibility() == View.GONE);
		AppPreference.saveValue(app, token, "token");
		// Scrolling to the top loads nothing, and it lets the next scroll to the end count again.
		assertFalse(scrollTo(screen, list, 0));
		// Back at the end with a good token, the same page is requested again.
		assertTrue(scrollToEnd(screen, list));
	}

	@Test
	public void networkingPagesFiltersAndOpensConnect() {
		signUp("Net", "User", uniqueEmail("net"));
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_networking);
		AttendeesActivity screen = awaitScreen(home, AttendeesActivity.class);
		ListView list = list(screen, R.id.lv_attendees);
		// The first page is ten rows.
		await(() -> list.getCount() == 10);
		refusedPageIsAskedAgain(screen, list);
		// The retried page arrives and adds rows.
		await(() -> list.getCount() > 10);

		// The filter: "All" first, then the professions; a pick starts again from page 0.
		click(screen, R.id.ll_apply_filter);
		ListView[] picker = new ListView[1];
		// The picker appears asynchronously and has no id to look up, so it is found by its "All"
		// item.
		await(() -> (picker[0] = listWith(screen, "All")) != null);
		assertEquals("All", picker[0].getItemAtPosition(0));
		assertEquals("Sound Designer", picker[0].getItemAtPosition(7));
		// Picking position 7 filters to the Sound Designer attendees. The list is replaced rather
		// than appended, so it goes back to ten rows.
		picker[0].performItemClick(null, 7, 7);
		await(() -> list.getCount() == 10);
		assertEquals("Sound 0", row(list, 0).getSv_name());
		assertTrue(scrollToEnd(screen, list));
		// The second page brings the matching attendees to exactly twenty.
		await(() -> list.getCount() == 20);
		assertEquals("Sound 19", row(list, 19).getSv_name());
		assertEquals("Sound Designer", row(list, 19).getSv_occupation());
		// With all twenty shown, reaching the end requests nothing more.
		assertFalse(scrollToEnd(screen, list));

		list.performItemClick(null, 0, 0);
		// Tapping a row opens Connect for that attendee, whose name shows there.
		assertTrue(shows(awaitScreen(screen, ConnectActivity.class), "Sound 0"));
	}

	@Test
	public void connectStartsAThreadThatTheAttendeesRowGets() {
		signUp("Con", "User", uniqueEmail("con"));
		AttendeesActivity screen = start(AttendeesActivity.class);
		ListView list = list(screen, R.id.lv_attendees);
		await(() -> list.getCount() == 10);
		list.performItemClick(null, 1, 1);
		// The started intent is parceled first, as a device would do, so Connect receives copies
		// of the extras rather than the row object itself.
		ConnectActivity connect = start(ConnectActivity.class, parceled(next(screen)));
		type(connect, R.id.et_comment, "Hello there");
		click(connect, R.id.btn_connect);
		// Connecting sends the comment as the first message and then opens the chat for the new
		// thread.
		ChatActivity chat = awaitScreen(connect, ChatActivity.class);
		ListView messages = list(chat, R.id.list_msg);
		await(() -> messages.getCount() == 1);
		assertEquals("Hello there", ((Sv_messages) messages.getAdapter().getItem(0)).getSv_message());
		// Connect only had copies, so a thread id on this row means the Attendees screen updated
		// its own row.
		String thread = row(list, 1).getSv_thread_id();
		assertNotEquals("", thread);
		list.performItemClick(null, 1, 1);
		// A second tap on the same row now goes straight to the chat, carrying that thread id.
		assertEquals(thread, ((Sv_attendees) awaitScreen(screen, ChatActivity.class).getIntent()
				.getSerializableExtra(AppBundles.ATTENDEES.getKey())).getSv_thread_id());

		// A chat opened with no thread starts one with its first message.
		Sv_attendees stu = new Sv_attendees();
		stu.setSv_id(ATTENDEES.get(20)[0]);
		ChatActivity fresh = start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra(AppBundles.ATTENDEES.getKey(), stu));
		type(fresh, R.id.et_comment, "First words");
		click(fresh, R.id.iv_img_send);
		// The sent message shows at once, before the server replies.
		assertEquals(1, list(fresh, R.id.list_msg).getCount());
		String token = AppPreference.getValue(app, "token");
		// lastMessage reads the server, so this waits until the new thread holds the message.
		await(() -> "First words".equals(lastMessage(token, stu.getSv_id())));
	}

	/** The last message between the holder of the token and the user, or "" when they have no thread. */
	private static String lastMessage(String token, String userId) {
		try {
			// Only page "0" of the conversations is read, so the target must be on that first
			// page.
			for (Sv_attendees a : api().getMessages("get_all_conversations", token, "0").execute().body().getSv_result().getSv_attendees()) {
				if (a.getSv_id().equals(userId)) {
					List<Sv_messages> messages = conversation(token, a.getSv_thread_id());
					// Messages come oldest first, as the chat test's indices show, so the last
					// entry is the newest.
					return messages.get(messages.size() - 1).getSv_message();
				}
			}
			// No conversation with that user yet, so the await keeps polling.
			return "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void chatListsSendsCountsAndGoesHome() throws Exception {
		signUp("Cha", "User", uniqueEmail("cha"));
		String[] stu = ATTENDEES.get(20);
		String token = AppPreference.getValue(app, "token");
		// Stu writes first, then this user replies on the same thread. That gives two messages,
		// one from each side.
		String thread = post(stu[1], AppPreference.getValue(app, "user_id"), "Hi from Stu");
		post(token, stu[0], "Hi Stu");
		MessagesActivity messages = start(MessagesActivity.class);
		// The pair shares a single conversation row.
		await(() -> list(messages, R.id.lv_messages).getCount() == 1);
		list(messages, R.id.lv_messages).performItemClick(null, 0, 0);
		ChatActivity chat = awaitScreen(messages, ChatActivity.class);
		ListView list = list(chat, R.id.list_msg);
		await(() -> list.getCount() == 2);
		// Views are built straight from the adapter: position 0 is Stu's message and position 1 is
		// this user's.
		View yours = list.getAdapter().getView(0, null, list), mine = list.getAdapter().getView(1, null, list);
		// The ll_mine block shows only for messages this user sent.
		assertEquals(View.GONE, yours.findViewById(R.id.ll_mine).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine).getVisibility());
		assertEquals("Hi Stu", ((TextView) mine.findViewById(R.id.tv_mine)).getText().toString());

		// Sending an empty comment shows an error instead of sending.
		click(chat, R.id.iv_img_send);
		assertEquals("Write a message", String.valueOf(((EditText) chat.findViewById(R.id.et_comment)).getError()));
		type(chat, R.id.et_comment, "Bye");
		// The counter counts down from 160: "Bye" leaves 157.
		assertTrue(shows(chat, "157/160"));
		click(chat, R.id.iv_img_send);
		// The message joins the list at once, making three.
		assertEquals(3, list.getCount());
		// The server also receives it as the third message of the thread.
		await(() -> conversation(token, thread).size() == 3);
		assertEquals("Bye", conversation(token, thread).get(2).getSv_message());
		// 170 characters, ten past the limit, still show 0/160.
		type(chat, R.id.et_comment, "x".repeat(170));
		assertTrue(shows(chat, "0/160"));

		click(chat, R.id.iv_logo_small);
		assertEquals(HomeActivity.class.getName(), next(chat).getComponent().getClassName());
	}

	/** The intent as a device hands it to the new screen: parceled, so its extras are copies. */
	private static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	private static List<Sv_messages> conversation(String token, String thread) {
		try {
			return api().getConversationList("get_conversation", token, thread).execute().body().getSv_result().getSv_messages();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void messagesPageAndOpenChat() throws Exception {
		signUp("Msg", "User", uniqueEmail("msg"));
		// Twenty messages, one to each Sound attendee, give twenty conversations: two pages of
		// ten.
		for (int i = 0; i < 20; i++) {
			post(AppPreference.getValue(app, "token"), ATTENDEES.get(i)[0], "Hi " + i);
		}
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.tv_messages);
		MessagesActivity screen = awaitScreen(home, MessagesActivity.class);
		ListView list = list(screen, R.id.lv_messages);
		await(() -> list.getCount() == 10);
		refusedPageIsAskedAgain(screen, list);
		await(() -> list.getCount() == 20);
		assertFalse(scrollToEnd(screen, list));
		// The conversation with Sound 0, posted first, comes last, so the list is newest first.
		assertEquals("Sound 0", row(list, 19).getSv_name());
		list.performItemClick(null, 19, 19);
		ChatActivity chat = awaitScreen(screen, ChatActivity.class);
		// The chat opens with the single message posted to Sound 0.
		await(() -> list(chat, R.id.list_msg).getCount() == 1);
		assertTrue(shows(chat, "Sound 0"));
	}
}
