/*
 * Binds one attendee record to a row showing a rounded profile image, the name and the occupation.
 * initComponents looks up the three views inside the row and updateView fills them, so
 * initComponents must have run before any updateView call. The name and occupation are tinted
 * according to whether the attendee has a thread id.
 */
package com.pelnedor.sixtysiff.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.base.SixtysiffApplication;
import com.pelnedor.sixtysiff.utility.UtilityImageLoader;

public class ViewHolderAttendees extends BaseViewHolder {

	private ImageView mIvImage;
	private TextView mTvName;
	private TextView mTvOccupation;
	private View row;
	private AttendeesResponse.Sv_attendees data;
	private Context mContext;

	public ViewHolderAttendees(Context mContext, View row, AQuery mQuery) {
		super(null, row);
		this.mContext = mContext;
	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTvName = (TextView) this.row.findViewById(R.id.tv_name);
		mTvOccupation = (TextView) this.row.findViewById(R.id.tv_occupation);
		mIvImage = (ImageView) this.row.findViewById(R.id.iv_thumbnail);
	}

	public void updateView(AttendeesResponse.Sv_attendees data) {
		this.data = data;

		UtilityImageLoader.showRoundedImageWithNoBackground(mIvImage, data.getSv_profile_image());
		mTvName.setText(data.getSv_name());
		mTvOccupation.setText(data.getSv_occupation());
		// Attendees with an existing conversation thread are highlighted
		if(data.getSv_thread_id()!=null && !data.getSv_thread_id().equalsIgnoreCase("")){
			mTvName.setTextColor(SixtysiffApplication.getAppResources().getColor(R.color.txt_orange));
			mTvOccupation.setTextColor(SixtysiffApplication.getAppResources().getColor(R.color.txt_orange));
		}else{
			mTvName.setTextColor(SixtysiffApplication.getAppResources().getColor(R.color.white));
			mTvOccupation.setTextColor(SixtysiffApplication.getAppResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		default:
			break;
		}

	}

}
