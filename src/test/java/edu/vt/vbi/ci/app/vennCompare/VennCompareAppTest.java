/*
 * Drives the whole applet end to end. Setup starts PortalStandIn's HTTP server on a free port over
 * stubs/data, points the applet's URL properties at it, runs init and shows the applet in an
 * 800x600 frame; teardown undoes each of these steps. Tests act only through events dispatched to
 * the panel and button clicks on the event thread. They read results back from the table, panels
 * and areas, which are found by walking the component tree. Since the item provider is shared by
 * the session, setup resets every item's selection and teardown detaches the table's listener.
 */
package edu.vt.vbi.ci.app.vennCompare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import edu.vt.vbi.ci.app.graphic.table.SelectionTable;
import edu.vt.vbi.ci.nongraphic.data.DataItemI;
import edu.vt.vbi.ci.nongraphic.data.GroupI;
import edu.vt.vbi.ci.nongraphic.data.GroupManagerI;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;
import portal.PortalStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 1 to 5: the applet started through init against the portal stand-in, as a user starts it.
 */
public class VennCompareAppTest
{
	/**
	 * Set in setup and read by teardown; each test gets a fresh server, frame and set of found
	 * components.
	 */
	private HttpServer portal;
	private JFrame frame;
	private SelectionTable table;
	private MainGroupComparePanel mainPanel;
	private EllipsePanel ellipsePanel;

	@Before
	public void startPortalAndApp() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back on the next line.
		portal = PortalStandIn.start(0, new File("stubs/data"));
		String base = "http://127.0.0.1:" + portal.getAddress().getPort();
		// Each URL names a path the server answers: a file served from the data folder, the group
		// query for idx 0, 1 and 2, the full group list, and the cart that takes create posts.
		System.setProperty("data_url", base + "/items.txt");
		System.setProperty("groups_url", base + "/pub/shared/gse/php/getGroups.xml.php?groupIdx=0,1,2");
		System.setProperty("list_url", base + "/pub/shared/gse/php/getGroupList.xml.php");
		System.setProperty("create_group_url", base + "/pub/shared/cart.php");
		// The item provider is shared by the session, so selections of an earlier test are cleared.
		DataItemI[] items = SharedDataItemProvider.getProviderForSession(null).getAllDataItems();
		for (int i = 0; i < items.length; i++) items[i].setSelectStatus(DataItemI.UNSELECTED);

