/*
 * Contract for a view: naming, a type label, update then display, attaching to a container, and
 * close notification to listeners.
 */
package edu.vt.vbi.ci.graphic.view;

public interface ViewI {
	public void setName(String name);
	public String getName();
	public String getViewType();
	public void display();
	public void update();
	public void setViewContainer(ViewContainerI vc);
	public void addViewEventListener(ViewEventListener vel);
	public void removeViewEventListener(ViewEventListener vel);
	public void closeView();
}
