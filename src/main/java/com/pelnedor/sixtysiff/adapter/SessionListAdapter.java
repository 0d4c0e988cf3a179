/*
 * Shows session entries from SessionListResponse.SessionsList items, inflating row_sessions for
 * new views and binding each row through a ViewHolderSessionList kept in the view's tag.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.holder.ViewHolderSessionList;

import java.util.ArrayList;

public class SessionListAdapter extends BaseAdapter{
    /**
     * Holds the same context as the base class's mContext; setContext on the base changes only the
     * base field.
     */
    private Context mContext;

    public SessionListAdapter(Context context, ArrayList<Object> data)
    {
        super(context, 0, data);
        this.mContext = context;
    }

    @Override
    public void setData(ArrayList<Object> mDataList)
    {
        // Both steps leave mAllData as the caller's list; nothing redraws until
        // notifyDataSetChanged is called.
        super.setData(mDataList);
        mAllData = mDataList;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderSessionList holder ;		// view lookup cache stored in tag

        // Only new rows are inflated and given a holder; recycled rows reuse the one in their tag.
        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_sessions, parent, false);

            holder = new ViewHolderSessionList(mContext, rowView, aQuery);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderSessionList)rowView.getTag();
        }

        // Load Data
        SessionListResponse.SessionsList data = (SessionListResponse.SessionsList) mAllData.get(position);
        // Each item must be a SessionListResponse.SessionsList for the cast above to hold.
        holder.updateView(data);

        return rowView;
    }

}
