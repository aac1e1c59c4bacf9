package edu.vt.vbi.ci.graphic.view;

import java.util.EventObject;

/**
 * Told when a view or container closes. The event source is the object that closed.
 */
public interface ViewEventListener {
	/**
	 * Indicates that a view has been closed.
	 * 
	 * @param e event information.
	 */
	public void viewClosed(EventObject e);
}
