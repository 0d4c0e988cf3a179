/*
 * Loads a day-by-day session list from the server and shows it with event text above a
 * registration form. The user types contact details, picks an occupation from a server-fetched
 * list, chooses sessions for each day on a separate screen, and can attach a photo from the camera
 * or gallery. Submission runs verifyData, then registerSession, which builds the form parts, then
 * SendFileTask, which adds the image and sends everything as multipart. Server replies come back
 * through onSuccess and onFailure, told apart by the request codes 10005, 10006 and 10007. mData,
 * selectedIds, position, occupation_id and path carry state between these steps and are saved and
 * restored across recreation.
 */
package com.pelnedor.sixtysiff.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mrengineer13.snackbar.SnackBar;
import com.google.gson.JsonElement;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.SessionListAdapter;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.login.SvResult;
import com.pelnedor.sixtysiff.api.response.model.occupation.OccupationResponse;
import com.pelnedor.sixtysiff.api.response.model.registrationform.RegistrationFormResponse;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.NetworkUtility;
import com.pelnedor.sixtysiff.network.ProgressRequestBody;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.ACache;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;
import com.pelnedor.sixtysiff.utility.DebugHelper;
import com.pelnedor.sixtysiff.utility.ImagePickerUtility;
import com.pelnedor.sixtysiff.utility.PermissionUtility;
import com.pelnedor.sixtysiff.widget.WrappedListView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * The activity is its own click, list-item, server and image-picker listener, so every callback
 * reads and writes the same fields of this one instance.
 */
