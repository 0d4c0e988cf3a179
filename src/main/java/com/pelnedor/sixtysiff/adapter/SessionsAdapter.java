/*
 * Shows session days from SessionListResponse.Sessions items, one row_session_days view each,
 * binding them through a ViewHolderSessions that is created once per view and reused via its tag.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.sessionlist.SessionListResponse;
import com.pelnedor.sixtysiff.holder.ViewHolderSessions;

import java.util.ArrayList;

public class SessionsAdapter extends BaseAdapter{
    /**
     * Holds the same context as the base class's mContext; setContext on the base changes only the
     * base field.
     */
    private Context mContext;

    public SessionsAdapter(Context context, ArrayList<Object> data)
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

    /**
     * Returns the list the adapter reads, so changes made through it show after
     * notifyDataSetChanged.
     */
    @Override
    public ArrayList<Object> getData()
    {
        return mAllData;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderSessions holder ;		// view lookup cache stored in tag

        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_session_days, parent, false);

            // Unlike the other holders, this one is built without a context.
            holder = new ViewHolderSessions(rowView, aQuery);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderSessions)rowView.getTag();
        }

        // Load Data
        SessionListResponse.Sessions data = (SessionListResponse.Sessions) mAllData.get(position);
        // Each item must be a SessionListResponse.Sessions for the cast above to hold.
        holder.updateView(data);

        return rowView;
    }

}
