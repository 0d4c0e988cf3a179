/*
 * onCreate applies the saved orientation before inflating the layout. It then wires one click
 * handler to the back arrow, the small logo and the snap-code text, and hides the header the base
 * class built. onClick routes each of the three ids to its action; any other view is ignored.
 */
package com.pelnedor.sixtysiff.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

/**
 * Follow Us (Home, tv_follow_us): back, home logo and the item that opens SnapCodeActivity.
 */
public class FollowUSActivity extends SixtysiffActivity implements View.OnClickListener {

    private ImageView mIvBack, mIvHome;
    private TextView mTvSnapCode;
    private String ACTIVITY_TITLE = "Follow Us";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // setOrientation reads preferences through mContext, so mContext is assigned before that
        // call.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_follow_us);
        initComponents();
        // initComponents must run first, because setClickListner calls methods on all three views
        // and fails on a null one.
        setClickListner(this);
        // The layout's own iv_back and iv_logo_small take the place of the hidden header.
        hideActionBar();
    }

    public void initComponents() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
        mTvSnapCode = (TextView) findViewById(R.id.tv_snapcode);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
        mTvSnapCode.setOnClickListener(onclick);
    }

    /** Home becomes the only activity of a fresh task. */
    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        // Because every activity of the task is cleared, including this one, pressing back from
        // Home leaves the app instead of returning here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        // A missing is_landscape key reads as false, so portrait is the default.
        if (AppPreference.getSavedData(mContext, "is_landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // Called right after finish so that the exit uses the slide animation instead of
                // the default transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.tv_snapcode:
                startActivity(new Intent(mContext, SnapCodeActivity.class));
                // SnapCodeActivity opens on top of this screen, so back from it returns here.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;
        }
    }
}
