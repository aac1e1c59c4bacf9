/*
 * Holds several views, each wrapped in its own ProxyViewContainer that records the menu items the
 * view asks for, and shows a lone view directly or two or more in a tabbed pane. The view list,
 * the view-to-proxy map and the tabs must stay in step, since the selected tab picks the view and
 * the view picks its proxy. In display, the menu items of every view are created and greyed. Each
 * tab change then goes through updateMenus, which disables the last tab's items and enables the
 * selected one's. Closing a contained view reaches viewClosed, which removes it.
 */
package edu.vt.vbi.ci.graphic.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Groups JPanels that implement ViewI and displays them inside a tabbed
 *  pane.
 */
public class ComplexViewPanel2 
	extends JPanel 
	implements ViewContainerI,
		ViewI,
		ViewEventListener {

	private static final long serialVersionUID = -4119832348933929298L;
	
	private String cViewPanelType = "ComplexViewPanel";
	private String cViewPanelName = null;
	private JTabbedPane tabbedPane = new JTabbedPane();
	private ArrayList viewList = new ArrayList(0);
	private ViewContainerI viewContainer = null;
	private JMenuBar menuBar;
	private MenuManager menuManager;
	private HashMap viewToProxy;
	private MenuInfo[] currentlyActiveMenuItems;
	
	private EventObject eventObject = new EventObject(this);
	private ViewEventManager viewEventManager = new ViewEventManager(this);

	public ComplexViewPanel2() {
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
		
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				// Fires on each selection change, which also happens when tabs are added or
				// removed; updateMenus does nothing until a menu bar exists.
				updateMenus();
			}
		});
	}

	protected void updateMenus() {
		if(viewToProxy != null && menuManager != null) {
			// With one view there are no tabs, so getSelectedIndex would be -1; index 0 then names
			// that lone view.
			int selectedTabIndex = 0;
			if(viewList.size() > 1) {
				selectedTabIndex = tabbedPane.getSelectedIndex();
			}
			ViewI selectedView = (ViewI) viewList.get(selectedTabIndex);
			
			ProxyViewContainer proxy = (ProxyViewContainer) viewToProxy.get(selectedView);
			MenuInfo[] newMenus = proxy.getMenuItemList();

			// disable tasks from unselected tabs
			if (currentlyActiveMenuItems != null) {
				// Disabling before enabling means an item shared by the old and new tab ends
				// enabled.
				menuManager.disableMenuItems(currentlyActiveMenuItems);
			}
			// enable tasks from currently selected tab
			menuManager.enableMenuItems(newMenus);
			currentlyActiveMenuItems = newMenus;
			newMenus = null;
		}
	}

	public void setName(String vName) {
		cViewPanelName = vName;
	}

	public String getName() {
		return cViewPanelName;
	}

	public void addView(ViewI v) {
		
		// The proxy becomes the view's container, so the view's addMenuItem calls are recorded
		// there instead of building menus directly.
		ProxyViewContainer proxy = new ProxyViewContainer(this);
		proxy.addView(v);
		
		if(viewToProxy == null) {
			viewToProxy = new HashMap();
		}
		
		viewToProxy.put(v, proxy);
		
		viewList.add(v);
		String newTabName = v.getName();
		tabbedPane.addTab(newTabName, (Component) v);
		
		// The tabbed pane is shown only once there are two or more views. A single view goes
		// straight into the center, which takes it out of the tabbed pane; the second view puts
		// it back as the first tab.
		remove(tabbedPane);
		if(viewList.size() > 1) {
			if(viewList.size() == 2) {
				ViewI first = (ViewI) viewList.get(0);
				tabbedPane.insertTab(first.getName(), null, (Component) first, null, 0);
			}
			add(tabbedPane, BorderLayout.CENTER);
		}
		else {
			add((Component) v, BorderLayout.CENTER);
		}
		
		// Lets this panel hear the view's close event, which viewClosed turns into removeView.
		v.addViewEventListener(this);
		
		validate();
		synchronized(getTreeLock()) {
			validateTree();
		}
	}

	/**
	 * Adds the view as addView does, then moves it, and its tab once there are tabs, to the index.
	 */
	public void addView(ViewI v, int index) {
		addView(v);
		// addView appended the view, and this moves it to the index; with views A and B, adding C
		// at 0 gives C, A, B.
		viewList.remove(v);
		viewList.add(index,v);
		if(viewList.size() > 1) {
			// insertTab first drops the tab already holding this component, so the tab moves
			// rather than appearing twice.
			tabbedPane.insertTab(v.getName(), null, (Component) v, null, index);
		}
	}

	public ViewI[] getContainedViews() {
		ViewI[] r = new ViewI[viewList.size()];
		viewList.toArray(r);
		return r;
	}

	public int getNumOfViews() {
		return viewList.size();
	}

	public boolean removeView(ViewI v) {
		boolean r = false;
		try {
			// The tab is found by its title, so among views with equal names the first such tab is
			// taken; any exception, such as from index -1 when no tab has that title, returns
			// false with the later steps left undone.
			tabbedPane.removeTabAt(tabbedPane.indexOfTab(v.getName()));
			viewList.remove(v);
			viewToProxy.remove(v);
			r = true;
		}
		catch(Exception exc){
			r = false;
		}
		return r;
	}

	public void addMenuBar() {
		if (menuManager == null) {
			menuBar = new JMenuBar();
			// Needs the panel to be inside a root pane already; menuManager is created once and
			// reused afterwards.
			getRootPane().setJMenuBar(menuBar);
			menuManager = new MenuManager(menuBar);
		}
	}

	public void addMenuItem(String menu, String itemName, ActionListener al) {
		if(menuManager == null) {
			addMenuBar();
		}
		menuManager.addMenuItem(menu, itemName, al);
	}
	
	/**
	 * This and the other menu methods below need a menu bar from addMenuBar or addMenuItem first.
	 */
	public void addMenuItemListener(String menu, String itemName, ActionListener al) {
		menuManager.addMenuItemListener(menu, itemName, al);
	}

	public void removeMenuItemListener(String menu, String itemName, ActionListener al) {
		menuManager.removeMenuItemListener(menu, itemName, al);
	}

	public void setMenuItemEnabled(String menu, String menuItem, boolean enabled) {
		menuManager.setMenuItemEnabled(menu, menuItem, enabled);
	}

	public String[] getMenus() {
		return menuManager.getMenus();
	}

	public String[] getMenuItems(String menu) {
		return menuManager.getMenuItems(menu);
	}
	
	public String getViewType() {
		return cViewPanelType;
	}
	
	public void display() {
		setBackground(Color.GREEN);
		validate();
		
		Iterator it = viewList.iterator();
		while(it.hasNext()) {
			ViewI view = (ViewI) it.next();
			view.display();
			
			ProxyViewContainer proxy = (ProxyViewContainer) viewToProxy.get(view);
			MenuInfo[] viewMenus = proxy.getMenuItemList();
			
			if(viewMenus.length > 0) {
				addMenuBar();
				
				// Enabling creates each item in the bar, and disabling then removes its listener
				// and greys it, so every view's items exist but stay off until updateMenus enables
				// the selected view's.
				menuManager.enableMenuItems(viewMenus);
				menuManager.disableMenuItems(viewMenus);
			}
		}
		
		
		updateMenus();
		setVisible(true);
	}
	
	public void update() {
		
		Iterator it = viewList.iterator();
		while(it.hasNext()) {
			ViewI nextView = (ViewI) it.next();
			nextView.update();
		}
	}

	public void setViewContainer(ViewContainerI vc) {
		viewContainer = vc;
	}
	
	public void closeView(ViewI v) {
		/**
		 * closeView encapsulates the idea that the purpose of view methods is
		 * to delegate work rather than to <em>do</em> work. In the case of closing,
		 * the work is done by the implementing views.
		 */
		v.closeView();
	}
	

	public void addViewEventListener(ViewEventListener vel) {
		viewEventManager.addViewEventListener(vel);
	}

	public void removeViewEventListener(ViewEventListener vel) {
		viewEventManager.removeViewEventListener(vel);
	}

	public void closeView() {
		// iterate over a copy, since removeView shrinks viewList
		ViewI[] views = getContainedViews();
		for(int i = 0; i < views.length; i++) {
			removeView(views[i]);
		}
		
		fireViewClosedEvent();
	}

	public void addMenuSeparator(String menuName) {
		menuManager.addMenuSeparator(menuName);
	}
	
	private void fireViewClosedEvent() {
		viewEventManager.fireViewClosedEvent();
	}

	public void viewClosed(EventObject e) {
		// The source is the view that fired, since each added view registers this panel as its
		// listener.
		ViewI v = (ViewI) e.getSource();
		removeView(v);
	}
}
