/*
 * Two-callback interface that signals success or failure and passes no data.
 */
package com.pelnedor.sixtysiff.listener;

public interface MyGPSListener {

	public void onSuccess();

	public void onFailure();
}
