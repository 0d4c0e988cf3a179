/*
 * onCreate sets mContext, applies the saved orientation, inflates activity_promo, wires the back
 * arrow and the small logo to onClick, and hides the header created by the base class. Back
 * finishes with a slide-out, and the logo clears the task before starting Home.
 */
package com.pelnedor.sixtysiff.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppPreference;

/**
 * Festival promo text (Home, btn_60_siff), with a back button and a home logo.
 */
public class PromoActivity extends SixtysiffActivity implements View.OnClickListener {

    private ImageView mIvBack, mIvHome;
    private String ACTIVITY_TITLE = "60 SIFF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // Assigned before setOrientation, which reads preferences through it.
        mContext = this;
        setOrientation();
        setContentView(R.layout.activity_promo);
        initComponents();
        // The views must be found first, because setClickListner calls methods on both of them.
        setClickListner(this);
        hideActionBar();
    }

    public void initComponents() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvHome = (ImageView) findViewById(R.id.iv_logo_small);
    }

    public void setClickListner(View.OnClickListener onclick) {
        mIvBack.setOnClickListener(onclick);
        mIvHome.setOnClickListener(onclick);
    }

    /** Home becomes the only activity of a fresh task. */
    public void callIntentWithFlag() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK. The two remove this activity and
        // everything beneath it before Home starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void setOrientation() {
        // An absent is_landscape preference counts as false, giving portrait.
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
                // Must follow finish directly to replace its default exit animation.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.iv_logo_small:
                callIntentWithFlag();
                break;
        }
    }
}
