/*
 * Checks GroupManager on items from a provider session of its own. setSelectStatus must keep the
 * SELECTED_GROUP in step and fire one provider change per call. Adding an item twice and removing
 * it once must take it out of the group. A DataItem built apart must equal and hash like the
 * provider's item. Finally the three set operations are run over a list of collections.
 */
package edu.vt.vbi.ci.nongraphic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 7: the selection group kept by setSelectStatus, and the set operations.
 */
public class GroupManagerTest
{
	/**
	 * A named session keeps these items apart from the default session that the applet tests use.
	 */
	private final SharedDataItemProvider provider = SharedDataItemProvider.getProviderForSession("GroupManagerTest");
	private final DataItemI a = provider.getDataItem("a");
	private final DataItemI b = provider.getDataItem("b");
	private final DataItemI c = provider.getDataItem("c");
	private final DataItemI d = provider.getDataItem("d");

	@Test
	public void setSelectStatusKeepsSelectedItemsAndTellsTheProvidersListeners()
	{
		GroupManager manager = new GroupManager();
		int[] changes = {0};
		provider.addChangeListener(e -> changes[0]++);

		manager.setSelectStatus(Arrays.asList(a, b), DataItemI.HIGHLIGHTED);
		assertEquals(new HashSet(Arrays.asList(a, b)), manager.getGroup(GroupManagerI.SELECTED_GROUP).getDataItems());
		assertEquals(DataItemI.HIGHLIGHTED, provider.getSelectStatus("a"));
		// One change event per setSelectStatus call, even though two items changed.
		assertEquals(1, changes[0]);

		manager.setSelectStatus(Arrays.asList(a), DataItemI.UNSELECTED);
		assertEquals(new HashSet(Arrays.asList(b)), manager.getGroup(GroupManagerI.SELECTED_GROUP).getDataItems());
		assertEquals(DataItemI.UNSELECTED, provider.getSelectStatus("a"));
		assertEquals(2, changes[0]);
	}

	@Test
	public void anItemAddedTwiceAndRemovedOnceLeavesTheGroupAndEqualItemsHashAlike()
	{
		GroupManager manager = new GroupManager();
		manager.addGroup(manager.newGroup("g", null, null));
		manager.addToGroup("g", Arrays.asList(a));
		manager.addToGroup("g", Arrays.asList(a));
		manager.removeFromGroup("g", Arrays.asList(a));
		// The second add doesn't count twice: after one removal, a belongs to no group.
		assertEquals(0, manager.getGroupNames((DataItem) a).length);

		DataItem twin = new DataItem(provider, "a", DataItemI.UNSELECTED);
		assertEquals(a, twin);
		assertTrue(new HashSet(Arrays.asList(a)).contains(twin));
	}

	@Test
	public void setOperationsOnOverlappingCollections()
	{
		GroupManager manager = new GroupManager();
		Vector lists = new Vector(Arrays.asList(Arrays.asList(a, b, c), Arrays.asList(b, c), Arrays.asList(c, d)));
		// With {a,b,c}, {b,c} and {c,d}, only c is in all three, and only a is in the first but in
		// none of the others.
		assertEquals(new HashSet(Arrays.asList(c)), manager.getMembersInAll(lists));
		assertEquals(new HashSet(Arrays.asList(a, b, c, d)), manager.getMembersInAny(lists));
		assertEquals(new HashSet(Arrays.asList(a)), manager.getMembersInFirstOnly(lists));
	}
}
