/*
 * Acts as the container for a single view, so the view's menu requests are gathered instead of
 * applied. addMenuItem stores each distinct request as a MenuInfo, and getMenuItemList hands back
 * the list, which ComplexViewPanel2 uses to enable or disable those items. The constructor
 * argument is not kept, and most other container methods do nothing or return null. closeView and
 * removeView act only when given the held view.
 */
package edu.vt.vbi.ci.graphic.view;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;

public class ProxyViewContainer implements ViewContainerI, ViewEventListener {
	
	private ViewI view;
	private ArrayList viewEventListeners = new ArrayList(0);
	private ArrayList menuInfoList;
	
	public ProxyViewContainer(ViewContainerI parent) {
		
	}

	public void addMenuItem(String menu, String itemName, ActionListener al) {
		if(menuInfoList == null) {
			menuInfoList = new ArrayList(0);
		}
		
		MenuInfo mi = new MenuInfo(menu, itemName, al);
		// equals covers menu, item and listener, so the same request made twice is stored once,
		// while a different listener for the same item is stored again.
		if(!menuInfoList.contains(mi)) {
			menuInfoList.ensureCapacity(menuInfoList.size()+1);
			menuInfoList.add(mi);
		}
	}

	public void addMenuItemListener(String menu, String itemName, ActionListener al) {		
	}
	
	public void addMenuSeparator(String menuName) {
		
	}

	public void addView(ViewI v) {
		view = v;
		v.setViewContainer(this);
	}

	public void addView(ViewI v, int index) {
		view = v;
		v.setViewContainer(this);
	}

	public void addViewEventListener(ViewEventListener vel) {
		if(!viewEventListeners.contains(vel)) {
			viewEventListeners.ensureCapacity(viewEventListeners.size()+1);
			viewEventListeners.add(vel);
		}
	}

	public void closeView(ViewI v) {
		if(v == view) {
			view.closeView();
		}
	}

	public void display() {
		// @todo Implement display
		
	}

	public ViewI[] getContainedViews() {
		// One element, which is null before addView or after removeView.
		ViewI[] r = {view};
		return r;
	}

	public MenuInfo[] getMenuItemList() {
		// An empty array, not null, when no item was ever added; otherwise a new array in
		// insertion order.
		MenuInfo[] r = new MenuInfo[0];
		if(menuInfoList != null) {
			r = new MenuInfo[menuInfoList.size()];
			menuInfoList.toArray(r);
		}
		return r;
	}

	public String[] getMenuItems(String menu) {
		// @todo Implement getMenuItems
		return null;
	}

	public String[] getMenus() {
		// @todo Implement getMenus
		return null;
	}

	public String getName() {
		// @todo Implement getName
		return null;
	}

	public void removeMenuItemListener(String menu, String itemName, ActionListener al) {
	}

	public boolean removeView(ViewI v) {
		boolean r = false;
		if(v == view) {
			view = null;
			r = true;
		}
		return r;
	}

	public void removeViewEventListener(ViewEventListener vel) {
	}

	public void setMenuItemEnabled(String menu, String menuItem, boolean enabled) {
	}

	public void setName(String vName) {
	}

	public void update() {
		// @todo Implement update
	}
	
	public void viewClosed(EventObject e) {
		/**
		 * do nothing
		 * ProxyViewContainers are transient
		 */
	}
}
