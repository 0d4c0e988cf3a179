package com.pelnedor.sixtysiff.listener;

/**
 * Categories that listeners are grouped by
 */
public enum ListinerCategory {
	DOWNLOADS, REFRESH_ATTENDEES, REFRESH_USER, REFRESH_DEVICES, REFRESH_DEVICES2, UPDATE_DEVICE_STATE;

	/**
	 * id is the ordinal, so reordering constants changes the mapping. Ids outside 0..5 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ListinerCategory get(int id) {
		return (ListinerCategory.values()[id]);
	}

}
