/*
 * Shows plain String items, one row_string view each, through a ViewHolderString kept in the
 * view's tag; it has no data setter of its own and relies on the base class for storage and
 * counting.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.holder.ViewHolderString;

import java.util.ArrayList;

public class StringAdapter extends BaseAdapter{

    public StringAdapter(Context context, ArrayList<Object> data)
    {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderString holder ;		// view lookup cache stored in tag

        // Only new rows are inflated and given a holder; recycled rows keep the one in their tag.
        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_string, parent, false);

            holder = new ViewHolderString(rowView, aQuery);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderString)rowView.getTag();
        }

        // Load Data
        String data = (String) mAllData.get(position);
        // Every item must be a String for the cast above to hold.
        holder.updateView(data);

        return rowView;
    }

}
