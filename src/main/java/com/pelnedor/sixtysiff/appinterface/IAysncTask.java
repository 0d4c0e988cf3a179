package com.pelnedor.sixtysiff.appinterface;

/**
 * Declare method used in AsyncTask
 */
public interface IAysncTask {

	/**
	 * BaseAyncTask forwards these callbacks. doInBackground runs on a worker thread and the other
	 * two run on the main thread.
	 */
	public void onPreExecute();

	public void doInBackground();

	public void onPostExecute();

}
