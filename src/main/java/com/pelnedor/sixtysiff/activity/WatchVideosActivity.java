/*
 * Shows a paged list of videos fetched from the server and opens the tapped one in a YouTube
 * player screen. onCreate wires the views and listeners, then getVideos asks for page 0 through a
 * RestCallback that reports back to onSuccess or onFailure with request code 10001. onSuccess
 * appends the page to mData and posts UPDATE_UI to the handler, which hands the list to
 * VideoAdapter. The scroll listener asks for the next page when the last visible row reaches a
 * multiple of VISIBLE_LIST_ITEMS, held back by isRequestIsInProgress and isLastPage. pagination
 * and previousTotal are shared by the scroll listener, onFailure, onSuccess and onRefresh.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.github.mrengineer13.snackbar.SnackBar;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.VideoAdapter;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;
import com.pelnedor.sixtysiff.api.response.model.video.SvVideo;
import com.pelnedor.sixtysiff.api.response.model.video.VideosResponse;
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

public class WatchVideosActivity extends SixtysiffActivity implements View.OnClickListener, ServerConnectListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size the scroll logic assumes: a next page is asked for only when the visible row count
     * reaches a multiple of this, and previousTotal is rebuilt as pagination times this.
     */
    public final static int VISIBLE_LIST_ITEMS = 10;

    private String ACTIVITY_TITLE = "Watch Videos";
    private String id = null;

    private ImageView mIvBack;
    private ImageView mIvRefresh;
    private ListView mLvVideos;
    private LinearLayout mHoldingLoader;
    private RelativeLayout mHoldingData;
    private VideoAdapter mAdapter;
    private ArrayList<Object> mData;
    private Context mContext;
    private LinearLayout mLlHoldingLoadMore;
    private CustomSwipeToRefresh mSwipeLayout;

    /**
     * Message codes for the handler; UPDATE_UI and LIST_LOADMORE both redraw the list, and ERROR
     * shows the no-data view.
     */
    private final int UPDATE_UI = 1;
    private final int ERROR = 2;
    private final int LIST_LOADMORE = 3;


    private ProgressDialog mProgressDialog;

    /**
     * Starts true so no load-more fires before the first response reports whether more pages
     * exist.
     */
    private boolean isLastPage = true; //default
    private int previousTotal = 0;   // The total number of items in the dataset after the last load
    /**
     * Zero-based page index sent with each request; page 0 also tells onSuccess to drop earlier
     * rows.
     */
    private int pagination = 0;

    /**
     * Set by getVideos and cleared in onSuccess and onFailure, so scrolling cannot start a second
     * request while one is out.
     */
    private boolean isRequestIsInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // Set before setOrientation, which reads the saved orientation preference through
        // mContext.
        mContext = this;
        setOrientation();
        // The layout must be in place before initComponents and the other setup calls look their
        // views up.
        setContentView(R.layout.activity_featured);
        initComponents();
        hideActionBar();  // to hide action bar
        initSwipeRefresh(); // to initialize SwipeRefresh Layout
        setClickListner(this);  // to set on click listners on views
        setItemClickListner(this);   // to set item click listner on listview
        onScroll(); // for load more listview
        if (mData != null && mData.size() != 0) {
            handler.sendEmptyMessage(UPDATE_UI);    // update UI
        } else {
            // First load: hide the no-data view, show the full-screen loader, reset paging to page
            // 0 and fetch it.
            showNoResult(false);   // hide no data found
            showProgress(true, false);  //  show first loading progress
            isLastPage = true;
            pagination = 0;
            previousTotal = 0;
            mData = new ArrayList<>();
            mLvVideos.setSelection(0);
            getVideos();     //  get videos from server
        }
    }

    public void initComponents() {
        mContext = this;

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mLvVideos = (ListView) findViewById(R.id.lv_videos);
        mHoldingLoader = (LinearLayout) findViewById(R.id.ll_progress_bar);
        mHoldingData = (RelativeLayout) findViewById(R.id.rl_data_holder);
        mLlHoldingLoadMore = (LinearLayout) findViewById(R.id.ui_more_loading);

        // The adapter gets this same list object; later lists reach it through mAdapter.setData in
        // showUpdatedUI.
        mData = new ArrayList<>();
        mAdapter = new VideoAdapter(mContext, mData);
        mLvVideos.setAdapter(mAdapter);

    }

    public void initSwipeRefresh() {    // to initialize SwipeRefresh Layout
        mSwipeLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        // The swipe gesture starts disabled; in this code a refresh comes from the iv_refresh icon
        // through onClick.
        mSwipeLayout.setEnabled(false);
        mSwipeLayout.setColorSchemeResources(R.color.app_header_bg,
                R.color.app_header_bg,
                R.color.app_header_bg,
                R.color.app_header_bg);
    }

    public void onScroll() {
        mLvVideos.setFastScrollEnabled(true);
        mLvVideos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Rows counted down to the bottom of the screen, e.g. first visible 3 with 7
                // visible gives 10.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // After a failed page, scrolling up from the end lets the same threshold ask for it again.
                if (lastInScreen < previousTotal) {
                    // E.g. page 1 failed, so onFailure set pagination back to 0 while
                    // previousTotal stayed 10; scrolling above row 10 sets previousTotal to 0, and
                    // reaching row 10 again retries. After a successful page 1, pagination is 1
                    // and this leaves previousTotal at 10.
                    previousTotal = pagination * VISIBLE_LIST_ITEMS;
                }
                // Fires only on an exact multiple of the page size, such as lastInScreen 10 or 20;
                // 0 is skipped so an empty list asks for nothing.
                if (!isRequestIsInProgress && (lastInScreen) % VISIBLE_LIST_ITEMS == 0 && lastInScreen != 0) {
                    //Here to check that there total items is not equal to the previosTotal
                    if (previousTotal != (lastInScreen)
                            && !isLastPage && previousTotal < lastInScreen) {
                        // E.g. with 10 rows loaded and previousTotal 0, previousTotal becomes 10
                        // and pagination 1, so further scroll events at row 10 do nothing until 20
                        // rows exist.
                        previousTotal = lastInScreen;
                        pagination++;   //  next page for the next call
                        showProgress(false, true);   // show load more loading progress bar
                        getVideos();
                    }
                }
            }
        });
    }

    public void setItemClickListner(AdapterView.OnItemClickListener onclick) {
        mLvVideos.setOnItemClickListener(onclick);
    }

    /**
     * Swaps the list for the no-data view, or back.
     */
    public void showNoResult(boolean show) {
        mLvVideos.setVisibility(show ? View.GONE : View.VISIBLE);  // listview
        mHoldingData.setVisibility(show ? View.VISIBLE : View.GONE);  // no data view
    }

    /**
     * show toggles the full-screen first-load loader against the list; isLoadMore separately
     * toggles the footer loader, so showProgress(false, true) keeps the list visible and adds the
     * footer.
     */
    private void showProgress(boolean show, boolean isLoadMore) {

        mHoldingLoader.setVisibility(show ? View.VISIBLE : View.GONE);  // first progress bar
        mLvVideos.setVisibility(show ? View.GONE : View.VISIBLE);  // listview
        mLlHoldingLoadMore.setVisibility(isLoadMore ? View.VISIBLE : View.GONE);  // holding load more layout
    }

    /**
     * Same as showProgress but leaves the load-more footer as it is.
     */
    public void showHeaderProgress(boolean show) {
        mHoldingLoader.setVisibility(show ? View.VISIBLE : View.GONE);  // first progress bar
        mLvVideos.setVisibility(show ? View.GONE : View.VISIBLE);  // listview
    }


    private void showProgressDialog(String message, int max) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(max);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Hands mData to the adapter every time because onRefresh replaces mData with a new list the
     * adapter does not hold yet; VideoAdapter.setData does not redraw, so notifyDataSetChanged
     * follows. An empty list shows the no-data view.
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

    /**
     * Takes the text after the last '=' as the video id, e.g. 'watch?v=abc' gives 'abc'; a URL
     * with no '=' is passed whole. The id goes to the player under the AppBundles.URL key.
     */
    public void playVideo(String url) {
        String id = "";
        String[] arr = url.split("=");
        if (arr != null && arr.length > 0) {
            id = arr[arr.length - 1];
        }
        Intent youtubeIntent = new Intent(this, YouTubePlayerFragmentActivity.class);
        youtubeIntent.putExtra(AppBundles.URL.getKey(), id);
        startActivity(youtubeIntent);
    }


    //* Handler to handle Callback  *//
    final private Handler handler = new Handler() {
        // Built on the thread that creates the activity, so its messages are handled there and may
        // touch views.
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


    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvRefresh.setOnClickListener(onclick);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * Reads the saved 'is_landscape' flag and locks the screen to landscape or to portrait.
     */
    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * call rest API to get the videos of the current page
     */
    public void getVideos() {
        // Marks a call as in flight before enqueueing, so the scroll listener stays quiet until
        // onSuccess or onFailure clears it.
        isRequestIsInProgress = true;
        ApiService restService = SixtysiffApplication.getRestClient().getApiService();
        // Sends the saved token and the current pagination page, so the page must be set before
        // this call.
        Call<VideosResponse> call = restService.getVideos("videos", AppPreference.getValue(this, "token"), pagination);
        // Request code 10001 comes back on the response and is what onSuccess checks; this
        // activity is the listener that gets the result.
        call.enqueue(new RestCallback<>(this, 10001, mContext));
    }


    /**
     * Shared end of a failed request: releases the in-flight flag, hides every loader and the
     * swipe spinner, and shows the message in a short snackbar. It is also called for a server
     * reply with a non-zero error code.
     */
    public void onFailure(String message) {
        isRequestIsInProgress = false;
        // A failed load-more takes its page back, to be asked for again (see onScroll).
        if (pagination > 0) {
            // Page 0 never goes below zero, so a failed first load or refresh asks for page 0
            // again.
            pagination--;
        }
        showHeaderProgress(false);
        showProgress(false, false);
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        // mContext is this activity, so the cast holds.
        new SnackBar.Builder(((Activity)mContext)).withMessage(message)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();
    }

    @Override
    public void onSuccess(ServerResponse mResponse) {
        isRequestIsInProgress = false;
        showHeaderProgress(false);
        showProgress(false, false);
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Only the videos request, code 10001, is handled here; for any other code the loaders are
        // just hidden above.
        if (mResponse.getRequestCode() == 10001) {
            VideosResponse videosResponse = (VideosResponse) mResponse;
            // An error code of 0 means the page is usable; anything else goes to onFailure with
            // the server's message, which also steps pagination back.
            if (videosResponse.getSvMeta().getSvErrorCode() == 0) {
                // Read from every good response, so the last page stops further load-more.
                isLastPage = videosResponse.getSvResult().getSvIsLastPage();
                if (videosResponse.getSvResult().getSvVideos() != null && videosResponse.getSvResult().getSvVideos().size() > 0) {
                    // Page 0 means a first load or refresh, so earlier rows and previousTotal are
                    // dropped before the new page is added; later pages append.
                    if (pagination == 0) {
                        if (mData != null) {
                            mData.clear();
                            previousTotal = 0;
                        }
                    }
                    for (int i = 0; i < videosResponse.getSvResult().getSvVideos().size(); i++) {
                        SvVideo svVideo = videosResponse.getSvResult().getSvVideos().get(i);
                        mData.add(svVideo);
                    }
                }
                // Posted even for an empty page, so an empty first page ends on the no-data view.
                handler.sendEmptyMessage(UPDATE_UI);
            } else
                onFailure(videosResponse.getSvMeta().getSvMessage());
        }
    }

    @Override
    public void onFailure(ServerResponse response) {
        onFailure(response.getMessage());
    }

    /**
     * on clickable items
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Guards against a position past the loaded rows; each item is cast to SvVideo, so mData
        // must hold only videos.
        if (mData != null && mData.size() > pos) {
            String url = ((SvVideo) mData.get(pos)).getSvUrl();
            playVideo(url);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 0 and starts a fresh list; the old list stays in the adapter until
        // showUpdatedUI hands over the new one.
        mLvVideos.setSelection(0);
        pagination = 0;
        previousTotal = 0;
        isLastPage = true;
        mData = new ArrayList<>();
        getVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // Runs after finish to replace the closing animation with a slide to the right.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_refresh:
                onRefresh();
                break;

        }
    }
}
