/*
 * Binds one chat message to a row holding two mirrored layouts: one for messages the current user
 * sent and one for messages from others. updateView stores the message, compares its sender id
 * with the "user_id" value saved in AppPreference, and picks a side. setUserView or
 * setRecipientView then calls hideView to show that side and hide the other, and fills in the
 * name, text, time and rounded profile image. Both setters read the stored data field, so they
 * only work after updateView has set it.
 */
package com.pelnedor.sixtysiff.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.conversation.ConversationResponse;
import com.pelnedor.sixtysiff.utility.AppPreference;
import com.pelnedor.sixtysiff.utility.DateTimeUtil;
import com.pelnedor.sixtysiff.utility.UtilityImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewHolderChat extends BaseViewHolder {

	private TextView mTvMine;
	private TextView mTvYour;
	private ImageView mIvMine;
	private ImageView mIvYour;
	private TextView mTvMineTime;
	private TextView mTvYourTime;
	private TextView mTvMineName;
	private TextView mTvYourName;
	private RelativeLayout mRlMine;
	private RelativeLayout mRlYour;
	private View row;
	private ConversationResponse.Sv_messages data;
	private Context mContext;

	public ViewHolderChat(Context mContext, View row, AQuery mQuery) {
		super(null, row);
		this.mContext = mContext;
	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTvMine = (TextView) this.row.findViewById(R.id.tv_mine);
		mTvMineTime = (TextView) this.row.findViewById(R.id.tv_mine_time);
		mTvMineName = (TextView) this.row.findViewById(R.id.tv_mine_name);
		mTvYour  = (TextView) this.row.findViewById(R.id.tv_yours);
		mTvYourTime = (TextView) this.row.findViewById(R.id.tv_yours_time);
		mTvYourName = (TextView) this.row.findViewById(R.id.tv_yours_name);
		mIvMine = (ImageView) this.row.findViewById(R.id.iv_mine);
		mIvYour = (ImageView) this.row.findViewById(R.id.iv_yours);
		mRlMine = (RelativeLayout) this.row.findViewById(R.id.ll_mine);
		mRlYour = (RelativeLayout) this.row.findViewById(R.id.ll_yours);
	}

	public void updateView(ConversationResponse.Sv_messages data) {
		this.data = data;
		// The match ignores case, so ids that differ only in letter case still count as the user's
		// own message.
		if(data.getSv_user_id().equalsIgnoreCase(AppPreference.getValue(mContext, "user_id"))){
			setUserView();
		}else{
			setRecipientView();
		}
	}

	/**
	 * When isMine is true, this shows the ll_mine container, image, time and name and hides each
	 * "yours" counterpart; when false, it does the reverse. The message text views themselves are
	 * not toggled here.
	 */
	public void hideView(boolean isMine) {
		mRlMine.setVisibility(isMine ? View.VISIBLE : View.GONE);
		mIvMine.setVisibility(isMine ? View.VISIBLE : View.GONE);
		mTvMineTime.setVisibility(isMine ? View.VISIBLE : View.GONE);
		mTvMineName.setVisibility(isMine ? View.VISIBLE : View.GONE);
		
		mRlYour.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mIvYour.setVisibility(isMine ? View.GONE :View.VISIBLE);
		mTvYourTime.setVisibility(isMine ? View.GONE : View.VISIBLE);
		mTvYourName.setVisibility(!isMine ? View.VISIBLE : View.GONE);
	}
	
	public void setUserView() {
		hideView(true);
		mTvMineName.setText(data.getSv_name());
		mTvMine.setText(data.getSv_message());
		// Long.parseLong throws NumberFormatException if the created time is not a plain integer
		// string.
		mTvMineTime.setText(getFormattedDateFromTimestamp(Long.parseLong(data.getSv_created_time())));
		UtilityImageLoader.showRoundedImageWithNoBackground(mIvMine, data.getSv_profile_image());
	}
	
	public void setRecipientView() {
		hideView(false);
		mTvYourName.setText(data.getSv_name());
		mTvYour.setText(data.getSv_message());
		mTvYourTime.setText(getFormattedDateFromTimestamp(Long.parseLong(data.getSv_created_time())));
		UtilityImageLoader.showRoundedImageWithNoBackground(mIvYour, data.getSv_profile_image());
	}
	
	
	// The timestamp is given in seconds, hence the conversion to milliseconds
	public static String getFormattedDateFromTimestamp(long timestampInSeconds) {
	    Date date = new Date();
	    date.setTime(timestampInSeconds * DateTimeUtil.SECOND);
	    // The pattern gives an abbreviated weekday, the unpadded day of the month, an abbreviated
	    // month and a 24-hour time, using the device's default locale and time zone.
	    String formattedDate = new SimpleDateFormat("EEE, d MMM HH:mm").format(date);
	    return formattedDate;
	}

	@Override
	public void onClick(View view) {
		// The switch has only a default case and there is no super call, so a click here does
		// nothing.
		switch (view.getId()) {

		default:
			break;
		}

	}

}
