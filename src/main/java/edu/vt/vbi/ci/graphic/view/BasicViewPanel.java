package edu.vt.vbi.ci.graphic.view;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Base for views that are plain panels. The name is kept here, and registered listeners receive
 * viewClosed with this panel as the event source.
 */
public abstract class BasicViewPanel extends JPanel implements ViewI {
	private String viewPanelType = null;
	private String viewPanelName = null;
	private ViewContainerI viewContainer = null;
	
	private ArrayList viewEventListeners = new ArrayList(0);
	private EventObject eventObject = new EventObject(this);
	
	/**
	 * Final, so subclasses cannot change where the view name is held.
	 */
	public final void setName(String vName) {
		viewPanelName = vName;
	}
	
	public final String getName() {
		return viewPanelName;
	}
	
	public abstract String getViewType();
	public abstract void display();
	public abstract void update();
	
	public void setViewContainer(ViewContainerI vc) {
		viewContainer = vc;
	}
	
	/** Override to release non-memory resources for this class.
	 */
	public void cleanup() {
		return;
	}
	
	/** Releases non-memory resources for subclass.
	 */
	final void finalCleanup() {
		return;
	}

	
	/**
	 * A basic implementation that marks the view as invisible and
	 * then issues the ViewClosedEvent.
	 * 
	 */
	public void closeView() {
		// The panel is hidden before listeners run, so a container removing it in viewClosed gets
		// an already hidden panel.
		setVisible(false);
		fireViewClosedEvent();
	}

	
	public void addViewEventListener(ViewEventListener vel) {
		// Duplicates are ignored, so each listener is told once per close.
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

	private void fireViewClosedEvent() {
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
