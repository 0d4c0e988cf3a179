/*
 * Shows attendee rows from AttendeesResponse.Sv_attendees items, inflating row_attendees once per
 * new view and binding each row through a ViewHolderAttendees kept in the view's tag.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.attendes.AttendeesResponse;
import com.pelnedor.sixtysiff.holder.ViewHolderAttendees;

import java.util.ArrayList;

public class AttendeesAdapter extends BaseAdapter{
    /**
     * Holds the same context as the base class's mContext; setContext on the base changes only the
     * base field.
     */
    private Context mContext;

    public AttendeesAdapter(Context context, ArrayList<Object> data)
    {
        super(context, 0, data);
        this.mContext = context;
    }

    @Override
    public void setData(ArrayList<Object> mDataList)
    {
        // Replaces the list without calling the base version or redrawing, so notifyDataSetChanged
        // must follow.
        mAllData = mDataList;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderAttendees holder ;		// view lookup cache stored in tag

        // A new row is inflated and given a holder; a recycled row reuses the holder in its tag.
        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_attendees, parent, false);

            holder = new ViewHolderAttendees(mContext, rowView, aQuery);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderAttendees)rowView.getTag();
        }

        // Load Data
        AttendeesResponse.Sv_attendees data = (AttendeesResponse.Sv_attendees) mAllData.get(position);
        // Every item must be an AttendeesResponse.Sv_attendees, or the cast above throws.
        holder.updateView(data);

        return rowView;
    }

}
