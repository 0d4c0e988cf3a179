package com.pelnedor.sixtysiff.listener;

/** Events passed to {@link EventObserver#broadCastEvent} */
public enum ChangeEvents {
	/**
	 * Only constant. It shares a name with a ListinerCategory constant but is a separate type.
	 */
	REFRESH_ATTENDEES;
}
