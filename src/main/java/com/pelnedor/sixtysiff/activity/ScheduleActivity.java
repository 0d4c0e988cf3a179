/*
 * Shows a fixed schedule screen without an action bar, locked to the orientation saved in
 * preferences. The back icon finishes with a slide animation, and the logo icon restarts the app
 * at HomeActivity in a fresh task.
 */
package com.pelnedor.sixtysiff.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

public class ScheduleActivity extends SixtysiffActivity
        implements View.OnClickListener {

    private ImageView mIvBack, mIvHome;
    private ProgressDialog mProgressDialog;
    private String ACTIVITY_TITLE = "Schedule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        mContext = this;

        // setOrientation reads preferences through mContext, so mContext is assigned above before
        // this call, and the orientation is requested before the layout is inflated.
        setOrientation();
        setContentView(R.layout.activity_schedule);
        initComponents();
        setClickListner(this);

        hideActionBar();
    }

    public void initComponents() {
        mContext = this;
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
    }

    //set clickListner
    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
    }

    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags replaces the whole flag set with the same three flags; NEW_TASK with CLEAR_TASK
        // leaves HomeActivity as the only activity in a new task, so back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /***hide actionbar*/
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation(){
        // A saved true for is_landscape locks landscape; any other result locks portrait.
        if (AppPreference.getSavedData(mContext, "is_landscape"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*** onclick method */
    @Override
    public void onClick(View v) {
        // Ids other than the two icons fall through with no action.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;
        }
    }
}
