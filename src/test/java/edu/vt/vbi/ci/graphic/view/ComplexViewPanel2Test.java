/*
 * Checks ComplexViewPanel2 holding several views as tabs of a JTabbedPane. Each view adds a menu
 * item through its container when displayed, and only the selected tab's item is enabled. It then
 * checks inserting a view at an index, menu separators, closing a single view and closing the
 * container. It also checks that view event listeners can remove themselves while a close is being
 * reported.
 */
package edu.vt.vbi.ci.graphic.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job 6: views in the container, their tabs and the menu items they add through it.
 */
public class ComplexViewPanel2Test
{
	/** A view that adds one menu item through its container when displayed. */
	private static class MenuView extends BasicViewPanel
	{
		/**
		 * Given through setViewContainer and needed by display.
		 */
		private ViewContainerI container;

		MenuView(String name)
		{
			setName(name);
		}

		public void setViewContainer(ViewContainerI vc)
		{
			container = vc;
		}

		public String getViewType()
		{
			return "test";
		}

		public void display()
		{
			// The item's text is Do plus the view's name, which also becomes its tab title.
			container.addMenuItem("View", "Do " + getName(), e -> { });
		}

		public void update()
		{
		}
	}

	/**
	 * Returns a listener that unregisters itself from the view inside viewClosed, so it is removed
	 * while the close is being reported.
	 */
	private static ViewEventListener removesItselfFrom(ViewI view)
	{
		return new ViewEventListener() {
			public void viewClosed(java.util.EventObject e)
			{
				view.removeViewEventListener(this);
			}
		};
	}

	@Test
	public void twoViewsAreTabsWhoseMenuItemsFollowTheSelectedTab() throws Exception
	{
		JFrame frame = new JFrame();
		try {
			ComplexViewPanel2 container = new ComplexViewPanel2();
			frame.getContentPane().add(container);
			MenuView one = new MenuView("One");
			MenuView two = new MenuView("Two");
			container.addView(one);
			container.addView(two);
			container.display();

			// The container's first child is the tab pane, and the menu bar's first menu is View.
			JTabbedPane tabs = (JTabbedPane) container.getComponent(0);
			assertEquals(2, tabs.getTabCount());
			assertEquals("One", tabs.getTitleAt(0));
			assertEquals("Two", tabs.getTitleAt(1));
			JMenu menu = frame.getJMenuBar().getMenu(0);
			// Tab switches run on the event thread and finish before the items' enabled states are
			// read.
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
			assertTrue(menu.getItem(0).isEnabled());
			assertFalse(menu.getItem(1).isEnabled());
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
			assertFalse(menu.getItem(0).isEnabled());
			assertTrue(menu.getItem(1).isEnabled());
			container.addMenuSeparator("View");
			// The separator is listed as null after the item texts.
			assertArrayEquals(new String[] {"Do One", "Do Two", null}, container.getMenuItems("View"));

			// A view added at an index gets its tab there, and its menu item follows that tab.
			MenuView three = new MenuView("Three");
			container.addView(three, 0);
			container.display();
			assertEquals("Three", tabs.getTitleAt(0));
			assertEquals(three, container.getContainedViews()[0]);
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(0));
			// Menu items keep the order they were added (Do One, Do Two, the separator, then Do
			// Three at 3), even though Three's tab is at 0.
			assertTrue(menu.getItem(3).isEnabled());
			assertFalse(menu.getItem(0).isEnabled());

			// Listeners may remove themselves while told of a close.
			one.addViewEventListener(removesItselfFrom(one));
			one.closeView();
			// Closing One removes its tab, leaving Three and then Two.
			assertEquals(2, container.getNumOfViews());
			assertEquals(two, container.getContainedViews()[1]);
			assertEquals("Two", tabs.getTitleAt(1));
			container.addViewEventListener(removesItselfFrom(container));
			// Closing the container removes every view it holds.
			container.closeView();
			assertEquals(0, container.getNumOfViews());
		} finally {
			frame.dispose();
		}
	}
}
