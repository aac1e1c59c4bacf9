package edu.vt.vbi.ci.graphic.view;

import java.awt.event.ActionListener;

/**
 * Holds views and offers menu operations to them. ComplexViewPanel2 builds real menus from these
 * calls. ProxyViewContainer only records addMenuItem calls and leaves most other menu methods
 * empty.
 */
public interface ViewContainerI {
	
	/** Sets a name for the container. Name is intended for display
	 *  purposes.
	 * @param name the name for the container.
	 */
	public void setName(String name);
	
	/** Gets the name for the container.
	 * @return the name displayed for the container.
	 */
	public String getName();
	
	/**
	 * Adds a view to the container.
	 * @param view the view to be added.
	 */
	public void addView(ViewI view);
	
	/** Adds a view at the specified index among other views contained by
	 *  the container.
	 * @param view the view to add.
	 * @param index the index to add the view at / before.
	 */
	public void addView(ViewI view, int index);
	
	/** Removes the specified view from the container.
	 * @param view the view to remove.
	 * @return true if the view was removed. Otherwise false.
	 */
	public boolean removeView(ViewI view);
	/** Closes the specified view.
	 * @param view the view to be closed.
	 */
	public void closeView(ViewI view);
	
	/** Adds a menu item under the specified menu.
	 * @param menu the name of the menu to add the item to.
	 * @param itemName the name associated with the item.
	 * @param al the action listener to be triggered
	 *  upon selection (click, press-enter,...).
	 */
	public void addMenuItem(String menu, String itemName, ActionListener al);
	
	/** Adds a separator to the specified menu.
	 * @param menuName the name of the menu to receive the separator.
	 */
	public void addMenuSeparator(String menuName);
	

	/** Adds an action listener to the specified menu item.
	 * @param menu the name of the menu containing the menu item.
	 * @param itemName the name associated with the menu item.
	 * @param al the action listener to be triggered
	 *  upon selection (click, press-enter,...).
	 */
	public void addMenuItemListener(String menu, String itemName, ActionListener al);
	
	/** Removes an action listener from a menu item.
	 * @param menu the name of the menu containing the item.
	 * @param itemName the name associated with the item.
	 * @param al the action listener to be removed.
	 */
	public void removeMenuItemListener(String menu, String itemName, ActionListener al);
	
	/** Enables or disables a view menu item.
	 * @param menu the name of the menu containing the menu item.
	 * @param menuItem the name of the menu item to be enabled or disabled.
	 * @param enabled true, if the menu item is to be enabled. Otherwise false.
	 */
	public void setMenuItemEnabled(String menu, String menuItem, boolean enabled);
	
	/** Returns the menus associated with the container.
	 * @return an array of menu names.
	 */
	public String[] getMenus();
	
	/** Returns the menu items associated with the specified menu.
	 * @param menu the name of the menu.
	 * @return an array containing the name of the menu items associated
	 *  with the menu.
	 */
	public String[] getMenuItems(String menu);
	
	/** Adds a ViewEventListener to the container.
	 * @param vel the ViewEventListener to register.
	 */
	public void addViewEventListener(ViewEventListener vel);
	
	/** Removes a ViewEventListener from the container.
	 * @param vel the ViewEventListener to be removed.
	 */
	public void removeViewEventListener(ViewEventListener vel);
	
	/** Signals that the view should render itself.
	 */
	public void display();
	
	/** Signals that the view should update its contents
	 * in preparation for rendering itself. Permits two
	 * stage rendering.
	 */
	public void update();
	
	/**
	 * Returns the views held. ComplexViewPanel2 returns a new array, so callers may remove views
	 * while walking it, as its closeView does. ProxyViewContainer always returns one element,
	 * which is null once its view is removed.
	 */
	public ViewI[] getContainedViews();
}
