package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.ChatAdapter;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.api.response.model.connect.ConnectResponse;
import com.pelnedor.sixtysiff.api.response.model.conversation.ConversationResponse;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.ACache;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppConstants;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class ChatActivity extends SixtysiffActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener, ServerConnectListener {

	private Context mContext;
	private ImageView mIvBack, mIvHome, mIvSend;
	private TextView mTvTitle, mTvChars;
	private EditText mEtMessage;
	private ListView mLvChat;
	private ArrayList<Object> mData;
	private ChatAdapter mAdapter;
	private SwipeRefreshLayout mSwipeLayout;
	private String threadId, contactId, contactTitle;
	private HashMap<String, String> map;
	private ConversationResponse messageViewResponse;
	private LinearLayout mHoldingLoader;
	private ConversationResponse.Sv_messages temp;
	private String path = null;
	private int msgPosition = 0;
	private int limit;
	private SvResult user;
	private final int UPDATE_UI = 1;
	private final int ERROR = 2;
	private boolean sendMsg = false;
	private AttendeesResponse.Sv_attendees attendee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getData();
		/** activity title of screen */
		super.onCreate(savedInstanceState, this);
		/** set the layout */
		setContentView(R.layout.activity_chat);
		getSupportActionBar().hide();
		/** initialize the components of layout */
		initUIComponents();
		initSwipeRefresh();
		editTextHandler();
		/** set the click listener of components */
		setClickListner(this);
		setItemClickListner(this);
		showHeaderProgress(false);

		if (contactTitle != null)
			mTvTitle.setText(contactTitle);

		if (threadId != null)
			getInfo();
		else
			showHeaderProgress(false);

	}

	private void initUIComponents() {
		mContext = this;
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mEtMessage = (EditText) findViewById(R.id.et_comment);
		mTvChars = (TextView) findViewById(R.id.tv_chars);
		mIvSend = (ImageView) findViewById(R.id.iv_img_send);
		mLvChat = (ListView) findViewById(R.id.list_msg);
		mHoldingLoader = (LinearLayout) findViewById(R.id.ll_progress_bar);
		mData = new ArrayList<Object>();
		mAdapter = new ChatAdapter(mContext, mData);
		mLvChat.setAdapter(mAdapter);
		mLvChat.setStackFromBottom(true);
		String maxLength = AppConstants.KEY_CHAR_LIMIT;
		limit = maxLength != null && !maxLength.equalsIgnoreCase("") ? Integer
				.parseInt(maxLength) : 160;
		mTvChars.setText(maxLength + "/" + maxLength);

		setEditTextMaxLength(limit);

	}

	/*
	 * Method for setting the maximum character which can be entered into
	 * Edittext
	 */
	public void setEditTextMaxLength(int length) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		mEtMessage.setFilters(FilterArray);
	}

	public void getData() {
		user = (SvResult) ACache.get(this).getAsObject(
				AppBundles.USER.getKey());

		if (getIntent() != null) {
			attendee = (AttendeesResponse.Sv_attendees) getIntent().getSerializableExtra(
					AppBundles.ATTENDEES.getKey());
			threadId = attendee.getSv_thread_id();
			contactId = attendee.getSv_id();
			contactTitle = attendee.getSv_name();

		}
	}

	/**
	 * To set call intent for swipe refresh
	 */
	public void initSwipeRefresh() {

		/* Swipe refresh layout for the chat list */
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container2);

		/* Disable the swipe to refresh for first time */
		mSwipeLayout.setEnabled(false);

		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.app_header_bg,
				R.color.app_header_bg, R.color.app_header_bg,
				R.color.app_header_bg);
	}

	public void getInfo() {

		showHeaderProgress(true);
		/**
		 * Call the method to get info of message
		 */
		getMessageInfo();

	}

	/**
	 * Method to set click listeners on various components.
	 * 
	 * @param onclick
	 */
	public void setClickListner(View.OnClickListener onclick) {
		mIvSend.setOnClickListener(onclick);
		/* Bind the listener with the image views of header */
		mIvBack.setOnClickListener(onclick);
		mIvHome.setOnClickListener(onclick);
	}

	/**
	 * Method to set click listeners on various components.
	 * 
	 * @param onclick
	 */
	public void setItemClickListner(AdapterView.OnItemClickListener onclick) {
		mLvChat.setOnItemClickListener(onclick);

	}

	/**
	 * Method to show when listview is empty
	 * 
	 * @param flag
	 *            true hides the list, false shows it
	 */
	public void showNoResult(boolean flag) {
		mLvChat.setVisibility(flag ? View.GONE : View.VISIBLE);
	}

	/**
	 * Method to show progress while holding till async is running
	 * 
	 * @param flag
	 *            true = showing progress, false = progress gone
	 */
	public void showHeaderProgress(boolean flag) {
		mHoldingLoader.setVisibility(flag ? View.VISIBLE : View.GONE);
		mLvChat.setVisibility(flag ? View.GONE : View.VISIBLE);
		findViewById(R.id.ui_bottom).setVisibility(flag ? View.GONE:View.VISIBLE);
	}

	/**
	 * Handle to update the ui after refresh
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == UPDATE_UI) {
				showUpdatedUI();
			
			} else if (msg.what == ERROR) {
				showNoResult(true);
				}
		}
	};

	/**
	 * Method to call update base adapter data
	 */
	public void showUpdatedUI() {
		showHeaderProgress(false);
		mLvChat.setVisibility(View.VISIBLE);
		
		if (mData != null && mData.size() != 0) {
			showNoResult(false);
			mAdapter.setData(mData);
			mAdapter.notifyDataSetChanged();
			
		} else {
			showNoResult(true);
		}
	}

	/**
	 * Method to check for edit text
	 */
	public void onSend() {

		if (mEtMessage.getText().toString().equalsIgnoreCase("")) {
			mEtMessage.setError("Write a message");
			mEtMessage.requestFocus();
		} else {

			if (contactId != null) {
				addMessage(
						mEtMessage.getText().toString(),
						threadId,
						contactId);
			}
			mEtMessage.setText("");
		}
	}

	/**
	 * To add the message temporarily to {@link #mData}
	 */
	public void addMessage(String message, String thread_id,String contact_id) {
		temp = new ConversationResponse.Sv_messages();

		/* Check user is signed in */
		if (user != null) {
			temp.setSv_name(user.getSvFirstName()+" "+user.getSvLastName());
			temp.setSv_message(message);
			temp.setSv_profile_image("");
			temp.setSv_user_id(AppPreference.getValue(this, "user_id"));
			temp.setSv_created_time("" + System.currentTimeMillis() / 1000L);
			sendMessage(message);
			mData.add(temp);
			msgPosition = mData.size() - 1;
			handler.sendEmptyMessage(UPDATE_UI);
		}

	}

	/**
	 * To handle the edittext
	 */
	private void editTextHandler() {

		mEtMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int remain = limit - s.length();
				mTvChars.setText(remain + "/" + limit);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/** Create a new intent. */
	public void callIntentWithFlag() {
		Intent mTabIntent = new Intent(mContext, HomeActivity.class);
		mTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mTabIntent);

		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Method to post a message to the conversation thread
	 */
	public void sendMessage(String msg) {
		map = new HashMap<String, String>();

		map.put("method", "post_message");
		map.put("sv_access_token", AppPreference.getValue(this, "token"));
		map.put("sv_contact_id",contactId);
		map.put("sv_message", msg);
		// An empty thread id starts a new thread; its id comes back in the reply.
		map.put("sv_thread_id", threadId != null ? threadId : "");
		/* Create object of service and pass params */
		ApiService service = SixtysiffApplication.getRestClient()
				.getApiService();
		Call<ConnectResponse> call = service.connect(map);
		call.enqueue(new RestCallback<ConnectResponse>(this,
				100011, mContext));
	}

	/** Calling conversation details list through web services */
	public void getMessageInfo() {

		/** Call api service with function name getConversationList(). */
		ApiService service = SixtysiffApplication.getRestClient()
				.getApiService();
		Call<ConversationResponse> call = service
				.getConversationList("get_conversation",AppPreference.getValue(this, "token"),threadId);
		call.enqueue(new RestCallback<ConversationResponse>(this,
				100012, mContext));

	}

	@Override
	public void onSuccess(ServerResponse response) {

		showHeaderProgress(false);
		if (mSwipeLayout != null) {
			mSwipeLayout.setRefreshing(false);
		}
		/** Calling conversation details list through web */
		if (response.getRequestCode() == 100012) {
			messageViewResponse = (ConversationResponse) response;
			/** Success error code */
			if (messageViewResponse.getSv_meta().getSv_error_code() == 0) {
				/** Check result from server should not be null. */
				if (messageViewResponse.getSv_result().getSv_messages() != null
						&& messageViewResponse.getSv_result().getSv_messages()
								.size() > 0) {
					mData.clear();
					mData.addAll(messageViewResponse.getSv_result()
							.getSv_messages());
					handler.sendEmptyMessage(UPDATE_UI);
				} else {
					mData.clear();
					handler.sendEmptyMessage(UPDATE_UI);
				}
			} else {
				/** Failed error code */
				onFailure(messageViewResponse.getSv_meta().getSv_message());
			}
		}

		if (response.getRequestCode() == 100011) {
			ConnectResponse postMessageResponse = (ConnectResponse) response;
			/** Success error code */
			if (postMessageResponse.getSv_meta().getSv_error_code() == 0) {
				threadId = postMessageResponse.getSv_result().getSv_thread_id();
			} else {
				/** Remove the message that was not sent */
				mData.remove(mData.size() - 1);
				handler.sendEmptyMessage(UPDATE_UI);
			}

		}
	}

	@Override
	public void onFailure(ServerResponse response) {
		if (response.getRequestCode() == 100011) {
			/** Remove the message that was not sent */
			mData.remove(mData.size() - 1);
			handler.sendEmptyMessage(UPDATE_UI);
		}
		onFailure(response.getMessage());
	}

	/**
	 * Hide the progress and show the error message.
	 */
	public void onFailure(String message) {

		showHeaderProgress(false);
		if (mSwipeLayout != null) {
			mSwipeLayout.setRefreshing(false);
		}
		new SnackBar.Builder((Activity) mContext).withMessage(message)
				.withDuration(SnackBar.SHORT_SNACK).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:

			finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.iv_logo_small:

			/** go to the home screen */
			callIntentWithFlag();
			break;
		case R.id.iv_img_send:
			AppUtil.hideSoftKeyboard(this);
			onSend();

			break;

		default:

			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		mData = new ArrayList<Object>();
		if (threadId != null) {
			getMessageInfo();
		}
	}
}
