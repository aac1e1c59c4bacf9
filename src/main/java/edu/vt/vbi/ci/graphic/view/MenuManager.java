/*
 * Builds menus and menu items in one menu bar and switches items on and off. Creation goes through
 * two maps, menu name to JMenu and JMenu to a map of item name to JMenuItem, so repeated adds
 * reuse an item. Removal, enabling and item listing instead walk the bar's components and match
 * visible text, stopping at the first menu whose text matches. enableMenuItems and
 * disableMenuItems apply a MenuInfo array, adding or removing each listener as they switch items.
 * A shared mouse listener raises a menu's border while it is hovered.
 */
package edu.vt.vbi.ci.graphic.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * MenuManager manages the operations of adding menus and menu items to a menubar and
 * setting the state for the menu items.
 * </p>
 */
public class MenuManager {

	/**
	 * Keyed by menu text; addMenu overwrites the entry, so a second call with the same name leaves
	 * only the newer menu reachable here while both stay in the bar.
	 */
	private HashMap menuNameToMenu;
	/**
	 * Keyed by JMenu; each value maps item text to its JMenuItem and is built on the first item.
	 */
	private HashMap menuToMenuItemMap;
	private JMenuBar menubar;

	private Border mouseOverBorder = new BevelBorder(BevelBorder.RAISED, Color.GRAY, Color.BLACK);
	private Border regularBorder = new EmptyBorder(new Insets(2, 1, 2, 1));
	// switches a menu's border while the mouse is over it
	private MouseAdapter menuBorderMenuListener = new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
			((JMenu) e.getSource()).setBorder(mouseOverBorder);
		}

		public void mouseExited(MouseEvent e) {
			((JMenu) e.getSource()).setBorder(regularBorder);
		}
	};

	public MenuManager(JMenuBar menubar) {
		this.menubar = menubar;
		menuNameToMenu = new HashMap();
		menuToMenuItemMap = new HashMap();
	}

	public void addMenu(String menuName) {
		JMenu newMenu = new JMenu(menuName);
		menuNameToMenu.put(menuName, newMenu);
		menubar.add(newMenu);
		
		newMenu.setRolloverEnabled(true);
		// A painted border is needed for the hover listener's border changes to show.
		newMenu.setBorderPainted(true);
		newMenu.addMouseListener(menuBorderMenuListener);
	}

	public void addMenuItem(String menuName, String itemName, ActionListener al) {
		Object menuO = menuNameToMenu.get(menuName);
		if (menuO == null) {
			addMenu(menuName);
			menuO = menuNameToMenu.get(menuName);
			// Cannot be null after addMenu, which always puts the menu in the map; the check only
			// logs.
			if (menuO == null) {
				System.out.println("menu not correctly added from ViewFrame.addMenuItem()");
			}
		}
		JMenu menu = (JMenu) menuO;

		if (!menuToMenuItemMap.containsKey(menu)) {
			menuToMenuItemMap.put(menu, new HashMap());
		}
		HashMap menuItemMap = (HashMap) menuToMenuItemMap.get(menu);

		if (menuItemMap.containsKey(itemName)) {
			JMenuItem menuItem = (JMenuItem) menuItemMap.get(itemName);
			// Removing before adding keeps one copy of the same listener on the item, however
			// often enableMenuItems reapplies it.
			menuItem.removeActionListener(al);
			menuItem.addActionListener(al);
		} else {
			JMenuItem menuItem = new JMenuItem(itemName);
			menuItem.addActionListener(al);
			menu.add(menuItem);
			menuItemMap.put(itemName, menuItem);
		}
	}

	public void addMenuSeparator(String menuName) {
		Object menuO = menuNameToMenu.get(menuName);
		if (menuO != null) {
			JMenu menu = (JMenu) menuO;
			menu.addSeparator();
		}
	}

	public void addMenuItemListener(String menuName, String itemName, ActionListener al) {
		addMenuItem(menuName, itemName, al);
	}

	public void removeMenuItemListener(String menu, String itemName, ActionListener al) {
		MenuElement[] me = menubar.getSubElements();
		int mElementSize = me.length;
		for (int i = 0; i < mElementSize; i++) {
			Component jmenu = me[i].getComponent();
			// Assumes every element of the bar is a JMenu; otherwise the cast throws
			// ClassCastException.
			JMenu mn = (JMenu) jmenu;
			if (mn.getText().equals(menu)) {
				Component[] menuItems = mn.getMenuComponents();
				int numOfMenuItems = menuItems.length;
				for (int j = 0; j < numOfMenuItems; j++) {
					// Separators are not JMenuItems and are skipped; only the first item with this
					// text loses the listener.
					if(menuItems[j] instanceof JMenuItem) {
						JMenuItem mi = (JMenuItem) menuItems[j];
						if (mi.getText().equals(itemName)) {
							mi.removeActionListener(al);
							return;
						}
					}
				}
				break; // else, other menu should not be checked
			}
		}
	}

	public void setMenuItemEnabled(String menu, String menuItem, boolean enabled) {
		MenuElement[] me = menubar.getSubElements();
		int mElementSize = me.length;
		for (int i = 0; i < mElementSize; i++) {
			Component jmenu = me[i].getComponent();
			JMenu mn = (JMenu) jmenu;
			if (mn.getText().equals(menu)) {
				Component[] menuItems = mn.getMenuComponents();
				int numOfMenuItems = menuItems.length;
				for (int j = 0; j < numOfMenuItems; j++) {
					if(menuItems[j] instanceof JMenuItem) {
						JMenuItem mi = (JMenuItem) menuItems[j];
						if (mi.getText().equals(menuItem)) {
							mi.setEnabled(enabled);
							return;
						}
					}
				}
				break; // else, other menu should not be checked
			}
		}
	}

	public String[] getMenus() {
		MenuElement[] me = menubar.getSubElements();
		int mElementSize = me.length;
		// Names come out in the bar's order, one per menu.
		String[] menus = new String[mElementSize];
		for (int i = 0; i < mElementSize; i++) {
			Component jmenu = me[i].getComponent();
			JMenu mn = (JMenu) jmenu;
			menus[i] = mn.getText();
		}
		return menus;
	}

	/**
	 * Returns null when no menu has this text. A separator's slot holds null.
	 */
	public String[] getMenuItems(String menu) {
		String[] menuItemsArray = null;
		MenuElement[] me = menubar.getSubElements();
		int mElementSize = me.length;
		for (int i = 0; i < mElementSize; i++) {
			Component jmenu = me[i].getComponent();
			JMenu mn = (JMenu) jmenu;
			if (mn.getText().equals(menu)) {
				Component[] menuItems = mn.getMenuComponents();
				int numOfMenuItems = menuItems.length;
				menuItemsArray = new String[numOfMenuItems];
				for (int j = 0; j < numOfMenuItems; j++) {
					if(menuItems[j] instanceof JMenuItem) {
						JMenuItem mi = (JMenuItem) menuItems[j];
						menuItemsArray[j] = mi.getText();
					}
				}
				break; // else, other menu should not be checked
			}
		}

		return menuItemsArray;
	}

	public void disableMenuItems(MenuInfo[] menuItems) {
		for (int i = 0; i < menuItems.length; i++) {
			String menuName = menuItems[i].getMenuName();
			String menuItemName = menuItems[i].getMenuItemName();
			ActionListener al = menuItems[i].getActionListener();
			// Removing the listener as well as disabling means a later enableMenuItems, which adds
			// it back, leaves exactly one copy.
			removeMenuItemListener(menuName, menuItemName, al);
			setMenuItemEnabled(menuName, menuItemName, false);
		}
	}

	public void enableMenuItems(MenuInfo[] menuItems) {
		for (int i = 0; i < menuItems.length; i++) {
			String menuName = menuItems[i].getMenuName();
			String menuItemName = menuItems[i].getMenuItemName();
			ActionListener al = menuItems[i].getActionListener();
			addMenuItem(menuName, menuItemName, al);
			// addMenuItem creates a missing menu or item before it is enabled, so this also builds
			// items seen for the first time.
			setMenuItemEnabled(menuName, menuItemName, true);
		}
	}
}
