/*
 * Shows chat messages from ConversationResponse.Sv_messages items, inflating row_chat for new
 * views and reusing the ViewHolderChat stored in each recycled view's tag.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.conversation.ConversationResponse;
import com.pelnedor.sixtysiff.holder.ViewHolderChat;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter{
    /**
     * Holds the same context as the base class's mContext; setContext on the base changes only the
     * base field.
     */
    private Context mContext;

    public ChatAdapter(Context context, ArrayList<Object> data)
    {
        super(context, 0, data);
        this.mContext = context;
    }

    @Override
    public void setData(ArrayList<Object> mDataList)
    {
        // The base setData and the assignment after it both leave mAllData as the caller's list;
        // neither redraws.
        super.setData(mDataList);
        mAllData = mDataList;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderChat holder ;		// view lookup cache stored in tag

        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_chat, parent, false);

            // This holder is built with no AQuery helper.
            holder = new ViewHolderChat(mContext, rowView, null);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderChat)rowView.getTag();
        }

        // Load Data
        ConversationResponse.Sv_messages data = (ConversationResponse.Sv_messages) mAllData.get(position);
        // Each item must be a ConversationResponse.Sv_messages for the cast above to hold.
        holder.updateView(data);

        return rowView;
    }

}
