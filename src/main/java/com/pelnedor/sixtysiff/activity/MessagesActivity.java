/*
 * Shows a paged list of conversations from the server, loading further pages as the user scrolls,
 * and opens a chat or connect screen for a tapped row. initComponents creates the shared mData
 * list and the adapter over it; onCreate then resets the paging state and requests page 0.
 * getMessages marks a request as in flight and sends the current pagination value under request
 * code 100013. onSuccess appends the returned attendees to mData and posts UPDATE_UI, and the
 * handler then pushes mData into the adapter; onFailure steps pagination back. The scroll listener
 * and onRefresh move pagination and previousTotal between these calls, and the scroll listener
 * skips new requests while isRequestIsInProgress is set.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.AttendeesAdapter;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.network.ApiService;
import com.pelnedor.sixtysiff.network.RestCallback;
import com.pelnedor.sixtysiff.network.ServerConnectListener;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.widget.CustomSwipeToRefresh;

import java.util.ArrayList;

import retrofit2.Call;

public class MessagesActivity extends SixtysiffActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, ServerConnectListener {
    /**
     * Page size that the scroll logic assumes. A next page is asked for only when the bottom row
     * count is a multiple of this value, and previousTotal is rebuilt as pagination times it.
     */
    public final static int VISIBLE_LIST_ITEMS = 10;
    /**
     * Reset to true before each page-0 load and overwritten by every successful reply; while it is
     * true, scrolling requests no more pages.
     */
    private boolean isLastPage = true;
    private ImageView mIvBack;
    private ImageView mIvHome;
    private Context mContext;
    private Handler handler;
    /**
     * UPDATE_UI and LIST_LOADMORE both redraw the list, while ERROR only shows the empty state;
     * this class sends only UPDATE_UI.
     */
    private final int UPDATE_UI = 1;
    private final int ERROR = 2;
    private final int LIST_LOADMORE = 3;
    private AttendeesAdapter mAdapter;
    private ArrayList<Object> mData;
    private ListView mLvMessages;
    /**
     * Bottom row count at which the latest page request fired; onScroll compares against it so
     * that one position does not trigger twice.
     */
    private int previousTotal = 0;
    /**
     * Zero-based page index sent to the server. It is incremented before each load-more and
     * decremented when a load fails.
     */
    private int pagination = 0;
    private LinearLayout mHoldingLoader;
    private ProgressDialog mProgressDialog;
    /**
     * Set by getMessages and cleared by both result paths; it keeps scrolling from starting a
     * second request.
     */
    private boolean isRequestIsInProgress = false;
    private LinearLayout mLlHoldingLoadMore;
    private LinearLayout mLlNoResult;
    private CustomSwipeToRefresh mSwipeRefreshLayout;
    private int position;
    private int pages = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this);
        setContentView(R.layout.activity_messages);
        getSupportActionBar().hide();
        initComponents();
        initSwipe();
        setClickListner(this);
        setItemClickListner(this);
        onScroll();
        /*
         * If no data is loaded yet, call the webservice. Else show the
         * loaded data
         */

        if (mData == null || mData.size() == 0) {
            // First load: hide the empty state, show the full-screen loader and start from page 0
            // with cleared counters.
            showNoResult(false);
            showProgress(true, false);
            mData.clear();
            isLastPage = true;
            pagination = 0;
            previousTotal = 0;
            getMessages();

        } else {
            // With rows already present, redraw them through the handler without a new request.
            showProgress(false, false);
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    /**
     * Initializing Components
     */
    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mLlHoldingLoadMore = (LinearLayout) findViewById(R.id.ui_more_loading);
        mHoldingLoader = (LinearLayout) findViewById(R.id.ll_progress_bar);
        mLlNoResult = (LinearLayout) findViewById(R.id.ui_ll_noresults);
        mLvMessages = (ListView) findViewById(R.id.lv_messages);
        mData = new ArrayList<Object>();
        mAdapter = new AttendeesAdapter(mContext, mData);
        mLvMessages.setAdapter(mAdapter);
        // Built on the UI thread, so each message sent from the network callbacks runs there; in
        // this class it is the only route by which mData reaches the adapter.
        handler = new Handler() {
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
    }

    /**
     * setListener on view to listen click events
     *
     * @param onclick
     */
    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
    }

    public void initSwipe() {
        mSwipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh listener is attached, but the swipe gesture starts disabled.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.app_header_bg,
                R.color.app_header_bg, R.color.app_header_bg,
                R.color.app_header_bg);

    }

    /**
     * setListner on item click listner
     *
     * @param onclick
     */
    private void setItemClickListner(AdapterView.OnItemClickListener onclick) {
        mLvMessages.setOnItemClickListener(onclick);
    }

    /**
     * Shows/hides progress loader
     *
     * @param show
     */
    private void showProgress(boolean show, boolean isLoadMore) {
        mHoldingLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        mLlHoldingLoadMore.setVisibility(isLoadMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call sets both views, so the empty state and the list container never show at the same
     * time.
     */
    public void showNoResult(boolean show) {
        mLlNoResult.setVisibility(show ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every loader, then either hands mData to the adapter and refreshes it or, when mData
     * is empty, shows the empty state.
     */
    public void showUpdatedUI() {
        showProgress(false, false);
        if (mData != null && mData.size() != 0) {
            showNoResult(false);
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();
        } else {
            showNoResult(true);
        }
    }

    /**
     * Opens HomeActivity in a cleared task, so this screen and the ones below it are removed.
     */
    public void callIntentWithFlag() {
        Intent i = new Intent(mContext, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    public void onScroll() {
        mLvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Count of rows from the top of the list to the bottom of the screen; for example,
                // first visible 5 with 5 visible gives 10.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // After a failed page, scrolling up from the end lets the same threshold ask for it again.
                if (lastInScreen < previousTotal) {
                    // Example: page 1, requested at 10, fails, so pagination drops back to 0 while
                    // previousTotal stays 10. Scrolling up to 9 resets previousTotal to 0, and
                    // reaching 10 again passes the checks below.
                    previousTotal = pagination * VISIBLE_LIST_ITEMS;
                }

                // Load the next page once a full page of items has been scrolled into view
                if (!isRequestIsInProgress && lastInScreen % VISIBLE_LIST_ITEMS == 0
                        && lastInScreen != 0) {
                    // previousTotal below lastInScreen blocks a repeat at the same position, and
                    // isLastPage stops at the server's final page. Example: 10 rows loaded and the
                    // bottom reaches 10 with previousTotal 0, so 10 is recorded and page 1 is
                    // asked for; with 20 rows the next trigger is 20.
                    if (previousTotal != lastInScreen && !isLastPage
                            && previousTotal < lastInScreen) {
                        previousTotal = lastInScreen;
                        pagination++;
                        // Only the footer loader appears, and the list stays visible while the
                        // next page loads.
                        showProgress(false, true);
                        getMessages();
                    }
                }
            }
        });
    }

    private void showProgressDialog(String text, int max) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(text);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Sets the in-flight flag before enqueueing; the page goes to the server as pagination in
     * decimal, together with the stored token.
     */
    public void getMessages() {
        isRequestIsInProgress = true;
        final ApiService service = SixtysiffApplication.getRestClient()
                .getApiService();
        Call<AttendeesResponse> call = service.getMessages(
                "get_all_conversations",
                AppPreference.getValue(this, "token"), ""
                        + pagination);
        // onSuccess compares the response's request code with this same 100013.
        call.enqueue(new RestCallback<AttendeesResponse>(this, 100013, mContext));
    }

    @Override
    public void onSuccess(ServerResponse response) {
        // The flag and every loader are cleared before the request code is checked, so this
        // happens for any response.
        isRequestIsInProgress = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        showProgress(false, false);
        if (response.getRequestCode() == 100013) {
            AttendeesResponse attendeesResponse = (AttendeesResponse) response;
            if (attendeesResponse.getSv_meta().getSv_error_code() == 0) {

                // Taken from every successful reply, including one that carries no attendees.
                isLastPage = attendeesResponse.getSv_result().getSv_is_last_page();
                if (attendeesResponse.getSv_result().getSv_attendees() != null
                        && attendeesResponse.getSv_result().getSv_attendees()
                        .size() > 0) {
                    // Page 0 replaces the list, for example after a refresh, while later pages
                    // append. The clear happens only when the reply has rows, so an empty page-0
                    // reply leaves mData as it was.
                    if (pagination == 0 && mData != null) {
                        mData.clear();
                        previousTotal = 0;
                    }
                    for (int i = 0; i < attendeesResponse.getSv_result()
                            .getSv_attendees().size(); i++) {
                        mData.add(attendeesResponse.getSv_result()
                                .getSv_attendees().get(i));
                    }
                }
                handler.sendEmptyMessage(UPDATE_UI);
            } else {
                // Server-reported error: redraw first, then the string onFailure steps pagination
                // back and shows the message.
                handler.sendEmptyMessage(UPDATE_UI);
                onFailure(attendeesResponse.getSv_meta().getSv_message());
            }
        }
    }

    /**
     * Handles both transport failures and replies with a non-zero error code. It clears the
     * in-flight flag and every loader, so scrolling can ask again.
     */
    public void onFailure(String message) {
        isRequestIsInProgress = false;
        // A failed load-more takes its page back, to be asked for again (see onScroll).
        if (pagination > 0) {
            pagination--;
        }
        showProgress(false, false);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        new SnackBar.Builder((Activity) mContext).withMessage(message)
                .withDuration(SnackBar.SHORT_SNACK).show();
    }

    @Override
    public void onFailure(ServerResponse response) {
        // Delegates to the string form, so a transport failure also steps pagination back.
        onFailure(response.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions beyond mData are ignored. A row with a non-empty thread id opens ChatActivity,
        // and any other row opens ConnectActivity; both receive the tapped entry under the
        // ATTENDEES bundle key.
        if (mData != null && mData.size() > position) {
            this.position = position;
            if (((AttendeesResponse.Sv_attendees) mData.get(position)).getSv_thread_id() != null
                    && !((AttendeesResponse.Sv_attendees) mData.get(position)).getSv_thread_id()
                    .equalsIgnoreCase("")) {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra(AppBundles.ATTENDEES.getKey(),
                        (AttendeesResponse.Sv_attendees) mData.get(position));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ConnectActivity.class);
                intent.putExtra(AppBundles.ATTENDEES.getKey(),
                        (AttendeesResponse.Sv_attendees) mData.get(position));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen with a slide transition; the logo goes home in a cleared task.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;

            case R.id.iv_logo_small: {
                callIntentWithFlag();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mData.clear();
        isLastPage = true;
        pagination = 0;
        previousTotal = 0;
        getMessages();
    }
}
