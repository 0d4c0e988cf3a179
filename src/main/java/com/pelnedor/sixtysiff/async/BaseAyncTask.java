/*
 * Forwards AsyncTask's three phases to the IAysncTask listener given at construction; a null
 * listener makes each phase do nothing.
 */
package com.pelnedor.sixtysiff.async;

import android.os.AsyncTask;

import com.pelnedor.sixtysiff.appinterface.IAysncTask;

public class BaseAyncTask extends AsyncTask<Void, Void, Void> {

	
	private IAysncTask	listiner;
	
	public BaseAyncTask(IAysncTask listiner) {
		this.listiner=listiner;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if(listiner!=null)
		{
			listiner.onPreExecute();
		}
	}
	/**
	 * Runs off the main thread, unlike the other two callbacks; returning null satisfies the Void
	 * result type.
	 */
	@Override
	protected Void doInBackground(Void... params) {
		
		if(listiner!=null)
		{
			listiner.doInBackground();
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		if(listiner!=null)
		{
			listiner.onPostExecute();
		}
		
	}

}