public class RegistrationFormActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener,
		AdapterView.OnItemClickListener, ImagePickerUtility.ImagePickerListiner {

	private ImageView mIvBack, mIvHome;
	private LinearLayout mLlCamera, mLlFile;
	private LinearLayout mLlProgressbar, mLlData;
	private TextView mTvTitle, mTvVenue, mTvDate, mTvWelcome, mTvMsg, mTvThank;
	private WrappedListView mLvSessions;
	private SessionListAdapter mAdapter;
	private EditText mEtName, mEtOrganization, mEtOccupation, mEtEmail, mEtContact;
	private RelativeLayout mRlImage;
	private ImageView mIvImage;
	private Button mBtnRegister;
	private ProgressDialog mProgressDialog;
	private MaterialDialog dialog;
	/**
	 * Message codes for the handler below; only UPDATE_UI leads to any work there.
	 */
	private final int UPDATE_UI = 1;
	private final int ERROR = 2;
	/**
	 * Holds OccupationResponse.Sv_result items and stays null until the first occupation reply,
	 * which makes a tap on the occupation field fetch the list.
	 */
	private ArrayList<Object> mOccupation;
	private ArrayList<SessionListResponse.SessionsList> mSessions;
	/**
	 * The rows shown in the session list, each a SessionListResponse.SessionsList stored as Object
	 * and cast back wherever it is read.
	 */
	private ArrayList<Object> mData;

	private ScrollView scrollView;

	/**
	 * Title of the day named in the open warning dialog; both dialog buttons clear it.
	 */
	private String currWarningDay = null;

	private boolean isSession1, isSession2;
	/**
	 * Profession id of the chosen occupation row, sent as sv_occupation.
	 */
	private String occupation_id = null;
	private String[] occupationNames = null;
	private String ACTIVITY_TITLE = "Registration Form";
	private PermissionUtility permissionUtility;
	/**
	 * Bracketed, comma-joined session ids built by verifyData; reset to null whenever a day's
	 * selection comes back from the day screen.
	 */
	private String selectIdsArray = null;
	/**
	 * Form parts built by registerSession and read by SendFileTask, so registerSession must fill
	 * it before the task runs.
	 */
	private Map<String, RequestBody> map;
	/**
	 * Set just before the camera or gallery is launched, so that only the next onActivityResult is
	 * forwarded to the image picker.
	 */
	private boolean mIsPickingImage = false;
	/**
	 * Path of the picked image file; when set, the upload carries the file and
	 * sv_profile_image_url is left out.
	 */
	private String path = null;
	private ImagePickerUtility imagePicker;
	/**
	 * Maps a day title from getSv_title to the ids checked for that day; an empty list marks a day
	 * the user chose to skip in the warning dialog.
	 */
	private HashMap<String,ArrayList<String>> selectedIds;
	/**
	 * Index of the row opened in SessionDayActivity; the returned day replaces mData at this
	 * index.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class gets this instance and the title string along with the bundle.
		super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
		permissionUtility = new PermissionUtility(this, this);
		mContext = this;
		setOrientation();
		setContentView(R.layout.activity_register_form);
		initComponents();
		// Listeners are attached only after initComponents has looked up the views; attaching them
		// first would hit null fields.
		onItemClickListener(this);
		setClickListner(this);
		hideActionBar();
		// A restored bundle rebuilds the screen from saved state, calling the server only when the
		// session list had not come yet. A fresh start fetches it.
		if (savedInstanceState != null) {
			if (savedInstanceState.isEmpty())
				Log.i("Reg Form", "Can't restore state because bundle is empty.");
			else
				setData(savedInstanceState);
		} else {
			getSessionList();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        // Both collections go in as Serializable, so the items they hold must be Serializable too
        // for the bundle to be written.
        outState.putSerializable(AppBundles.SESSION_LIST.getKey(), mData);
        outState.putSerializable("selected_ids", selectedIds);
        outState.putInt("position", position);
        outState.putString("occupation_id", occupation_id);
		// The path key is written only when an image was picked; setData then reads back null when
		// it is absent.
		if (path != null) {
			outState.putString("path", path);
		}
		// The typed fields and the server-filled texts are saved as plain strings, so a restore
		// shows them without a new fetch; toString drops spans, so the welcome text comes back
		// without its link.
		outState.putString("contact", mEtContact.getText().toString());
		outState.putString("name", mEtName.getText().toString());
		outState.putString("occupation", mEtOccupation.getText().toString());
		outState.putString("email", mEtEmail.getText().toString());
		outState.putString("organization", mEtOrganization.getText().toString());
		outState.putString("date", mTvDate.getText().toString());
		outState.putString("welcome", mTvWelcome.getText().toString());
		outState.putString("thank", mTvThank.getText().toString());
		outState.putString("venue", mTvVenue.getText().toString());
		outState.putString("msg", mTvMsg.getText().toString());
		outState.putString("title", mTvTitle.getText().toString());
	}

	public void setData(Bundle savedInstanceState) {
        // Unchecked casts; they match the types written in onSaveInstanceState.
        mData = (ArrayList<Object>) savedInstanceState.getSerializable(AppBundles.SESSION_LIST.getKey());
        selectedIds = (HashMap<String, ArrayList<String>>) savedInstanceState.getSerializable("selected_ids");
        position = savedInstanceState.getInt("position");
        occupation_id = savedInstanceState.getString("occupation_id");
        path = savedInstanceState.getString("path");
        mEtContact.setText(savedInstanceState.getString("contact"));
        mEtName.setText(savedInstanceState.getString("name"));
        mEtOccupation.setText(savedInstanceState.getString("occupation"));
        mEtEmail.setText(savedInstanceState.getString("email"));
        mEtOrganization.setText(savedInstanceState.getString("organization"));
        mTvDate.setText(savedInstanceState.getString("date"));
        mTvWelcome.setText(savedInstanceState.getString("welcome"));
        mTvThank.setText(savedInstanceState.getString("thank"));
        mTvVenue.setText(savedInstanceState.getString("venue"));
        mTvMsg.setText(savedInstanceState.getString("msg"));
        mTvTitle.setText(savedInstanceState.getString("title"));
        // A restored path has its image decoded again, because bitmaps are not kept in the bundle.
        if (path != null) {
            mIvImage.setBackground(null);
            mIvImage.setImageBitmap(AppUtil.decodeAdjustedFileHD(path));
        }

        // The adapter is rebuilt through the handler, the same route used after a fresh
        // session-list load. A list that had not come before the recreation is fetched.
        if (mData != null)
            handler.sendEmptyMessage(UPDATE_UI);
        else
            getSessionList();
    }

	public void initComponents() {
		mContext = this;
		scrollView = (ScrollView) findViewById(R.id.sv_scroll);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
		mTvDate = (TextView) findViewById(R.id.tv_date);
		mTvMsg = (TextView) findViewById(R.id.tv_message);
		mTvThank = (TextView) findViewById(R.id.tv_thank_msg);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvVenue = (TextView) findViewById(R.id.tv_venue);
		mTvWelcome = (TextView) findViewById(R.id.tv_welcome);
		mLvSessions = (WrappedListView) findViewById(R.id.lv_sessions);
		mLlProgressbar = (LinearLayout) findViewById(R.id.ll_progress_bar);
		mLlData = (LinearLayout) findViewById(R.id.ll_data);
		mEtName = (EditText) findViewById(R.id.et_name);
		mEtOrganization = (EditText) findViewById(R.id.et_organization);
		mEtOccupation = (EditText) findViewById(R.id.et_occupation);
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mEtContact = (EditText) findViewById(R.id.et_contact_number);
		mRlImage = (RelativeLayout) findViewById(R.id.rl_image);
		mIvImage = (ImageView) findViewById(R.id.iv_img);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		// The picker gets this activity as its listener, so the picked file arrives in
		// onImageReqeustCompleted.
		imagePicker = new ImagePickerUtility(this, null, this);
		// Making the occupation field non-focusable and clickable means a tap reaches onClick and
		// opens the chooser instead of the keyboard.
		mEtOccupation.setFocusable(false);
		mEtOccupation.setClickable(true);

	}

	public void setClickListner(View.OnClickListener onclick) {
		mIvBack.setOnClickListener(onclick);
		mIvHome.setOnClickListener(onclick);
		mBtnRegister.setOnClickListener(onclick);
		mRlImage.setOnClickListener(onclick);
		mEtOccupation.setOnClickListener(onclick);
	}

	public void onItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mLvSessions.setOnItemClickListener(onItemClickListener);
	}

	public void callIntentWithFlag() {
		// Starts HomeActivity in a new task with the current task cleared, so Back from home does
		// not return to this form.
		Intent mIntent = new Intent(mContext, HomeActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mIntent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void hideActionBar() {
		getSupportActionBar().hide();
	}

	public void setOrientation() {
		// Reads the saved "is_landscape" flag and locks the screen to landscape or portrait;
		// onCreate calls this before setting the layout.
		if (AppPreference.getSavedData(mContext, "is_landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public void showHeaderProgress(boolean isShow) {
		// The progress bar and the form area are never visible together.
		mLlProgressbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mLlData.setVisibility(isShow ? View.GONE : View.VISIBLE);

	}

	public void showUpdatedUI() {
		// The first call creates the adapter and attaches it to the list; later calls hand the
		// existing adapter the current mData.
		if (mAdapter == null) {
            mAdapter = new SessionListAdapter(this, mData);
            mLvSessions.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
		} else {
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				showUpdatedUI();
			} else if (msg.what == ERROR) {
			}
		}
	};

	/**
	 * Colors and links the text between start and end. From onSuccess, a welcome text of "Hello"
	 * and a link title of "site" give "Hello site" with start 6 and end 10, which covers "site".
	 */
	public void setHyperLink(String msg, String urlLink, int start, int end) {
		SpannableString styledString = new SpannableString(msg);
		styledString.setSpan(new ForegroundColorSpan(SixtysiffApplication.getAppResources().getColor(R.color.txt_blue)), start, end, 0);
		styledString.setSpan(new URLSpan(urlLink), start, end, 0);

		ClickableSpan link = new ClickableSpan() {
			@Override
			public void onClick(View view) {

			}
		};

		styledString.setSpan(link, start, end, 0);
		// LinkMovementMethod is what makes the URLSpan respond to taps in the TextView.
		mTvWelcome.setMovementMethod(LinkMovementMethod.getInstance());
		mTvWelcome.setText(styledString);
	}

	public void verifyData() {
		// The keyboard is hidden for every field before any check runs, so error bubbles are not
		// covered.
		AppUtil.hideKeyBoard(mContext, mEtEmail);
		AppUtil.hideKeyBoard(mContext, mEtName);
		AppUtil.hideKeyBoard(mContext, mEtContact);
		AppUtil.hideKeyBoard(mContext, mEtOrganization);
		AppUtil.hideKeyBoard(mContext, mEtOccupation);
		// Checks run in order: email, organization, contact, occupation, then session selection.
		// The first failure stops the rest.
		if (AppUtil.isEmailValid(mEtEmail.getText().toString().toLowerCase())) {
			// setErrorMsg returns true when the field is empty, and each later check runs only
			// when the one before it passed.
			boolean isError = setErrorMsg(mEtOrganization, "Enter organization");
			if (!isError) {
				isError = setErrorMsg(mEtContact, "Enter contact number");
				if (!isError) {
					// Occupation is checked by the field's text, not by occupation_id.
					if (!(mEtOccupation.getText().toString().equals(""))) {

						// Reached only after at least one day has returned from the day screen
						// with sessions checked or been skipped through the warning dialog.
						if (selectedIds != null && selectedIds.size() > 0) {

							int i = 0;
							boolean isAllChecked = true;
							// The first day that has sessions but no entry in selectedIds raises a
							// warning and stops the search; a Yes reruns it for the next such day.
							for ( i = 0; i <  mData.size(); i++) {
								if (!selectedIds.containsKey(((SessionListResponse.SessionsList) mData.get(i)).getSv_title())) {
									if (((SessionListResponse.SessionsList) mData.get(i)).getSessions() != null && ((SessionListResponse.SessionsList) mData.get(i)).getSessions().size() > 0) {

										currWarningDay = ((SessionListResponse.SessionsList) mData.get(i)).getSv_title();
										String weakDay;
										if ((((SessionListResponse.SessionsList) mData.get(i)).getSv_title() != null && ((SessionListResponse.SessionsList) mData.get(i)).getSv_title()
												.contains(" the "))) {

											// The day name is the text after the first word "the" in
											// the title, e.g. "Sessions on the Monday" gives "Monday".
											weakDay = ((SessionListResponse.SessionsList) mData.get(i)).getSv_title().split(" the ", 2)[1];
										} else weakDay = "session(s) for Day " + (i + 1);
										showWarning("You have not selected any " + weakDay + ". Do you want to continue");
										isAllChecked = false;
										break;

									}
								}
							}
							// Reached only when the scan found no unselected day, so every day
							// with sessions now has an entry.
							if (isAllChecked) {
								selectIdsArray = "[";
								// Iterating and removing on a copy leaves selectedIds intact for a
								// later attempt.
								HashMap<String, ArrayList<String>> temporary = new HashMap<String, ArrayList<String>>(selectedIds);
								for (Iterator<Map.Entry<String, ArrayList<String>>> it = temporary.entrySet().iterator(); it.hasNext(); ) {
									Map.Entry<String, ArrayList<String>> pair = it.next();
									ArrayList<String> ids = pair.getValue();

									// Skipped days have empty lists and add nothing to the string.
									if (ids.size() > 0) {

										for (i = 0; i < ids.size(); i++) {
											selectIdsArray = selectIdsArray + ids.get(i);
											selectIdsArray = selectIdsArray + ",";
										}
									}

									System.out.println(pair.getKey() + " = " + pair.getValue());
									it.remove(); // avoids a
									// ConcurrentModificationException
								}
								// The trailing comma is removed and the bracket closed. For {"Day
								// A": ["3","7"], "Day B": []} the result is "[3,7]"; day order
								// follows HashMap iteration, not list order. If every list is
								// empty, no comma is added and the value stays "[".
								if (selectIdsArray.endsWith(",")) {
									selectIdsArray = selectIdsArray.substring(0, selectIdsArray.length() - 1);
									selectIdsArray = selectIdsArray + "]";

								}
								SvResult user = (SvResult) (ACache.get(this)).getAsObject(AppBundles.USER.getKey());

								// The image URL is passed as empty; whether a file is uploaded
								// depends on path.
								registerSession(selectIdsArray, "");
							}
						} else if (selectIdsArray == null || selectIdsArray.equalsIgnoreCase("")) {
							new SnackBar.Builder((Activity) mContext).withMessage("You have not selected any sessions")
									.withDuration(SnackBar.SHORT_SNACK).show();
						}

					} else {
						new SnackBar.Builder((Activity) mContext).withMessage("Please select an occupation first").withDuration(SnackBar.SHORT_SNACK)
								.show();
					}
				}
			}
		} else {
			// An invalid email stops the checks here and puts the cursor in the email field.
			mEtEmail.setError("Enter valid email address");
			mEtEmail.requestFocus();
		}
	}

	/**
	 * Returns true when the field is empty, after focusing it and setting the error; text made
	 * only of spaces counts as filled.
	 */
	private boolean setErrorMsg(EditText editText, String error) {
		boolean isError = false;
		if (editText.getEditableText().toString().equals("")) {
			editText.requestFocus();
			editText.setError(error);
			isError = true;
		}

		return isError;
	}

	public void showWarning(final String message) {

		// The dialog cannot be cancelled, so the user must press Yes or No.
		new MaterialDialog.Builder(mContext).content(message).positiveText(SixtysiffApplication.getAppResources().getString(R.string.btn_yes))
				.negativeText(SixtysiffApplication.getAppResources().getString(R.string.btn_no)).cancelable(false)
				.positiveColor(SixtysiffApplication.getAppResources().getColor(R.color.app_header_bg))
				.negativeColor(SixtysiffApplication.getAppResources().getColor(R.color.app_header_bg)).callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {

						// Yes records the day with an empty list and reruns verifyData, which then
						// moves to the next unselected day or submits. With days 1 and 3
						// unselected, Yes on the day 1 warning brings the day 3 warning, and Yes
						// there submits.
						if (selectedIds != null && currWarningDay != null)
						{
							selectedIds.put(currWarningDay, new ArrayList<String>());
							currWarningDay = null;
							verifyData();
						}
					}

					@Override
					public void onNegative(MaterialDialog dialog) {

						// No leaves selectedIds unchanged, so the next press of Register warns
						// about the same day again.
						currWarningDay = null;
					}
				}).show();
	}

	private void showOccupation(String[] values) {
		// Simple Layout
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);

		final DialogPlus dialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM).setAdapter(adapter)
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(final DialogPlus dialog, Object item, View view, int position) {
						// The clicked index is read from mOccupation directly, which relies on the
						// names and items sharing the same order.
						occupation_id = ((OccupationResponse.Sv_result) mOccupation.get(position)).getSv_profession_id();
						mEtOccupation.setText(item.toString());
						dialog.dismiss();
					}
				}).setExpanded(false)
				.setContentHeight((int) SixtysiffApplication.getAppResources().getDimension(R.dimen.view_width)).setCancelable(true).create();
		dialog.show();
	}

	/**
	 * isDetermanite picks a horizontal bar over a spinner; both calls in this class pass false.
	 * Each call replaces the mProgressDialog reference.
	 */
	private void showProgressDialog(String message, int maxvalue, boolean isDetermanite) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(maxvalue);
		if (!isDetermanite)
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		else
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	private void showSelect() {
		// Kept in a field so that the ll_camera and ll_file cases in onClick can cancel it.
		dialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_file, false).build();
		mLlCamera = (LinearLayout) dialog.getCustomView().findViewById(R.id.ll_camera);
		mLlFile = (LinearLayout) dialog.getCustomView().findViewById(R.id.ll_file);

		mLlCamera.setOnClickListener(this);
		mLlFile.setOnClickListener(this);
		dialog.show();
	}

	public void getSessionList() {
		// The form stays hidden behind the progress bar until onSuccess or onFailure hides the bar
		// again.
		showHeaderProgress(true);
		ApiService mReq = SixtysiffApplication.getRestClient().getApiService();
		Call<SessionListResponse> call = mReq.getSessionsList("get_sessions", AppPreference.getValue(this, "token"));
		// 10005 is the code onSuccess matches to handle this reply as a session list.
		RestCallback<SessionListResponse> callBack = new RestCallback<SessionListResponse>(this,
				10005, mContext);
		call.enqueue(callBack);
	}

	public void getOccupationList() {
		showProgressDialog("Getting professionals...", 100, false);
		ApiService mReq = SixtysiffApplication.getRestClient().getApiService();
		Call<OccupationResponse> call = mReq.getOccupation("get_professions", AppPreference.getValue(this, "token"));
		// 10006 marks this reply as the occupation list in onSuccess.
		RestCallback<OccupationResponse> callBack = new RestCallback<OccupationResponse>(this,
				10006, mContext);
		call.enqueue(callBack);

	}

	public  void registerSession(String sessionIds, String image_url) {
		// A new map on each call, so fields from an earlier attempt are not carried over.
		map = new HashMap<String, RequestBody>();
		map.put("method", NetworkUtility.toRequestBody("subscribe"));
		map.put("sv_access_token", NetworkUtility.toRequestBody(AppPreference.getValue(this, "token")));

		// The name is sent only when typed; the other fields were checked in verifyData or are
		// always sent.
		if (!mEtName.getText().toString().equalsIgnoreCase("")) {
			map.put("sv_name", NetworkUtility.toRequestBody(mEtName.getText().toString()));

		}
		map.put("sv_organization", NetworkUtility.toRequestBody(mEtOrganization.getText().toString()));
		map.put("sv_occupation", NetworkUtility.toRequestBody(occupation_id));
		map.put("sv_email", NetworkUtility.toRequestBody(mEtEmail.getText().toString()));

		map.put("sv_contact_number", NetworkUtility.toRequestBody(mEtContact.getText().toString()));
		map.put("sv_sessions", NetworkUtility.toRequestBody(sessionIds));
		// An image URL is sent only when no local file will be uploaded.
		if (path == null) {
			map.put("sv_profile_image_url", NetworkUtility.toRequestBody(image_url));
		}
		showProgressDialog("Subscribing session...", 100, false);
		// The task adds the image part and sends the request; the progress dialog shown above is
		// closed by onSuccess, onFailure or the upload callbacks.
		new SendFileTask().execute();

	}


	/**
	 * Closes both the progress dialog and the header progress before showing the message, so a
	 * failure never leaves a spinner running.
	 */
	public void onFailure(String message) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		showHeaderProgress(false);

		new SnackBar.Builder((Activity) mContext).withMessage(message).withDuration(SnackBar.SHORT_SNACK).show();

	}

	@Override
    public void onSuccess(ServerResponse response) {

		// Progress is closed first for every reply, whichever request it answers.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		showHeaderProgress(false);
		if (response.getRequestCode() == 10006) {
			OccupationResponse mResponseModel = (OccupationResponse) response;
			// A reply with error code 0 but an empty list shows no chooser and no message.
			if (mResponseModel != null && mResponseModel.getSv_meta().getSv_error_code() == 0) {
				if (mResponseModel.getSv_result() != null && mResponseModel.getSv_result().size() > 0) {

					mOccupation = new ArrayList<Object>();
					mOccupation.addAll(mResponseModel.getSv_result());

					// occupationNames holds display names in the same order as mOccupation, so the row
					// index picked in showOccupation maps straight to a profession id.
					occupationNames = new String[mOccupation.size()];
					// Names are copied in the order of mOccupation so a picked row index maps
					// straight back to its item.
					for (int i = 0; i < mOccupation.size(); i++)
						occupationNames[i] = ((OccupationResponse.Sv_result) mOccupation.get(i)).getSv_profession_name();
					AppUtil.hideSoftKeyboard(this);
					showOccupation(occupationNames);
				}

			} else {
				onFailure(mResponseModel.getSv_meta().getSv_message());
			}
		}
		if (response.getRequestCode() == 10005) {
			SessionListResponse mResponseModel = (SessionListResponse) response;
			if (mResponseModel.getSv_meta().getSv_error_code() == 0) {
				if (mResponseModel.getSv_result() != null) {
					mTvTitle.setText(mResponseModel.getSv_result().getSv_title());
					String begin = mResponseModel.getSv_result().getSv_welcome_message();
					String linkTitle = mResponseModel.getSv_result().getSv_link_title();
					String text = begin + " " + linkTitle;
					// The link covers only the link title: start is the length of the welcome text
					// plus one for the space, and end is the full length.
					setHyperLink(text, mResponseModel.getSv_result().getSv_link_url(), begin.length() + 1, text.length());
					mTvMsg.setText(mResponseModel.getSv_result().getSv_message());
					mTvVenue.setText(mResponseModel.getSv_result().getSv_venue());
					mTvDate.setText(mResponseModel.getSv_result().getSv_date());
					mTvThank.setText(mResponseModel.getSv_result().getSv_thankyou_message());
					// Name and email are prefilled from saved preferences and overwrite anything
					// typed before the reply arrived.
					mEtName.setText(AppPreference.getValue(this, "username"));
					mEtEmail.setText(AppPreference.getValue(this, "useremail"));
					mSessions = new ArrayList<>();
                    mData = new ArrayList<Object>();
					mSessions.addAll(mResponseModel.getSv_result().getSessions());
					// Day entries are copied into mData as Object, the type the adapter and the
					// saved state use.
					for (int i = 0; i < mSessions.size(); i++) {
                        mData.add(mSessions.get(i));
					}
					handler.sendEmptyMessage(UPDATE_UI);
					// Posting waits for the layout pass, so the scroll to the top happens after
					// the list has been filled.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
			} else {
				onFailure(mResponseModel.getSv_meta().getSv_message());
			}
		}
		if (response.getRequestCode() == 10007) {
			RegistrationFormResponse mResponseModel = (RegistrationFormResponse) response;
			if (mResponseModel.getSv_meta().getSv_error_code() == 0) {
				if (mResponseModel.getSv_result().getSv_uuid() != null
						&& !(mResponseModel.getSv_result().getSv_uuid().equalsIgnoreCase(""))) {
					// The returned uuid is stored as "registration_token" before moving on. An
					// empty or null uuid with error code 0 leaves the user on this screen with the
					// progress closed.
					AppPreference.saveValue(this, mResponseModel.getSv_result().getSv_uuid(), "registration_token");
					Intent mIntent = new Intent(this, RegistrationCodeActivity.class);
					startActivity(mIntent);
					finish();
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}

			} else {
				onFailure(mResponseModel.getSv_meta().getSv_message());
			}
		}
	}

	@Override
	public void onFailure(ServerResponse data) {
		// Forwards the reply's message to the string version so both failure paths close progress
		// the same way.
		onFailure(data.getMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// ASK_PERMISSIONS reruns the permission chain after the user returns from the screen it
		// was started for.
		if (requestCode == PermissionUtility.ASK_PERMISSIONS) {
			checkCameraPermission();

		}
		// Only one result is forwarded to the picker per launch, because the flag is cleared right
		// after.
		if (mIsPickingImage) {
			if (imagePicker != null)
				imagePicker.onActivityResult(requestCode, resultCode, data);
			mIsPickingImage = false;
		}
		if (resultCode == RESULT_OK) {
				// 20 is the code onItemClick uses when it opens SessionDayActivity.
				if (requestCode == 20) {
					if (data != null) {
                        // Cleared so verifyData rebuilds the id string from the new selection.
                        selectIdsArray = null ;
                        SessionListResponse.SessionsList temp = (SessionListResponse.SessionsList) data.getSerializableExtra(AppBundles.SESSION_LIST.getKey());
						if (selectedIds == null)
							selectedIds = new HashMap<>();
						if (temp != null) {
							ArrayList<String> checkedIds = new ArrayList<>();
							// Collects the ids of the sessions left checked in the returned day.
							for (int i = 0; i < temp.getSessions().size(); i++) {
								if (temp.getSessions().get(i).isChecked())
									checkedIds.add(temp.getSessions().get(i).getSv_id());
							}
							// A day with checked ids is stored under its title and the form
							// scrolls down toward the Register button.
							if (checkedIds.size() > 0) {
								selectedIds.put(temp.getSv_title(), checkedIds);
								scrollView.post(new Runnable() {
									@Override
									public void run() {
										scrollView.fullScroll(ScrollView.FOCUS_DOWN);
									}
								});
							} else {
								// A day returned with nothing checked loses its entry, so
								// verifyData will warn about it again.
								if (selectedIds.containsKey(temp.getSv_title()))
									selectedIds.remove(temp.getSv_title());
							}
                            // The returned copy replaces the row opened at position, so the list
                            // shows the new check state.
                            mData.set(position, temp);
                            mAdapter.setData(mData);
							mAdapter.notifyDataSetChanged();
						}
					}
				}

			}

		}



	public void checkCameraPermission() {
		// Storage is checked before camera. The chooser opens only when both checks pass, and the
		// storage and camera permission results call back here to continue the chain.
		if (permissionUtility.checkPermissionStorage())
			if (permissionUtility.checkPermissionCamera()) {
				showSelect();
			}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For storage, a grant reruns the chain and moves on to the camera check, a rationale case
		// explains and asks again, and otherwise an error snackbar is shown.
		if (requestCode == PermissionUtility.ASK_PERMISSIONS_STORAGE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkCameraPermission();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				PermissionUtility.showMessageOKCancel(mContext, "You need to allow access to Storage",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionUtility.checkPermissionStorage();
							}
						});
			} else {
				permissionUtility.showSnakbarError(SixtysiffApplication.getAppResources().getString(R.string.error_per_storage));
			}
		}

		// Same pattern for the camera; only the first grant result is looked at.
		if (requestCode == PermissionUtility.ASK_PERMISSIONS_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkCameraPermission();
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
				PermissionUtility.showMessageOKCancel(mContext, "You need to allow access to camera",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								permissionUtility.checkPermissionCamera();
							}
						});
			} else {
				permissionUtility.showSnakbarError(SixtysiffApplication.getAppResources().getString(R.string.error_per_camera));
			}
		}
	}

	@Override
	public void onImageReqeustCompleted(String filePath, Uri fileUri) {

		// A null path leaves both the previous image and the previous path unchanged.
		if (filePath != null) {

			path = filePath;
			mIvImage.setBackground(null);
			mIvImage.setImageBitmap(AppUtil.decodeAdjustedFileHD(filePath));

		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.iv_logo_small:
			callIntentWithFlag();
			break;
		case R.id.et_occupation:
			// The first tap fetches professions, and the reply opens the chooser; later taps reuse
			// the cached names.
			if (mOccupation == null || occupationNames == null) {
				getOccupationList();
			} else {
				AppUtil.hideSoftKeyboard(this);
				showOccupation(occupationNames);
			}
			break;
		case R.id.rl_image:
			checkCameraPermission();
			break;
		case R.id.btn_register:
			verifyData();
			break;
		case R.id.ll_camera:
			if (dialog != null)
				dialog.cancel();
			// Set before launching so onActivityResult knows to forward the result to the picker.
			mIsPickingImage = true;
			imagePicker.userActionRequest(ImagePickerUtility.CameraRequest.CAPTURE_IMAGE_REQUEST);
			break;
		case R.id.ll_file:
			if (dialog != null)
				dialog.cancel();
			mIsPickingImage = true;
			imagePicker.userActionRequest(ImagePickerUtility.CameraRequest.CHOOSE_IMAGE_REQUEST);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (mData != null) {
			// Ignores taps on rows past the end of mData.
			if (mData.size() > i) {
				position = i;
				Intent intent = new Intent(this, SessionDayActivity.class);
                // The day entry is passed as a Serializable extra, and SessionDayActivity returns
                // it under the same key.
                intent.putExtra(AppBundles.SESSION_LIST.getKey(), (SessionListResponse.SessionsList) mData.get(i));
				startActivityForResult(intent, 20);
			}

		}
	}

	/**
	 * Upload progress callbacks only update or close the shared progress dialog. Success and
	 * failure are handled by the activity's RestCallback handlers.
	 */
	public class SendFileTask extends AsyncTask<Void, Integer, Boolean> implements ProgressRequestBody.UploadCallbacks {

		public String message;
		public JsonElement response;
		/**
		 * Sum of the bytes of the attached file; reset to zero at the start of each run.
		 */
		public long totalSize = 0;

		@Override
		protected Boolean doInBackground(Void... params) {

			totalSize = 0;
			// Lifts StrictMode checks for the task's worker thread before the file is read.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			MultipartBody.Part imageFileBody = null;

			// An empty path counts as no image, and the request is then sent with a null file
			// part.
			if (path != null && !(path.equalsIgnoreCase(""))) {

				File file = new File(path);
				totalSize += file.length();
				RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
				// The file goes in the part named sv_profile_image, with the file's own name.
				imageFileBody = MultipartBody.Part.createFormData("sv_profile_image", file.getName(), requestFile);

			}

			ApiService mReq = SixtysiffApplication.getRestClient().getApiService();
			Call<RegistrationFormResponse> call = mReq.registerSession(map, imageFileBody);
			// 10007 marks the reply as a registration result in onSuccess.
			RestCallback<RegistrationFormResponse> callBack = new RestCallback<RegistrationFormResponse>(RegistrationFormActivity.this,
					10007, RegistrationFormActivity.this);
			// enqueue returns at once, so this method returns true before the upload finishes; the
			// outcome arrives through the activity's callbacks.
			call.enqueue(callBack);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		public void onProgressUpdate(int percentage) {
			try {
				if (mProgressDialog != null) {
					mProgressDialog.setProgress(percentage);
				}
			} catch (Exception e) {
				DebugHelper.printException(e);
			}
		}

		@Override
		public void onError() {
			// Closes the dialog on an upload error; the message itself comes through onFailure.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

		}

		@Override
		public void onFinish() {
			// Closes the dialog when the body has been written, which can happen before the server
			// reply reaches onSuccess.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

		}

	}

}
