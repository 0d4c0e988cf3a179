/*
 * Lets the user tick sessions from a list handed over in the launching intent and returns the
 * edited list to the caller. getData reads the SessionsList extra, fills the two titles and the
 * adapter, or shows the no-results text when the list is empty. An item click flips the checked
 * flag on the Sessions object at that position and redraws the list. Done copies the items back
 * into mSessionsList and finishes with RESULT_OK and that list under the same key it arrived with.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.SessionsAdapter;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppBundles;
import com.pelnedor.sixtysiff.utility.AppPreference;

import java.util.ArrayList;

public class SessionDayActivity extends SixtysiffActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvBack, mIvHome;

    private TextView mTvTitle, mTvSubTitle, mTvNoResult, mTvDone;

    private ListView mLvSessions;

    private ProgressDialog mProgressDialog;

    /**
     * Holds the same Sessions objects as mSessionsList, typed as Object; onItemClick and Done cast
     * each element back to Sessions.
     */
    private ArrayList<Object> mSessions;

    private SessionListResponse.SessionsList mSessionsList;

    private SessionsAdapter mAdapter;

    private String ACTIVITY_TITLE = "Sessions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        mContext = this;

        setOrientation();
        setContentView(R.layout.activity_session_day);
        initComponents();
        // Listeners are attached only after initComponents because they need the found views, and
        // getData runs last for the same reason.
        setItemClick(this);
        setClickListner(this);

        hideActionBar();

        getData();
    }

    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNoResult = (TextView) findViewById(R.id.tv_no_result);
        mTvDone = (TextView) findViewById(R.id.tv_done);
        mTvSubTitle = (TextView) findViewById(R.id.tv_session_title);
        mLvSessions = (ListView) findViewById(R.id.lv_sessions);
    }

    //set clickListner
    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mTvDone.setOnClickListener(onclick);
    }

    public void setItemClick(AdapterView.OnItemClickListener OnItemClick) {
        mLvSessions.setOnItemClickListener(OnItemClick);
    }

    public void getData() {
        if (getIntent() != null) {
            // mSessionsList is null when the extra is absent. In that case the titles keep their
            // layout text, no adapter is set and mSessions stays null.
            mSessionsList = (SessionListResponse.SessionsList) getIntent().getSerializableExtra(AppBundles.SESSION_LIST.getKey());

            if (mSessionsList != null) {
                mTvTitle.setText(mSessionsList.getSv_title());
                mTvSubTitle.setText(mSessionsList.getSv_sub_title());
                if (mSessionsList.getSessions() != null && mSessionsList.getSessions().size() > 0) {
                    // addAll copies references, not objects, so ticking an item changes the very
                    // Sessions instance that mSessionsList also holds.
                    mSessions = new ArrayList<>();
                    mSessions.addAll(mSessionsList.getSessions());

                    mAdapter = new SessionsAdapter(this, mSessions);
                    mLvSessions.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With zero sessions the list is hidden and mSessions stays null, which makes
                    // onItemClick skip every click.
                    mTvNoResult.setVisibility(View.VISIBLE);
                    mLvSessions.setVisibility(View.GONE);
                }
            }
        }
    }

    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /***hide actionbar*/
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        if (AppPreference.getSavedData(mContext, "is_landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*** onclick method */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;
            case R.id.tv_done:
                // The ticked state lives on the elements of mSessions. They are cast back to
                // Sessions and written into mSessionsList, replacing its list.
                if (mSessionsList.getSessions() != null && mSessionsList.getSessions().size() > 0) {
                    ArrayList<SessionListResponse.Sessions> data = new ArrayList<>();
                    // Each element is cast back to Sessions; for example, three items with two
                    // ticked become a new list of the same three objects with their flags kept.
                    for (int i = 0; i < mSessions.size(); i++) {
                        data.add((SessionListResponse.Sessions) mSessions.get(i));
                    }
                    mSessionsList.setSessions(data);
                }
                // The result reuses the SESSION_LIST key, so the caller reads the edited list back
                // under the key it sent; RESULT_OK is set even when nothing was ticked.
                Intent intent = new Intent();
                intent.putExtra(AppBundles.SESSION_LIST.getKey(), mSessionsList);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check guards positions past the end; for three items, positions 0 to 2 pass and
        // 3 is ignored.
        if (mSessions != null && mSessions.size() > position) {
            if (((SessionListResponse.Sessions)mSessions.get(position)).isChecked())
                ((SessionListResponse.Sessions)mSessions.get(position)).setChecked(false);
            else
                ((SessionListResponse.Sessions)mSessions.get(position)).setChecked(true);

            // The adapter is handed the same list again, then notified so the rows redraw with the
            // flipped checked state.
            mAdapter.setData(mSessions);
            mAdapter.notifyDataSetChanged();
        }
    }
}
