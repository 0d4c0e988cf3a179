/*
 * Common base for the list adapters: rows live in its own mAllData list rather than in
 * ArrayAdapter's storage, so getCount and getItem read that list and subclasses only supply
 * getView. initData sets up the inflater and an AQuery helper for subclasses, both only when a
 * context is given. setData swaps the list without redrawing, so callers follow it with
 * notifyDataSetChanged; appendData adds rows and redraws.
 */
package com.pelnedor.sixtysiff.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public abstract class BaseAdapter extends ArrayAdapter<Object>
{
    private final String TAG = this.getClass().getName();

    protected Context mContext = null;
    protected ArrayList<Object> mAllData = null;
    protected LayoutInflater mInflater = null;
    protected Handler mScreenHandler = null;
    protected AQuery aQuery = null;

    /**
     * The resource argument is not passed on; ArrayAdapter gets 0 and the same list, but the
     * overrides below read mAllData.
     */
    BaseAdapter(Context context, int resource, ArrayList<Object> data)
    {
        super(context, 0, data);
        initData(context, data);
    }

    void initData(Context context, ArrayList<Object> data)
    {
        this.mContext = context;
        this.mAllData = data;
        // With a null context the inflater and aQuery stay null, and the subclasses' getView
        // inflates through mInflater.
        if(mContext !=null) {
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aQuery = new AQuery(context);
        }
    }

    @Override
    public Context getContext()
    {
        return mContext;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    public ArrayList<Object> getData()
    {
        return mAllData;
    }

    public void setData(ArrayList<Object> mDataList)
    {
        if ( mAllData != null )
            mAllData = new ArrayList<Object>( );
        // Whatever the branch above did, the field ends up holding the caller's own list.
        mAllData = mDataList;
    }

    public LayoutInflater getInflater()
    {
        return mInflater;
    }

    public void setInflater(LayoutInflater mInflater)
    {
        this.mInflater = mInflater;
    }

    public String getTAG()
    {
        return TAG;
    }

    /**
     * A null or empty list leaves the data alone but still redraws; with no list yet, the given
     * list is adopted as it is, otherwise its rows are added to the end.
     */
    public void appendData( ArrayList<Object> mDataList )
    {
        if ( mDataList != null && !mDataList.isEmpty() )
        {
            if ( mAllData == null )
                mAllData = mDataList;
            else
                mAllData.addAll( mDataList );
        }

        notifyDataSetChanged();
    }

    public Handler getScreenHandler()
    {
        return mScreenHandler;
    }

    public void setScreenHandler(Handler screenHandler)
    {
        mScreenHandler = screenHandler;
    }

    public void setHanlder( Handler handler )
    {
        setScreenHandler( handler );
    }

    @Override
    public int getCount()
    {
        // Zero when no list is set, so a null list shows as empty.
        return ( mAllData != null ? mAllData.size() : 0 );
    }

    @Override
    public Object getItem(int position)
    {
        return ( mAllData != null ? mAllData.get(position) : null );
    }

    @Override
    public long getItemId (int position)
    {
        // Every row reports id 0.
        return 0;
    }

    public void loadImage( ImageView image, String imageUrl)
    {
    }
}
