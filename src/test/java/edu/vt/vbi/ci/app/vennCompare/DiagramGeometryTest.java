/*
 * Checks the static shading and resizing helpers of GCArea, the edge hit test of GroupEllipse, and
 * the splitting of one area by a second ellipse. The shade test fixes the blend at both ends, at
 * the midpoint and at a top count of zero. The resize test maps the content's corners through the
 * adjuster from getResizeAdjuster and adjustPoint, and checks that they land inside the new size
 * with one scale on both axes. The split test uses a provider session of its own, so its items
 * stay apart from other tests.
 */
package edu.vt.vbi.ci.app.vennCompare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.vt.vbi.ci.nongraphic.data.Group;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The shading, resizing and edge rules that the diagram rests on.
 */
public class DiagramGeometryTest
{
	@Test
	public void shadeBlendsByLevelOverTopCount()
	{
		Color full = new Color(0, 0, 255);
		// Level 5 of a top count of 10 lands halfway between white and full blue: red and green
		// come out at 127 while blue stays 255.
		assertEquals(new Color(127, 127, 255), GCArea.getShadeColor(5, 10, Color.WHITE, full));
		assertEquals(Color.WHITE, GCArea.getShadeColor(0, 10, Color.WHITE, full));
		assertEquals(full, GCArea.getShadeColor(10, 10, Color.WHITE, full));
		// With a top count of zero the full colour comes back, even at level zero.
		assertEquals(full, GCArea.getShadeColor(0, 0, Color.WHITE, full));
	}

	@Test
	public void resizeKeepsTheAspectAndTheContentInside()
	{
		// Content from (10,30) to (90,70) in 100x100, squeezed to 100x50.
		double[] bounder = {10, 30, 90, 70};
		Rectangle2D.Double adjuster = GCArea.getResizeAdjuster(bounder, new Dimension(100, 100), new Dimension(100, 50));
		assertEquals(adjuster.width, adjuster.height, 0);
		Point2D.Double topLeft = GCArea.adjustPoint(adjuster, 10, 30);
		Point2D.Double bottomRight = GCArea.adjustPoint(adjuster, 90, 70);
		assertTrue(topLeft.x >= 0 && topLeft.y >= 0);
		assertTrue(bottomRight.x <= 100 && bottomRight.y <= 50);
		// Both axes keep the same scale, so the 80x40 content stays twice as wide as it is high.
		assertEquals(2 * (bottomRight.y - topLeft.y), bottomRight.x - topLeft.x, 1e-9);
	}

	@Test
	public void resizeModeAtTheFourEdgeMidpointsAndNoneInside()
	{
		// For a 100x50 ellipse at the origin the edge midpoints are (50,0), (50,50), (0,25) and
		// (100,25). Points 2 pixels inside each of them give the matching mode, and the centre
		// (50,25) gives none.
		GroupEllipse ellipse = new GroupEllipse(new Group("g", null), 0, 0, 100, 50);
		assertEquals(GroupEllipse.N_RESIZE, ellipse.getResizeMode(50, 2));
		assertEquals(GroupEllipse.S_RESIZE, ellipse.getResizeMode(50, 48));
		assertEquals(GroupEllipse.W_RESIZE, ellipse.getResizeMode(2, 25));
		assertEquals(GroupEllipse.E_RESIZE, ellipse.getResizeMode(98, 25));
		assertEquals(GroupEllipse.NO_RESIZE, ellipse.getResizeMode(50, 25));
	}

	@Test
	public void splitOfASetUpAreaNarrowsTheCopyAndAnAlreadyIntersectedEllipseLeavesItWhole()
	{
		SharedDataItemProvider provider = SharedDataItemProvider.getProviderForSession("DiagramGeometryTest");
		Object a = provider.getDataItem("a");
		Object b = provider.getDataItem("b");
		Object c = provider.getDataItem("c");
		GroupEllipse left = new GroupEllipse(new Group("Left", Arrays.asList(a, b)), 0, 0, 100, 100);
		GroupEllipse right = new GroupEllipse(new Group("Right", Arrays.asList(b, c)), 50, 0, 100, 100);
		// leftArea starts as the whole Left ellipse, holding a and b.
		GCArea leftArea = new GCArea(left, Color.RED, Color.GRAY);

		// Splitting by Right moves the shared item b into the returned area and leaves the
		// original holding only a, the part of Left outside Right.
		GCArea both = leftArea.split(right);
		assertEquals("Left" + GCArea.SET_INTERSECTION + "Right", both.getDescription());
		assertEquals(new HashSet(Arrays.asList(b)), both.getDataItems());
		assertEquals(1, both.getFilteredCount());
		assertEquals(new HashSet(Arrays.asList(a)), leftArea.getDataItems());

		// A second split by the same ellipse leaves the intersection as it was, neither emptied
		// nor narrowed.
		both.split(right);
		assertFalse(both.isEmpty());
		assertEquals(1, both.getFilteredCount());
	}
}
