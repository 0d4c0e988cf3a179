package com.pelnedor.sixtysiff.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Keeps the observers of each {@link ListinerCategory} and delivers events to them.
 */
public class EventsListeners {

	private static EventsListeners instance;

	private final EnumMap<ListinerCategory, List<EventObserver>> observers = new EnumMap<ListinerCategory, List<EventObserver>>(ListinerCategory.class);

	public static synchronized EventsListeners getInstance() {
		if (instance == null) {
			instance = new EventsListeners();
		}
		return instance;
	}

	public void registerListeners(EventObserver observer, ListinerCategory category) {
		List<EventObserver> list = observers.get(category);
		if (list == null) {
			list = new ArrayList<EventObserver>();
			observers.put(category, list);
		}
		list.add(observer);
	}

	/**
	 * Calls every observer registered for the category, in the order they registered.
	 */
	public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle params) {
		List<EventObserver> list = observers.get(category);
		if (list != null) {
			for (EventObserver observer : list) {
				observer.broadCastEvent(category, event, params);
			}
		}
	}
}
