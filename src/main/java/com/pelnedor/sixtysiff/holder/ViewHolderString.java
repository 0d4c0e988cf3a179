/*
 * Shows a single string in the row's row_title text view; initComponents must find that view
 * before updateView sets the text.
 */
package com.pelnedor.sixtysiff.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelnedor.sixtysiff.R;

public class ViewHolderString extends BaseViewHolder {

	private TextView mTxtName;
	private View row;
	private RelativeLayout mLlRow;
	public ImageView mIvIcon;

	public ViewHolderString(View row, AQuery mQuery) {
		super(null, row);

	}

	@Override
	protected void initComponents(View row) {
		super.initComponents(row);
		this.row = row;
		mTxtName = (TextView) this.row.findViewById(R.id.row_title);
	}

	public void updateView(String name) {

		mTxtName.setText(name);


	}
	

}
