/*
 * Binds each SvVideo item to a row_videos view through a ViewHolderVideos that is created once per
 * view and reused via the view's tag. WatchVideosActivity hands it new lists through setData and
 * then calls notifyDataSetChanged.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.api.response.model.video.SvVideo;
import com.pelnedor.sixtysiff.holder.ViewHolderVideos;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter{
    /**
     * Holds the same context as the base class's mContext; setContext on the base changes only the
     * base field.
     */
    private Context mContext;

    public VideoAdapter(Context context, ArrayList<Object> data)
    {
        super(context, 0, data);
        this.mContext = context;
    }

    @Override
    public void setData(ArrayList<Object> mDataList)
    {
        // Swaps in the caller's list without redrawing; WatchVideosActivity relies on this to hand
        // over the new list after a refresh.
        this.mAllData = mDataList;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        View rowView = row;	// re-use an existing view, if one is supplied
        ViewHolderVideos holder ;		// view lookup cache stored in tag

        if (rowView == null)
        {
            rowView = mInflater.inflate(R.layout.row_videos, parent, false);

            holder = new ViewHolderVideos(mContext, rowView, aQuery);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolderVideos)rowView.getTag();
        }

        // Load Data
        SvVideo data = (SvVideo) mAllData.get(position);
        // Each item must be an SvVideo, which is all WatchVideosActivity adds.
        holder.updateView(data);

        return rowView;
    }

}
