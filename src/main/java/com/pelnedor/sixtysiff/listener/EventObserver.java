package com.pelnedor.sixtysiff.listener;

import android.os.Bundle;

/**
 * Classes implementing {@link EventObserver} can broadcast events.
 */
public interface EventObserver {

	/**
	 * Broadcasts an event to the listeners of the given {@link ListinerCategory}
	 * @param params set of changed values for the listeners
	 * */
	public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle params);
	

}
