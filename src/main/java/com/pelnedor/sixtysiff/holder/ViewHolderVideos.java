/*
 * Binds one video entry to a row with a thumbnail, a title and a second text line. initComponents
 * finds the views, including the ui_loading layout. updateView stores the video and passes the
 * image URL, together with that layout, to UtilityImageLoader's progress-bar loader.
 */
package com.pelnedor.sixtysiff.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.video.SvVideo;
import com.pelnedor.sixtysiff.utility.UtilityImageLoader;

public class ViewHolderVideos extends BaseViewHolder {

	private TextView mTvTitle;
	private TextView mTvDes;
	private ImageView mIvImage;
	private LinearLayout mLlProgress;
	private View row;
	private SvVideo data;
	private Context mContext;

	public ViewHolderVideos(Context mContext, View row, AQuery mQuery) {
		super(null, row);
		this.mContext = mContext;
	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTvTitle = (TextView) this.row.findViewById(R.id.tv_title);
		mTvDes = (TextView) this.row.findViewById(R.id.tv_des);
		mIvImage = (ImageView) this.row.findViewById(R.id.iv_thumbnail);
		mLlProgress = (LinearLayout) this.row.findViewById(R.id.ui_loading);
	}

	public void updateView(SvVideo data) {
		this.data = data;

		UtilityImageLoader.showImageWithProgressBar(mIvImage, data.getSvImageUrl(), mLlProgress);
		mTvTitle.setText(data.getSvTitle());
		mTvDes.setText(data.getSvTitle());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		// The switch has only a default case, so a click adds no action beyond super.onClick.
		default:
			break;
		}

	}

}
