/*
 * Fills a row with a session group's title and a nested list of the names of its checked sessions.
 * initComponents finds the title and the list view. updateView rebuilds the name list on every
 * call and hands it to a new StringAdapter.
 */
package com.pelnedor.sixtysiff.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.adapter.StringAdapter;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.widget.WrappedListView;

import java.util.ArrayList;

public class ViewHolderSessionList extends BaseViewHolder {

	private TextView mTvTitle;
	private ListView mLvSessions;
	private View row;
	private ArrayList<Object> mSessions;
	private Context mContext;
	private StringAdapter mAdapter;

	public ViewHolderSessionList(Context context, View row, AQuery mQuery) {
		super(null, row);
		mContext = context;
	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTvTitle = (TextView) this.row.findViewById(R.id.tv_session_title);
		// The view is cast to WrappedListView, so the layout's lv_sessions must be that widget or
		// the cast fails.
		mLvSessions = (WrappedListView) this.row.findViewById(R.id.lv_sessions);
	}

	/**
	 * A null data or a null session list leaves the row unchanged.
	 */
	public void updateView(SessionListResponse.SessionsList data) {
		if (data == null) {
			return;
		}
		mTvTitle.setText(data.getSv_title());
		if (data.getSessions() != null) {
			// Only the checked sessions are listed
			mSessions = new ArrayList<>();
			// For example, three sessions with only the first and third checked produce a two-name
			// list.
			for (int i = 0; i < data.getSessions().size(); i++) {
				if (data.getSessions().get(i).isChecked()) {
					mSessions.add(data.getSessions().get(i).getSv_name());
				}
			}
			// With no checked session, the list is hidden instead of showing an empty area.
			if (mSessions.size() > 0) {
				mLvSessions.setVisibility(View.VISIBLE);
				mAdapter = new StringAdapter(mContext, mSessions);
				mLvSessions.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			} else {
				mLvSessions.setVisibility(View.GONE);
			}
		}
	}

}
