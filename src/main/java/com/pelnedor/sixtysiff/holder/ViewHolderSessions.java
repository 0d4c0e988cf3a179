/*
 * Shows one selectable session row: its name, plus a tick image that is visible only when the
 * session is checked. A null session leaves the row as it was.
 */
package com.pelnedor.sixtysiff.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;

public class ViewHolderSessions extends BaseViewHolder {

	private TextView mTvTitle;
	private ImageView mIvTick;
	private View row;

	public ViewHolderSessions(View row, AQuery mQuery) {
		super(null, row);
	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTvTitle = (TextView) this.row.findViewById(R.id.row_title);
		mIvTick = (ImageView) this.row.findViewById(R.id.iv_tick);
	}

	public void updateView(SessionListResponse.Sessions data) {
		if (data == null) {
			return;
		}
		mTvTitle.setText(data.getSv_name());
		if (data.isChecked()) {
			mIvTick.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the tick's space, so the row's layout stays the
			// same whether or not the session is checked.
			mIvTick.setVisibility(View.INVISIBLE);
		}
	}

}
