/*
 * Keeps a list of distinct view-close listeners for one event source and tells them in the order
 * they registered. Each fire walks a copy, so listeners may unregister themselves during the call.
 */
package edu.vt.vbi.ci.graphic.view;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

public class ViewEventManager {
	private ArrayList viewEventListeners = new ArrayList(0);
	/**
	 * Built once from the constructor's source and passed to every listener on each fire.
	 */
	private EventObject eventObject;
	
	public ViewEventManager(Object eventSource) {
		eventObject = new EventObject(eventSource);
	}

	public void addViewEventListener(ViewEventListener vel) {
		if(!viewEventListeners.contains(vel)) {
			viewEventListeners.add(vel);
			viewEventListeners.trimToSize();
		}
	}

	public void removeViewEventListener(ViewEventListener vel) {
		boolean removed = viewEventListeners.remove(vel);
		if(removed) {
			viewEventListeners.trimToSize();
		}
	}

	public void fireViewClosedEvent() {
		// A copy, so a listener may remove itself while it is told.
		Iterator it = new ArrayList(viewEventListeners).iterator();
		
		while(it.hasNext()) {
			try {
				ViewEventListener vel = (ViewEventListener) it.next();
				vel.viewClosed(eventObject);		
			}
			catch(ClassCastException e) {
				continue;
			}
		}
	}
}