		VennCompareApp app = new VennCompareApp();
		app.init();
		frame = new JFrame();
		frame.setSize(800, 600);
		frame.getContentPane().add(app);
		frame.setVisible(true);
		// Each lookup fails the test at once if no component of that type is under the frame.
		table = (SelectionTable) find(frame, SelectionTable.class);
		mainPanel = (MainGroupComparePanel) find(frame, MainGroupComparePanel.class);
		ellipsePanel = (EllipsePanel) find(frame, EllipsePanel.class);
		// The panel starts at 3x3; the resize that follows the frame's layout rebuilds the areas.
		waitUntil(() -> ellipsePanel.getWidth() > 100);
		// An empty task run through invokeAndWait waits out the events that resize queued, so the
		// area count is read after the rebuild.
		onEdt(() -> { });
		// Three groups give seven areas, one for each non-empty combination: 2^3 - 1 = 7.
		assertEquals(7, ellipsePanel.getAreaCount());
	}

	@After
	public void stop()
	{
		// Removed so that selection changes made in this session by later tests don't reach this
		// disposed frame's table.
		SharedDataItemProvider.getProviderForSession(null).removeChangeListener(table);
		frame.dispose();
		portal.stop(0);
		// Cleared so that the next setup, and other test classes, start without these URLs.
		for (String name : new String[] {"data_url", "groups_url", "list_url", "create_group_url"}) {
			System.clearProperty(name);
		}
	}

	@Test
	public void initShowsTableBesideOneEllipsePerGroup()
	{
		// The data file gives twelve rows keyed in column 0, with G12 last at row 11.
		assertEquals(12, table.getRowCount());
		assertEquals("G12", table.getValueAt(11, 0));
		TreeSet labels = new TreeSet();
		for (Iterator it = ellipsePanel.getEllipsesIterator(); it.hasNext();) {
			labels.add(((GroupEllipse) it.next()).getShortName());
		}
		assertEquals(new TreeSet(Arrays.asList("Al", "Be", "Ga")), labels);
		// The ellipses agree with their groups in any order.
		GroupI[] groups = mainPanel.getGroups();
		assertTrue(mainPanel.checkEllipseAgreement(groups));
		List reversed = new ArrayList(Arrays.asList(groups));
		java.util.Collections.reverse(reversed);
		assertTrue(mainPanel.checkEllipseAgreement((GroupI[]) reversed.toArray(new GroupI[0])));
	}

	@Test
	public void areasCarryTheirSetDescriptionAndCountAndHoverShowsThem() throws Exception
	{
		Map counts = new HashMap();
		for (Iterator it = ellipsePanel.getAreasIterator(); it.hasNext();) {
			GCArea area = (GCArea) it.next();
			// Names within the intersection and within the subtractions come in set order, so sort them.
			String[] terms = area.getDescription().split(" - ");
			String[] intersected = terms[0].split(GCArea.SET_INTERSECTION);
			String[] subtracted = Arrays.copyOfRange(terms, 1, terms.length);
			Arrays.sort(intersected);
			Arrays.sort(subtracted);
			// Each area becomes a key such as Alpha&Beta-Gamma (items in Alpha and Beta but not in
			// Gamma), mapped to its number label.
			counts.put(String.join("&", intersected) + "-" + String.join("-", subtracted), area.getNumberLabel());
		}
		// A single-group key such as Alpha-Beta-Gamma is that group minus the other two, and the
		// key for all three ends in a bare dash because nothing is subtracted.
		Map expected = new HashMap();
		expected.put("Alpha-Beta-Gamma", "2");
		expected.put("Beta-Alpha-Gamma", "2");
		expected.put("Gamma-Alpha-Beta", "1");
		expected.put("Alpha&Beta-Gamma", "1");
		expected.put("Alpha&Gamma-Beta", "1");
		expected.put("Beta&Gamma-Alpha", "1");
		expected.put("Alpha&Beta&Gamma-", "2");
		assertEquals(expected, counts);

		// The area holding exactly G01 and G02 is the Alpha-only region, counted 2 above.
		GCArea alphaOnly = areaHolding("G01", "G02");
		Point inside = pointInside(alphaOnly);
		// A move event sent straight to the panel acts as hovering. The panel then shows a label
		// giving the area's description and its size.
		onEdt(() -> ellipsePanel.dispatchEvent(mouse(MouseEvent.MOUSE_MOVED, inside)));
		assertEquals(alphaOnly.getDescription() + " {size = 2}", labelStartingWith(mainPanel, "Alpha - ").getText());
	}

	@Test
	public void highlightingAndTableSelectionFollowEachOther() throws Exception
	{
		GCArea betaOnly = areaHolding("G03", "G04");
		// A one-element array lets the lambda below change the count.
		int[] changes = {0};
		SharedDataItemProvider.getProviderForSession(null).addChangeListener(e -> changes[0]++);
		// Clicking inside the Beta-only region highlights it and selects its items, which sit at
		// table rows 2 and 3.
		onEdt(() -> ellipsePanel.dispatchEvent(mouse(MouseEvent.MOUSE_CLICKED, pointInside(betaOnly))));
		assertTrue(betaOnly.getHighlight());
		assertArrayEquals(new int[] {2, 3}, table.getSelectedRows());
		// The table follows the one change without sending half of it back.
		assertEquals(1, changes[0]);

		// Remove Highlighting clears both the table selection and the area's highlight.
		onEdt(() -> button(mainPanel, "Remove Highlighting").doClick());
		assertEquals(0, table.getSelectedRowCount());
		assertFalse(betaOnly.getHighlight());

		GCArea alphaOnly = areaHolding("G01", "G02");
		// Selection also flows from the table back to the diagram. The Alpha-only area highlights
		// once both its rows are selected, and the manager's selected group then holds those two
		// items.
		onEdt(() -> table.setRowSelectionInterval(0, 1));
		waitUntil(() -> alphaOnly.getHighlight());
		GroupManagerI manager = ((VennCompareView) find(frame, VennCompareView.class)).getGroupManager();
		assertEquals(2, manager.getGroup(GroupManagerI.SELECTED_GROUP).size());
		// An area whose items were not selected stays unhighlighted.
		assertFalse(areaHolding("G09", "G10").getHighlight());
	}

	@Test
	public void numberModeClickLabelsTheAreaCountUntilRemoved() throws Exception
	{
		GCArea alphaOnly = areaHolding("G01", "G02");
		Point inside = pointInside(alphaOnly);
		AbstractButton removeNumbers = button(mainPanel, "Remove Number Labels");
		onEdt(() -> {
			// The button with this tool tip switches panel clicks to placing size labels.
			toolTipped(mainPanel, "Place Size Label in Area").doClick();
			// The panel measures the label with the font metrics of its last paint.
			ellipsePanel.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
			ellipsePanel.dispatchEvent(mouse(MouseEvent.MOUSE_CLICKED, inside));
		});
		assertTrue(alphaOnly.getShowNumber());
		assertEquals("2", alphaOnly.getNumberLabel());
		assertTrue(removeNumbers.isEnabled());

		// Removing the labels turns the area's number off and disables the button again.
		onEdt(() -> removeNumbers.doClick());
		assertFalse(alphaOnly.getShowNumber());
		assertFalse(removeNumbers.isEnabled());
	}

	@Test
	public void createGroupPostsTheFormAndRedrawsWithTheNewGroupFirst() throws Exception
	{
		// The Alpha-only area is highlighted first, so the new group has G01 and G02 to take.
		onEdt(() -> ellipsePanel.dispatchEvent(mouse(MouseEvent.MOUSE_CLICKED, pointInside(areaHolding("G01", "G02")))));
		GroupCreationDialogPanel dialogPanel = openCreateGroupDialog();
		JTextField name = (JTextField) find(dialogPanel, JTextField.class);
		AbstractButton save = button(dialogPanel, "Save to Group");
		// The dialog offers the default name Group1 with Save enabled.
		assertEquals("Group1", name.getText());
		assertTrue(save.isEnabled());
		// A blank name, or one already taken by a group, disables Save; a taken name also shows a
		// message.
		onEdt(() -> name.setText(" "));
		assertFalse(save.isEnabled());
		onEdt(() -> name.setText("Alpha"));
		assertFalse(save.isEnabled());
		assertEquals("The name 'Alpha' is already in use", labelStartingWith(dialogPanel, "The name").getText());

		onEdt(() -> {
			name.setText("Group1");
			((JTextArea) find(dialogPanel, JTextArea.class)).setText("a & b = c, ü");
			// After Save the applet holds four groups with the new one first, draws four ellipses,
			// and has disposed of the dialog's window.
			save.doClick();
		});
		GroupI[] groups = mainPanel.getGroups();
		assertEquals(4, groups.length);
		assertEquals("Group1", groups[0].getGroupName());
		// The description went through the form encoding and came back through the group's XML.
		assertEquals("a & b = c, ü", groups[0].getComment());
		assertEquals(new TreeSet(Arrays.asList("G01", "G02")), datums(groups[0].getDataItems()));
		assertEquals(4, ellipsePanel.getEllipses().size());
		assertFalse(SwingUtilities.getWindowAncestor(dialogPanel).isDisplayable());

		// The next default name counts up to Group2.
		assertEquals("Group2", ((JTextField) find(openCreateGroupDialog(), JTextField.class)).getText());
	}

	/**
	 * Clicks the create button, then scans every window for a showing dialog whose content pane is
	 * the group creation panel, and fails the test if none is found.
	 */
	private GroupCreationDialogPanel openCreateGroupDialog() throws Exception
	{
		onEdt(() -> button(mainPanel, "Create Group From Highlighted Items").doClick());
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing() && windows[i] instanceof JDialog
					&& ((JDialog) windows[i]).getContentPane() instanceof GroupCreationDialogPanel) {
				return (GroupCreationDialogPanel) ((JDialog) windows[i]).getContentPane();
			}
		}
		throw new AssertionError("no Create Group dialog showing");
	}

	/**
	 * Returns the first area whose item keys equal the given keys exactly; an area holding more or
	 * fewer items does not match.
	 */
	private GCArea areaHolding(String... keys)
	{
		for (Iterator it = ellipsePanel.getAreasIterator(); it.hasNext();) {
			GCArea area = (GCArea) it.next();
			if (datums(area.getDataItems()).equals(new TreeSet(Arrays.asList(keys)))) return area;
		}
		throw new AssertionError("no area holds exactly " + Arrays.toString(keys));
	}

	/** A point well inside the area, away from its edges. */
	private static Point pointInside(GCArea area)
	{
		// Scans the bounding box row by row and returns the first point whose 8x8 square centred
		// on it lies wholly in the area, which leaves a 4-pixel margin on every side.
		Rectangle bounds = area.getBounds();
		for (int y = bounds.y; y < bounds.y + bounds.height; y++) {
			for (int x = bounds.x; x < bounds.x + bounds.width; x++) {
				if (area.contains(x - 4, y - 4, 8, 8)) {
					return new Point(x, y);
				}
			}
		}
		throw new AssertionError("area too small");
	}

	private MouseEvent mouse(int id, Point at)
	{
		// A single left-button click (count 1, no modifiers) at the point, in the panel's
		// coordinates.
		return new MouseEvent(ellipsePanel, id, System.currentTimeMillis(), 0, at.x, at.y, 1, false, MouseEvent.BUTTON1);
	}

	/**
	 * Collects each item's datum into a sorted set, so that groups of items compare by key alone.
	 */
	private static TreeSet datums(java.util.Collection dataItems)
	{
		TreeSet r = new TreeSet();
		for (Iterator it = dataItems.iterator(); it.hasNext();) r.add(((DataItemI) it.next()).getDatum());
		return r;
	}

	private static Component find(Container root, Class type)
	{
		return first(root, type::isInstance);
	}

	/** A button's action command is its text unless one is set. */
	private static AbstractButton button(Container root, String command)
	{
		return (AbstractButton) first(root, c -> c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()));
	}

	private static AbstractButton toolTipped(Container root, String toolTip)
	{
		return (AbstractButton) first(root, c -> c instanceof AbstractButton && toolTip.equals(((AbstractButton) c).getToolTipText()));
	}

	private static JLabel labelStartingWith(Container root, String prefix)
	{
		return (JLabel) first(root, c -> c instanceof JLabel && ((JLabel) c).getText().startsWith(prefix));
	}

	/**
	 * collect lists the root first and then each child's subtree in order, so this returns the
	 * first match in that depth-first order.
	 */
	private static Component first(Container root, java.util.function.Predicate<Component> test)
	{
		List all = new ArrayList();
		collect(root, all);
		for (Iterator it = all.iterator(); it.hasNext();) {
			Component c = (Component) it.next();
			if (test.test(c)) return c;
		}
		throw new AssertionError("no such component under " + root);
	}

	private static void collect(Component c, List all)
	{
		all.add(c);
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) collect(children[i], all);
		}
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// Runs r on the event thread and waits, so the effects of dispatched events and clicks are
		// complete before the asserts run.
		SwingUtilities.invokeAndWait(r);
	}

	/** Group listeners are told on threads of their own, so their effects are waited for. */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Tries up to 200 times, 25 ms apart (about five seconds), then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(condition.getAsBoolean());
	}
}
