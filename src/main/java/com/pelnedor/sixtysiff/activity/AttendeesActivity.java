/*
 * Lists network attendees page by page from the server, with an occupation filter and per-row
 * navigation to chat or connect screens. onCreate builds the views and requests page 0 with no
 * filter, and the scroll listener requests the next page each time the count of rows scrolled to
 * reaches a new multiple of ten. Each request hands this activity and a request code to
 * RestCallback, and onSuccess tells the replies apart by that code: 100010 for attendees, 10006
 * for occupations. The paging state (pagination, previousTotal, isLastPage, isRequestIsInProgress,
 * id) is shared by these paths and is reset together whenever a filter or refresh restarts from
 * page 0.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.AttendeesAdapter;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.api.response.model.occupation.OccupationResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.listener.ChangeEvents;
import com.pelnedor.sixtysiff.listener.EventObserver;
import com.pelnedor.sixtysiff.listener.EventsListeners;
import com.pelnedor.sixtysiff.listener.ListinerCategory;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.AppUtil;
import com.pelnedor.sixtysiff.widget.CustomSwipeToRefresh;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;

public class AttendeesActivity extends SixtysiffActivity implements View.OnClickListener,ServerConnectListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,EventObserver {

    private String ACTIVITY_TITLE = "Attendees";

    /**
     * Page size the scroll listener assumes: a new page is requested only when the count of rows
     * scrolled to lands on a multiple of this.
     */
    public static final int VISIBLE_LIST_ITEMS = 10;

    // Other variables
    private Context mContext;
    private ProgressDialog mProgressDialog;

    private RelativeLayout mHoldingData;
    private LinearLayout mHoldingLoader;
    private LinearLayout mLlHoldingLoadMore;
    private ListView mLvAttendees;

    private ImageView mIvBack;
    private ImageView mIvHome;
    private CustomSwipeToRefresh mSwipeLayout;
    private LinearLayout mLlApplyFilter;


    private AttendeesAdapter mAdapter;
    /**
     * Rows shown by the adapter; replaced by a new list on a filter or refresh, cleared on a
     * page-0 reply with rows, and appended to on later pages.
     */
    private ArrayList<Object> mData;
    /**
     * Occupation results in server order; entry i matches arr[i + 1] and dialog row i + 1.
     */
    private ArrayList<Object> mOccupation;
    /**
     * Row last tapped; broadCastEvent writes an updated attendee back at this index.
     */
    private int position;

    /**
     * Profession id of the current filter, sent with every page request; an empty string stands
     * for All.
     */
    private String id = "";

    private final int UPDATE_UI = 1;
    private final int ERROR = 2;
    private final int LIST_LOADMORE = 3;

    /**
     * Starts true so no load-more can fire before the first reply; set from the server's last-page
     * flag on each successful attendees reply.
     */
    private boolean isLastPage = true;

    private String occupation_id = null;
    /**
     * Dialog labels: index 0 is All and index i + 1 is the name of mOccupation.get(i).
     */
    private String[] arr = null;
    private boolean isAll = false;
    /**
     * The lastVisibleItem value that last triggered a page request; stops the same threshold from
     * asking twice.
     */
    private int previousTotal = 0;
    /**
     * Zero-based page number, sent as text; raised before each load-more request and lowered again
     * when that request fails.
     */
    private int pagination = 0;
    /**
     * Set when an attendees request is queued and cleared in both onSuccess and onFailure; while
     * set, scrolling starts no further request.
     */
    private boolean isRequestIsInProgress = false;

    /**
     * Bound to the looper of the thread that builds the activity; UPDATE_UI and LIST_LOADMORE both
     * redraw the list, while ERROR shows the no-result view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == UPDATE_UI) {
                showUpdatedUI();
            } else if (msg.what == ERROR) {
                showNoResult(true);

            } else if (msg.what == LIST_LOADMORE) {
                showUpdatedUI();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_attendees);
        // Init all component
        initComponents();
        initListener();
        hideActionBar();
        initSwipeRefresh();
        //setListener
        setClickListner(this);
        setItemClickListner(this);
        onScroll();

        // initComponents has just made mData a new empty list, so the else branch runs: it shows
        // the full-screen loader and requests page 0 with no filter.
        if (mData != null && mData.size() != 0) {
            handler.sendEmptyMessage(UPDATE_UI);
        } else {

            showNoResult(false);
            showProgress(true,false);
            isLastPage=true;
            pagination = 0;
            previousTotal = 0;
            mData = new ArrayList<>();
            mLvAttendees.setSelection(0);
            id="";
            getAttendeesFilter("");



        }
    }

    public void initComponents() {
        mContext = this;

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);

        mLvAttendees = (ListView) findViewById(R.id.lv_attendees);

        mHoldingLoader = (LinearLayout) findViewById(R.id.ll_progress_bar);
        mHoldingData = (RelativeLayout) findViewById(R.id.rl_data_holder);
        mLlHoldingLoadMore = (LinearLayout) findViewById(R.id.ui_more_loading);

        mLlApplyFilter = (LinearLayout) findViewById(R.id.ll_apply_filter);

        mData = new ArrayList<>();
        mAdapter = new AttendeesAdapter(mContext, mData);
        mLvAttendees.setAdapter(mAdapter);
    }

    public void initSwipeRefresh() {
        mSwipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // The pull gesture is switched off; the listener and colours are set all the same.
        mSwipeLayout.setEnabled(false);
        mSwipeLayout.setColorSchemeResources(R.color.app_header_bg,
                R.color.app_header_bg,
                R.color.app_header_bg,
                R.color.app_header_bg);
    }

    public void initListener() {
        // Registers for REFRESH_ATTENDEES so broadCastEvent can receive an updated attendee.
        EventsListeners.getInstance().registerListeners(this, ListinerCategory.REFRESH_ATTENDEES);
    }

    public void onScroll() {
        mLvAttendees.setFastScrollEnabled(true);
        mLvAttendees.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // this body is deliberately left so
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                // One past the index of the last visible row, which is the count of rows scrolled
                // to.
                final int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // After a failed page, scrolling up from the end lets the same threshold ask for it again.
                if (lastVisibleItem < previousTotal) {
                    // Example: page 2 fails, so pagination falls back to 1 while previousTotal
                    // stays 20; scrolling to row 15 sets previousTotal to 10, and reaching 20
                    // again then passes the check below.
                    previousTotal = pagination * VISIBLE_LIST_ITEMS;
                }
                if (!isRequestIsInProgress) {
                    // Example: 20 rows loaded, pagination 1, previousTotal 10 and isLastPage
                    // false; scrolling to the end gives lastVisibleItem 20, a multiple of ten
                    // above previousTotal, so previousTotal becomes 20, pagination 2, and page 2
                    // is requested.
                    if ((lastVisibleItem % VISIBLE_LIST_ITEMS == 0) && (lastVisibleItem != 0) && (previousTotal != lastVisibleItem) && !isLastPage && previousTotal < lastVisibleItem) {
                        // this is for sending previous total
                        previousTotal = lastVisibleItem;
                        pagination++;
                        // Shows only the footer loader, so the list stays visible while the next
                        // page loads.
                        showProgress(false, true);
                        getAttendeesFilter(id);
                    }
                }
            }
        });
    }

    public void setItemClickListner(AdapterView.OnItemClickListener onclick) {
        mLvAttendees.setOnItemClickListener(onclick);
    }

    /**
     * Swaps the list for the no-result view, so the two are never visible together after this
     * call.
     */
    public void showNoResult(boolean show) {
        mLvAttendees.setVisibility(show ? View.GONE : View.VISIBLE);
        mHoldingData.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * show swaps the full-screen loader for the list, and isLoadMore toggles the footer loader on
     * its own; showProgress(false, false) hides both loaders.
     */
    private void showProgress(boolean show, boolean isLoadMore) {
        mHoldingLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        mLvAttendees.setVisibility(show ? View.GONE : View.VISIBLE);
        mLlHoldingLoadMore.setVisibility(isLoadMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Same swap as showProgress but leaves the footer loader as it is.
     */
    public void showHeaderProgress(boolean show) {

        mHoldingLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        mLvAttendees.setVisibility(show ? View.GONE : View.VISIBLE);

    }

    /**
     * Not cancelable, so it stays up until onSuccess or onFailure dismisses it.
     */
    private void showProgressDialog(String msg, int max) {

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

    }

    /**
     * setData is called each time because mData may be a different list object from the one the
     * adapter was built with.
     */
    public void showUpdatedUI() {

        if (mData != null && mData.size() != 0) {
            showNoResult(false);
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            showNoResult(true);
        }

    }


    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mLlApplyFilter.setOnClickListener(onclick);
    }


    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Bottom sheet of occupation labels; choosing one resets paging and requests page 0 for that
     * profession.
     */
    private void showOccupation(String[] values) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, values);


        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // Cleared first so choosing All at row 0 sends an empty id; the position
                        // used here is the dialog row, which shadows the field of the same name.
                        AttendeesActivity.this.id = "";

                        // position 0 is "All", so the occupation list is offset by one
                        if (position != 0) {
                            id = ((OccupationResponse.Sv_result) mOccupation.get(position - 1)).getSv_profession_id();
                        }

                        // Same reset as onRefresh: page 0, no threshold reached yet, and no
                        // load-more until the first reply sets isLastPage.
                        mLvAttendees.setSelection(0);
                        pagination = 0;
                        previousTotal = 0;
                        isLastPage = true;

                        // The new empty list goes to the adapter at once, so the old rows
                        // disappear while the loader shows.
                        mData = new ArrayList<>();
                        showNoResult(false);
                        showHeaderProgress(true);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        getAttendeesFilter(id);

                        dialog.dismiss();
                    }
                }).setExpanded(false).setContentHeight((int) SixtysiffApplication.getAppResources().getDimension(R.dimen.view_width)).setCancelable(true)

                .create();
        dialog.show();

    }

    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags overwrites the flags added above with the same three, so home starts as a new
        // task with every earlier activity cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Sends the action name, the stored token, the profession id and the page number as text; the
     * parameter shadows the field, and callers pass the field itself.
     */
    public void getAttendeesFilter(String id) {
        isRequestIsInProgress = true;
        ApiService service = SixtysiffApplication.getRestClient().getApiService();
        Call<AttendeesResponse> call = service.getFilteredAttendees("get_network_attendees",
                AppPreference.getValue(this, "token"), id, pagination + "");
        call.enqueue(new RestCallback<AttendeesResponse>(this, 100010, mContext));
    }

    public void getOccupationList() {
        // Opens a blocking dialog first; the reply with code 10006 dismisses it and then opens the
        // filter sheet.
        showProgressDialog("Getting professionals...", 100);

        ApiService service = SixtysiffApplication.getRestClient().getApiService();
        Call<OccupationResponse> call = service.getOccupation("get_professions", AppPreference.getValue(this, "token"));
        call.enqueue(new RestCallback<OccupationResponse>(this, 10006, mContext));

    }


    /**
     * Shared end of every error path: clears the in-progress flag, hides both loaders, stops the
     * swipe spinner, closes the dialog and shows msg in a short snackbar. It does not touch
     * pagination, which callers roll back before calling it.
     */
    public void onFailure(String msg) {
        isRequestIsInProgress = false;
        showHeaderProgress(false);
        showProgress(false,false);
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);

        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        new SnackBar.Builder(((Activity) mContext))
                .withMessage(msg)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();
    }


    @Override
    public void onSuccess(ServerResponse response) {
        isRequestIsInProgress = false;
        showHeaderProgress(false);
        showProgress(false,false);
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);

        if (mProgressDialog != null)
            mProgressDialog.dismiss();



        // Occupation reply: builds arr with All first and then the names in server order, for
        // example three professions give a four-entry array, and opens the sheet. An empty result
        // leaves arr as it was and opens nothing.
        if (response.getRequestCode() == 10006) {

            OccupationResponse occupationResponse = (OccupationResponse) response;
            if (occupationResponse != null && occupationResponse.getSv_meta().getSv_error_code() == 0) {

                if (occupationResponse.getSv_result() != null && occupationResponse.getSv_result().size() > 0) {
                    mOccupation = new ArrayList<>();
                    mOccupation.addAll(occupationResponse.getSv_result());
                    arr=new String[mOccupation.size() + 1];
                    arr[0] = "All";
                    for (int i = 0; i < mOccupation.size(); i++) {
                        arr[i + 1] = ((OccupationResponse.Sv_result) mOccupation.get(i)).getSv_profession_name();
                    }



                    AppUtil.hideSoftKeyboard(this);
                    showOccupation(arr);

                }
            } else {
                onFailure(occupationResponse.getSv_meta().getSv_message());
            }
        }
        if (response.getRequestCode() == 100010) {
            AttendeesResponse attendeesResponse = (AttendeesResponse) response;
            if (attendeesResponse.getSv_meta().getSv_error_code() == 0) {

                // The scroll listener asks for more only while isLastPage is false.
                isLastPage = attendeesResponse.getSv_result().getSv_is_last_page();

                if (attendeesResponse.getSv_result().getSv_attendees() != null &&
                        attendeesResponse.getSv_result().getSv_attendees().size() > 0) {

                    // Only a page-0 reply with rows replaces the list; later pages append. A
                    // page-0 reply with no rows leaves mData alone, and after a reset that list is
                    // already empty.
                    if (pagination == 0 && mData != null) {
                        mData.clear();
                        previousTotal = 0;
                    }

                    for (int i = 0; i < attendeesResponse.getSv_result().getSv_attendees().size(); i++) {
                        mData.add(attendeesResponse.getSv_result().getSv_attendees().get(i));
                    }

                }

                // The redraw is posted to the handler, so it runs after onSuccess returns.
                handler.sendEmptyMessage(UPDATE_UI);
            } else {
                // Redraws the rows already loaded even on a server error, so they stay visible,
                // before rolling back the page.
                handler.sendEmptyMessage(UPDATE_UI);
                // A failed load-more takes its page back, to be asked for again (see onScroll).
                if (pagination > 0) {
                    pagination--;
                }
                onFailure(attendeesResponse.getSv_meta().getSv_message());
            }
        }

    }

    /**
     * Request-level failure: rolls back a load-more page, then runs the shared message path; an
     * occupation failure needs no rollback.
     */
    @Override
    public void onFailure(ServerResponse response) {
        // A failed load-more takes its page back, to be asked for again (see onScroll).
        if (response.getRequestCode() == 100010 && pagination > 0) {
            pagination--;
        }
        onFailure(response.getMessage());
    }

    /**
     * Opens the chat screen when the attendee has a non-empty thread id and the connect screen
     * otherwise; both receive the attendee under the ATTENDEES key. A tap at an index beyond mData
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent;

        if (mData != null && mData.size() > position) {
            this.position = position;
            AttendeesResponse.Sv_attendees attendee = (AttendeesResponse.Sv_attendees) mData.get(position);

            if (attendee.getSv_thread_id() != null && !attendee.getSv_thread_id().equalsIgnoreCase("")) {
                intent = new Intent(this,ChatActivity.class);
                intent.putExtra(AppBundles.ATTENDEES.getKey(),attendee);
                startActivity(intent);

            } else {
                intent = new Intent(this, ConnectActivity.class);
                intent.putExtra(AppBundles.ATTENDEES.getKey(),attendee);
                startActivity(intent);
            }

        }
    }

    /**
     * Same page-0 reset as the filter sheet but keeps the current id; the new list reaches the
     * adapter only when the reply triggers a redraw.
     */
    @Override
    public void onRefresh() {
        mLvAttendees.setSelection(0);
        pagination = 0;
        previousTotal = 0;
        isLastPage = true;

        mData = new ArrayList<>();

        getAttendeesFilter(id);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                break;

            case R.id.iv_logo_small:

                callIntentWithFlag();

                break;

            case R.id.ll_apply_filter:

                // Occupations are fetched on the first tap only; later taps reuse arr without a
                // request.
                if (mOccupation == null || arr == null) {
                    getOccupationList();
                } else {
                    AppUtil.hideSoftKeyboard(this);
                    showOccupation(arr);

                }
                break;

            default:
                break;

        }
    }

    @Override
    public void broadCastEvent(ListinerCategory tabType, ChangeEvents event, Bundle bundle) {

        if ((tabType == ListinerCategory.REFRESH_ATTENDEES)) {
            // Writes the attendee from the bundle over the row at position, the last one tapped,
            // when that index is still inside mData, then redraws.
            if ((event == ChangeEvents.REFRESH_ATTENDEES) && bundle != null) {
                AttendeesResponse.Sv_attendees temp = (AttendeesResponse.Sv_attendees) bundle.getSerializable(AppBundles.ATTENDEES.getKey());
                if (mData != null && mData.size() > position) {
                    mData.set(position, temp);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
