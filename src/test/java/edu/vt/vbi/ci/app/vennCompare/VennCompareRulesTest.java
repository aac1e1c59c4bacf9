/*
 * Checks three input rules without a running applet. The first is reading group XML through
 * VennCompareGroupManager when short_name is missing. The second turns the font_style property
 * into a Font style, and the third builds table rows from tab-separated lines. The font properties
 * are cleared after each test so they don't leak into other tests.
 */
package edu.vt.vbi.ci.app.vennCompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.vt.vbi.ci.app.graphic.table.SelectionTable;
import edu.vt.vbi.ci.nongraphic.data.GroupI;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;
import edu.vt.vbi.ci.util.parse.XMLTreeElement;

import java.awt.Font;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

/**
 * The parsing, font and table rules that the start rests on.
 */
public class VennCompareRulesTest
{
	@After
	public void clearFontParameters()
	{
		System.clearProperty("font_name");
		System.clearProperty("font_size");
		System.clearProperty("font_style");
	}

	@Test
	public void missingShortNameReadsAsPlaceholderAndFallsBackToTheName()
	{
		// The group has no short_name element, and its members sit one per line inside members.
		XMLTreeElement root = new XMLTreeElement("<groups><group><name>Solo</name><comment>c</comment>"
				+ "<members>\nK1\nK2\n</members></group></groups>");
		XMLTreeElement[] xmlGroups = root.getChildrenOfType(VennCompareGroupManager.GROUP_TAG);
		XMLTreeElement missing = xmlGroups[0].getChildOfType(VennCompareGroupManager.SNAME_TAG);
		// A missing child comes back as a placeholder element rather than null, with No Such
		// Element as its content.
		assertEquals("No Such Element", missing.getContent());
		// Lookups on the placeholder give the placeholder again, and it prints as its message.
		assertEquals(missing, missing.getFirstDescendantOfType("x"));
		assertEquals("No Such Element", missing.getType());
		assertEquals("No Such Element", missing.toString());
		GroupI group = (GroupI) VennCompareGroupManager.createGroups(xmlGroups).get(0);
		// With no short name, the group's short name is its name.
		assertEquals("Solo", group.getSName());
		assertEquals(2, group.size());
		// Members are one a line, trimmed, and looked up in the session's provider.
		assertTrue(group.getDataItems().contains(SharedDataItemProvider.getProviderForSession(null).getDataItem("K2")));
	}

	@Test
	public void fontStyleIsANumberOrAWordInAnyCaseElsePlain()
	{
		System.setProperty("font_name", "Serif");
		System.setProperty("font_size", "17");
		// 3 is read as a number: Font.BOLD | Font.ITALIC is 1 | 2.
		assertEquals(Font.BOLD | Font.ITALIC, fontWithStyle("3").getStyle());
		assertEquals(Font.BOLD, fontWithStyle("BOLD").getStyle());
		assertEquals(Font.ITALIC, fontWithStyle("Italic").getStyle());
		// Both italics and italic are accepted.
		assertEquals(Font.ITALIC, fontWithStyle("italics").getStyle());
		// An unknown word falls back to plain, while the name and size still come from their
		// properties.
		Font plain = fontWithStyle("heavy");
		assertEquals(Font.PLAIN, plain.getStyle());
		assertEquals(17, plain.getSize());
		assertEquals("Serif", plain.getName());
	}

	@Test
	public void shortTableRowLeavesNullCellsAndExtraFieldsAreDropped() throws Exception
	{
		VennCompareView view = new VennCompareView();
		// A header with three fields, then a row one field short and a row one field long.
		view.setTableData(new String[] {"Key\tA\tB", "k1\ta1", "k2\ta2\tb2\tstray"});
		// The table is private, so reflection reads it, and its listener is then removed from the
		// shared provider.
		Field dataTable = VennCompareView.class.getDeclaredField("dataTable");
		dataTable.setAccessible(true);
		SelectionTable shortRows = (SelectionTable) dataTable.get(view);
		SharedDataItemProvider.getProviderForSession(null).removeChangeListener(shortRows);
		assertEquals("a1", shortRows.getValueAt(0, 1));
		// The missing third field stays null, and the stray fourth field gets no column.
		assertNull(shortRows.getValueAt(0, 2));
		assertEquals("b2", shortRows.getValueAt(1, 2));
	}

	private static Font fontWithStyle(String style)
	{
		System.setProperty("font_style", style);
		return new VennCompareApp().getFont();
	}
}
