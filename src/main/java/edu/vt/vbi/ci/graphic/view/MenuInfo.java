/*
 * Names one menu item by its menu, its item name and an optional action listener. equals compares
 * all three, the listener by Objects.equals so null matches null, while hashCode sums only the two
 * names' hashes, so equal objects hash alike; both names must be non-null. ProxyViewContainer
 * relies on equals to skip duplicate records.
 */
package edu.vt.vbi.ci.graphic.view;

import java.awt.event.ActionListener;
import java.util.Objects;

public class MenuInfo { 
	private String menuName;
	private String menuItemName;
	private ActionListener actionListener;
	
	public MenuInfo(String menuName, String menuItemName) {
		this.menuName = menuName;
		this.menuItemName = menuItemName;
	}
	
	public MenuInfo(String menuName, String menuItemName, ActionListener listener) {
		this.menuName = menuName;
		this.menuItemName = menuItemName;
		this.actionListener = listener;
	}
	
	public ActionListener getActionListener() {
		return actionListener;
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public String getMenuItemName() {
		return menuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		this.menuItemName = menuItemName;
	}
	
	public String getMenuName() {
		return menuName;
	}
	
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	public int hashCode() {
		int r = menuName.hashCode() + menuItemName.hashCode();
		return r;
	}
	
	public boolean equals(Object o) {
		boolean r = false;
		// Any argument that is not a MenuInfo fails the cast and yields false.
		try {
			MenuInfo other = (MenuInfo) o;
			if( other != null &&
				other.menuName.equals(this.menuName) &&
				other.menuItemName.equals(this.menuItemName) &&
				Objects.equals(other.actionListener, this.actionListener)
			) {
				r = true;			
			}
		}
		catch(ClassCastException cce) {
			r = false;
		}
		return r;
	}
}
