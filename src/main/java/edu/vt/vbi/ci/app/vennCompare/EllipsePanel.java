package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.graphic.cursor.CursorManager;
import edu.vt.vbi.ci.nongraphic.data.GroupI;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Provides a frame for maneuvering ellipses and holding areas for the Venn group compare view.
 */

class EllipsePanel extends JPanel implements MouseListener, MouseMotionListener {

    private static final long serialVersionUID = 1L;

    boolean debug = false;

    private MainGroupComparePanel parent;

    private FontMetrics fontMetrics;

    /** Holds multiple data management areas. These areas are disjointed areas between ellipses or exclusive (to only one of the ellipses) areas. */
    private Collection areas;

    /** Holds areas which are no longer useful as areas. However, they may once again be useful. */
    private Collection defunctAreas;
    /**
     * Used as the top of the shading scale and passed to the parent when it changes.
     */
    private int maxInArea = 0; //The maximum (filtered) count of data items in any area.

    /** Holds group circles/ellipses. */
    private Collection groupEllipses = null;
    private Collection activeEllipses = null; //Holds ellipses selected for drag.

    private GCArea lastMoveArea = null; //The last area mouse was over during mouse moved.
    private GCArea activeArea = null; //Active area for drag.
    private GCLabel activeLabel = null; //Active text label for drag.
    private GCLabel activeLabelLine = null; //Active text label line for drag.
    private GroupEllipse activeCenter = null; //Ellipse with text label bar being dragged.

    /**
     * Initial reference size used for scaling until the first resize is handled.
     */
    private Dimension oldSize = new Dimension(10, 10);

    //Responses to mouse events.
    private boolean inDrag = false;
    private static final int DRAG_INACTIVE = 0; //Don't move anything.
    private static final int DRAG_HORIZONTAL = 1; //Resize ellipse horizontally (x axis).
    private static final int DRAG_VERTICAL = 2; //Resize ellipse vertically (y axis).
    private static final int DRAG_NUMBER = 3; //Move a text number.
    private static final int DRAG_LABEL = 4; //Move a text label.
    private static final int DRAG_LABEL_LINE = 5; //Move a text label line.
    private static final int DRAG_ELLIPSE_GROUP = 6; //Move one or more ellipses at once.
    private static final int DRAG_CENTER_LABEL  = 7; //Drag the center label bar of an ellipse.
    boolean dragActive = false;
    private int dragMode = DRAG_INACTIVE;  //Set on mouse down.

    //Mouse clicks are interpreted based on current action mode when clicks occur.
    static final int HIGHLIGHT_CLICKER = 0; //Mouse clicks toggle highlight inside an area.
    static final int NUMBER_CLICKER = 1; //Mouse clicks set number labels.
    static final int LABEL_CLICKER = 2; //Mouse clicks set text labels.
    static final int DESTROY_CLICKER = 3; //Mouse clicks remove labels.
    static final int PNG_CLICKER = 4; //Mouse clicks get clip rectangle for png image.
    private int clickMode = HIGHLIGHT_CLICKER;

    private double mouseX, mouseY; //last mouse position.
    private ArrayList labels; //Free text labels.
    /**
     * Set as a side effect of getResizeCursor and used by the resize drag modes.
     */
    private transient GroupEllipse resizeEllipse; //Allow resize of one ellipse.

    //Cursors for various parts of the display.
    private Cursor resizeNSCursor, resizeEWCursor, moveCursor,
                   highlightCursor, numberCursor, labelCursor,
                   defaultCursor, destroyCursor, pngCursor;
    private Cursor lastCursor = null;

    private String selectButtonImageFileName = "edu/vt/vbi/ci/graphic/cursor/select.png"; //for a gesture clicker.
    private String numberLabelButtonFileName = "edu/vt/vbi/ci/graphic/cursor/count.png"; //for a number label text cursor.
    private String textLabelButtonFileName = "edu/vt/vbi/ci/graphic/cursor/label.png"; //for a text label cursor.
    private String destroyButtonFileName = "edu/vt/vbi/ci/graphic/cursor/erase_8bit.png"; //for a destroyer of labels cursor.

    private Color fullHighlight;
    private Color fullNormal;
    private Color emptyHighlight;
    private Color emptyNormal;

    /** Constructor sets areas, ellipses, and sets up mouse and component listeners. */
    EllipsePanel(MainGroupComparePanel parent, Color fullHighlight, Color fullNormal, Color emptyHighlight, Color emptyNormal) {

        this.fullHighlight = fullHighlight;
        this.fullNormal = fullNormal;
        this.emptyHighlight = emptyHighlight;
        this.emptyNormal = emptyNormal;

        this.parent = parent;

        //Set collections.
        groupEllipses = new HashSet();
        areas = new HashSet();
        activeEllipses = new HashSet();

        //Set Up Mouse and Component Listening
        setMinimumSize(new Dimension(50, 50));

        //Respond to resizes by moving circles and areas correctly.
        addComponentListener(new ComponentAdapter() {
            /** Resize circles and labels once the actual component size exists. */
            public void componentResized(ComponentEvent e) {
                // Sizes are only known after layout, so ellipses are created or scaled from here.
                if (debug) System.out.println("EllipsePanel ComponentListener.componentResized(): " + getSize());
                respondToResize();
            }
        });

        addMouseListener(this);
        addMouseMotionListener(this);

        //Setup for the labels.
        labels = new ArrayList();

        initCursors();

        setBackground(Color.WHITE);
    }

    /** Set how mouse clicks are interpreted. */
    void setClickMode(int newMode) {
        clickMode = newMode;
    }

    /** Creates cursors for various modes. */
    private void initCursors() {
        defaultCursor = CursorManager.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        moveCursor = CursorManager.getPredefinedCursor(Cursor.MOVE_CURSOR);
        resizeNSCursor = CursorManager.getPredefinedCursor(CursorManager.NS_RESIZE_CURSOR);
        resizeEWCursor = CursorManager.getPredefinedCursor(CursorManager.EW_RESIZE_CURSOR);
        destroyCursor = CursorManager.getPredefinedCursor(CursorManager.ERASE_CURSOR);
        highlightCursor = CursorManager.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        numberCursor = CursorManager.getPredefinedCursor(CursorManager.NUMBER_CURSOR);
        labelCursor = CursorManager.getPredefinedCursor(Cursor.TEXT_CURSOR);
        pngCursor = CursorManager.getPredefinedCursor(CursorManager.BROWSE_CURSOR);
    }

    BufferedImage getSelectImage() {
        BufferedImage r = null;
        // A missing resource gives a null stream, which ImageIO.read rejects with an exception, so
        // any failure falls back to the cursor's own image. The stream is closed either way.
        try (InputStream ins = Thread.currentThread().getContextClassLoader().getResourceAsStream(selectButtonImageFileName)) {
            r = ImageIO.read(ins);
        } catch (Exception e) {
        	if (debug) e.printStackTrace();
        	r = CursorManager.getCursorImage(highlightCursor);
        }
        return r;
    }

    BufferedImage getNumberImage() {
        BufferedImage r;
        try (InputStream ins = Thread.currentThread().getContextClassLoader().getResourceAsStream(numberLabelButtonFileName)) {
            r = ImageIO.read(ins);
        } catch (Exception e) {
            r = CursorManager.getCursorImage(numberCursor);
        }
        return r;
    }

    BufferedImage getLabelImage() {
        BufferedImage r;
        try (InputStream ins = Thread.currentThread().getContextClassLoader().getResourceAsStream(textLabelButtonFileName)) {
            r = ImageIO.read(ins);
        }  catch (Exception e) {
            r = CursorManager.getCursorImage(labelCursor);
        }
        return r;
    }

    BufferedImage getDestroyImage() {
        BufferedImage r;
        try (InputStream ins = Thread.currentThread().getContextClassLoader().getResourceAsStream(destroyButtonFileName)) {
            r = ImageIO.read(ins);
        }  catch (Exception e) {
            r = CursorManager.getCursorImage(destroyCursor);
        }
        return r;
    }

    BufferedImage getPngImage() {
        return CursorManager.getCursorImage(pngCursor);
    }

    /** Expose areas iterator. */
    Iterator getAreasIterator() {
        return areas.iterator();
    }

    /** Offer iterator for drawing ellipses and getting statistics. */
    Iterator getEllipsesIterator() {
        return groupEllipses.iterator();
    }

    /** Expose the collection of ellipses representing the groups. */
    Collection getEllipses() {
        return groupEllipses;
    }

    /** Remove the passed GroupEllipse. */
    void removeEllipse(GroupEllipse toDrop) {
        groupEllipses.remove(toDrop);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Only Graphics2D contexts are drawn, because drawing needs shape rendering and hints.
        if (g instanceof Graphics2D) {
            drawPanel((Graphics2D) g);
        }
    }

    /** Holds Venn panel drawing code. */
    private void drawPanel(Graphics2D g) {
        //Set up for drawing.
        g.setFont(getFont());

        //Set background.
        Color backgroundColor = getBackground();
        g.setBackground(backgroundColor);

        //Set rendering hints.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);

        // Cached for checkForNumberSet, so it stays null until the first paint.
        fontMetrics = g.getFontMetrics();
        int fontHeight = fontMetrics.getHeight();

        //First, shade areas.
        Iterator it = areas.iterator();
        GCArea nextArea;
        while (it.hasNext()) {
            nextArea = (GCArea) it.next();
            nextArea.shadeArea(maxInArea, emptyHighlight, emptyNormal, g);
        }

        //Draw Circles (Group Ellipses).
        g.setColor(Color.black);
        it = groupEllipses.iterator();
        GroupEllipse next;
        while (it.hasNext()) {
            next = (GroupEllipse) it.next();
            next.drawLabeledEllipse(fontHeight, fontMetrics, g);
        }

        //Write number labels.
        it = areas.iterator();
        while (it.hasNext()) {
            nextArea = (GCArea) it.next();
            nextArea.drawAreaNumber(g);
        }

        //Write any text labels.
        it = labels.iterator();
        GCLabel nextLabel;
        while (it.hasNext()) {
            nextLabel = (GCLabel) it.next();
            nextLabel.drawLabel(fontHeight, fontMetrics, g);
        }

        //Label last area moved over.
        if (lastMoveArea != null) {
            g.setColor(Color.white);
            g.draw(lastMoveArea);
            g.setColor(Color.red);
            g.draw(lastMoveArea);
        }
    }

    /** Extend the bounds with the bounds of every ellipse. */
    private void addEllipseBounds(double[] bounder) {
        Iterator it = groupEllipses.iterator();
        GroupEllipse next;
        while (it.hasNext()) {
            next = (GroupEllipse) it.next();
            next.addBounds(bounder);
        }
    }

    /** Extend the bounds with the bounds of every number and text label. */
    private void addLabelBounds(double[] bounder) {
        Iterator it = areas.iterator();
        GCArea next;
        while (it.hasNext()) {
            next = (GCArea) it.next();
            next.addBounds(bounder);
        }
        it = labels.iterator();
        GCLabel nextLabel;
        while (it.hasNext()) {
            nextLabel = (GCLabel) it.next();
            nextLabel.addBounds(bounder);
        }
    }

    /** Updates label positions and ellipse sizes.  Group circles are created if they do not exist. */
    void respondToResize() {

        GroupI[] groups = parent.getGroups();
        Dimension newSize = getSize();
        // Existing ellipses are scaled only when their count matches the group count; otherwise
        // they are placed from scratch. Areas are rebuilt last because they are cut from the
        // ellipses' current shapes.
        if (newSize.height > 0 && newSize.width > 0) {
            if (groups.length == groupEllipses.size()) {
                //Reset size of group ellipses based on size change.
                double[] bounder = new double[4];
                // bounder starts as {old width, old height, 0, 0}. Ellipses, then area and text
                // labels, are added to it before the adjuster is computed.
                bounder[0] = oldSize.width;
                bounder[1] = oldSize.height;

                //Include the ellipses in the bounds.
                addEllipseBounds(bounder);

                //Include the labels in the bounds.
                addLabelBounds(bounder);

                Rectangle2D.Double adjuster = GCArea.getResizeAdjuster(bounder, oldSize, newSize);

                resizeEllipses(adjuster);
                repositionLabels(adjuster);
            } else {
                //Create initial circles (ellipses).
                placeInitialGroupCircles(newSize, groups);
            }

            // Store the size only after the transform, so that the next resize scales from this
            // one.
            oldSize = newSize;
            setAllGroupAreas();
        }
    }

    /** Create drawing areas for each logical combination of GroupEllipses.
        Save the old areas and add them to the new as required. */
    private void setAllGroupAreas() {

    	if (debug) System.out.println(">EllipsePanel.setAllGroupAreas() " + Thread.currentThread().getName());
    	GroupEllipse[] ellipseList = new GroupEllipse[groupEllipses.size()];
        groupEllipses.toArray(ellipseList);

        Collection newAreas = new HashSet();
        // Areas are built incrementally, starting with the whole first ellipse. Each later ellipse
        // splits every existing area and adds its own remaining part. This throws if there are no
        // ellipses.
        GroupEllipse nextEllipse = ellipseList[0];
        newAreas.add(new GCArea(nextEllipse));

        for (int i = 1; i < ellipseList.length; i++) {
            nextEllipse = ellipseList[i];
            GCArea newSingle = new GCArea(nextEllipse);
            // An earlier ellipse is subtracted only when this ellipse both reaches outside it and
            // overlaps it. If this ellipse lies wholly inside an earlier one, the subtraction is
            // skipped rather than emptying the area. The loop stops once nothing is left.
            for (int j = 0; j < i && !newSingle.isEmpty(); j++) {
                //Expose the exclusion areas, bounded by two groups.
                GCArea testSingle = new GCArea(nextEllipse);
                testSingle.subtract(ellipseList[j]);
                if (!testSingle.isEmpty()) {
                    //Check again that there is an intersection.
                    testSingle = new GCArea(nextEllipse);
                    testSingle.intersect(ellipseList[j]);
                    if (!testSingle.isEmpty()) {
                        newSingle.subtract(ellipseList[j]);
                    }
                }
            }

            Collection checkDrops = new HashSet();

            if (!newSingle.isEmpty()) {
                checkDrops.add(newSingle);
            }
            Collection justKeep = new HashSet();
            Collection empties = new HashSet();
            Iterator areaCheck = newAreas.iterator();
            while (areaCheck.hasNext()) {
                GCArea nextArea = (GCArea) areaCheck.next();
                // split leaves one piece in nextArea and returns the other. Only non-empty pieces
                // go on to the new set; empty ones are collected in empties.
                GCArea inside = nextArea.split(nextEllipse);
                if (nextArea.isEmpty()) {
                    empties.add(nextArea);
                    justKeep.add(inside);
                } else {
                    if (inside.isEmpty()) {
                        justKeep.add(nextArea);
                        empties.add(inside);
                    } else {
                        checkDrops.add(nextArea);
                        checkDrops.add(inside);
                    }
                }
            }
            newAreas = new HashSet(justKeep);
            newAreas.addAll(checkDrops);

        }

        //Set colors to ellipse colors.
        Iterator it = newAreas.iterator();
        while (it.hasNext()) {
            ((GCArea) it.next()).setSupport(fullHighlight, fullNormal);
        }

    	//Set highlights from any old duplicate area settings.
    	GCArea[] oldList = GCArea.getSortArray(areas);
    	GCArea[] newList = GCArea.getSortArray(newAreas);
    	int oldAt = 0;
    	int newAt = 0;
    	while (oldAt < oldList.length && newAt < newList.length) {
    	    GCArea oldCheck = oldList[oldAt];
    	    GCArea newCheck = newList[newAt];
    	    int oldMinusNew = oldCheck.compareTo(newCheck);
    	    if (oldMinusNew > 0) {
    	        newAt++;
    	    } else if (oldMinusNew < 0) {
    	        oldAt++;
    	    } else {
    	        newCheck.copySettings(oldCheck);
    	        newAt++;
    	        oldAt++;
    	    }
    	}
        areas = newAreas;
        setMaxInAreas();
        if (debug) System.out.println("<EllipsePanel.setAllGroupAreas() " + Thread.currentThread().getName());
    }

    /** GCArea objects may hold data identified with other GCArea objects.
        If any of these in toCheck are empty, they will drop data rather than only erase the label.
        Data drops should still be contained by one of the other GCArea objects.
        Call to this Method adjusts the dropped data. */
    private void adjustForEmpties(Collection empties, Collection toCheck) {
        GCArea nextEmpty;
        Iterator it = empties.iterator();
        while (it.hasNext()) {
            nextEmpty = (GCArea) it.next();
            Iterator toAdjust = toCheck.iterator();
            while (toAdjust.hasNext())
                ((GCArea) toAdjust.next()).checkForSubDrop(nextEmpty);
        }
    }

    private void listAreas(Collection toSee) {
        Iterator look = toSee.iterator();
        int size;
        GCArea check;
        Object getNext;
        int count = 1;
        while (look.hasNext()) {
            getNext = look.next();
            if (getNext instanceof GCArea) {
            check = (GCArea) getNext;
            size = 0;
            if (check.getDataItems() != null) {
                size = check.getDataItems().size();
            }
            if (debug) System.out.println(count + ") " + check + " {" + size + "}");
        } else if (getNext instanceof GroupEllipse) {
                if (debug) System.out.println("Ellipse");
            } else if (getNext == null) {
                if (debug) System.out.println(getNext);
            }
            count++;
        }
    }

    /** Find and set the maximum count of data items for all areas in the the EllipsePanel. */
    void setMaxInAreas() {
        // Starts at 0, so with no areas the maximum is 0.
        int newMax = 0;
        Iterator it = areas.iterator();
        while (it.hasNext()) {
            newMax = Math.max(newMax, ((GCArea) it.next()).getFilteredCount());
        }
        // The parent range is pushed only when the maximum changes. The number-remove state is
        // refreshed every time.
        if (newMax != maxInArea ) {
            maxInArea = newMax;
            parent.setRangeTop(maxInArea);
        }
        updateNumberRemove();
    }

    /** Resize ellipses based on the adjuster. */
    private void resizeEllipses(Rectangle2D.Double adjuster) {
        Iterator it = groupEllipses.iterator();
        GroupEllipse next;
        while (it.hasNext()) {
            next = (GroupEllipse) it.next();
            next.transform(adjuster);
        }
    }

    /** Resize labels based on the adjuster. */
    private void repositionLabels(Rectangle2D.Double adjuster) {
        Iterator it = areas.iterator();
        GCArea next;
        while (it.hasNext()) {
            next = (GCArea) it.next();
            next.transform(adjuster);
        }
        it = labels.iterator();
        GCLabel nextLabel;
        while (it.hasNext()) {
            nextLabel = (GCLabel) it.next();
            nextLabel.transform(adjuster);
        }

    }

    /** Place circles for the initial representation. */
    private void placeInitialGroupCircles(Dimension size, GroupI[] groups) {

        //Calculate the circle locations and appropriate scaling based on number of circles.
        if (debug) System.out.println("EllipsePanel.placeInitialGroupCircles() size: " + size);

        //Calculate angle disperson of circles around center.
        int groupCount = groups.length;
        // Centers sit on a unit circle, spaced 2π/n apart after the doubling below. They start
        // half a step before straight down, which keeps the layout symmetric about the vertical
        // axis. Example n = 3: angles 7π/6, π/2 and -π/6. For n = 2 the angles are π and 0, side
        // by side. For n = 1 the angle is π/2.
        double angleStep = Math.PI / groupCount;

        //Offset 3pi/2 radians for starting angle.
        double startAngle = 3.0 * Math.PI / 2.0 - angleStep;
        angleStep += angleStep; //move in groups of two angles.

        // A radius of 1.35 on a unit-circle layout makes neighbouring circles overlap, since
        // centers are at most 2 units apart.
        double circleRadius = 1.35; //Base size for a circle path or circle. One radius on each side.

        //Initialize bounds. Each circle center is initally at a radius from (0,0).
        double[] xSets = new double[groupCount];
        double[] ySets = new double[groupCount];
        xSets[0] = Math.cos(startAngle);
        double xMin = xSets[0] - circleRadius, xMax = xSets[0] + circleRadius;
        ySets[0] = Math.sin(startAngle);
        double yMin = ySets[0] - circleRadius, yMax = ySets[0] + circleRadius;

        for (int i = 1; i < groupCount; i++) {
            startAngle -= angleStep;
            xSets[i] = Math.cos(startAngle);
            xMin = Math.min(xMin, xSets[i] - circleRadius); xMax = Math.max(xMax, xSets[i] + circleRadius);
            ySets[i] = Math.sin(startAngle);
            yMin = Math.min(yMin, ySets[i] - circleRadius); yMax = Math.max(yMax, ySets[i] + circleRadius);
        }

        //Check if new calculated positions and size fit.
        //Note that EllipsePanel draws with origin left top, cartesian coordinate origin left bottom.
        int currentHeight = size.height, currentWidth = size.width;

        // Scale so the bounding box of all circles fits within (size - 1) on each axis, but never
        // so large that a circle's diameter exceeds one third of the width. Example: width 600,
        // height 400, two groups: centers at x = -1 and 1, box 4.7 by 2.7 units, xScale = 599 /
        // 4.7 ≈ 127.4, yScale = 399 / 2.7 ≈ 147.8, cap = 600 / 8.1 ≈ 74.1, so scale ≈ 74.1 and the
        // radius becomes about 100 pixels.
        double xScale = (currentWidth - 1) / (xMax - xMin);
        double yScale = (currentHeight - 1) / (yMax - yMin);
        double scale = Math.min(xScale, yScale);
        scale = Math.min(scale, currentWidth / (6.0 * circleRadius));
        circleRadius *= scale;

        if (debug) System.out.println("EllipsePanel.placeInitialCircles() circleRadius: " + circleRadius);
        double diameter = 2 * circleRadius;
        // These offsets center the box in the panel. The y offset adds the box midpoint rather
        // than subtracting it because y is flipped below. In the example xAdd = 300, yAdd = 200,
        // so the centers land at about (226, 200) and (374, 200).
        double xAdd = (currentWidth - scale * (xMin + xMax)) * 0.5;
        double yAdd = (currentHeight + scale * (yMin + yMax)) * 0.5;

        groupEllipses.clear();

        //Create circles.
        GroupEllipse nextAdd = null;

        for (int i = 0; i < groupCount; i++) {
            xSets[i] = xAdd + scale * xSets[i];
            // Screen y grows downward, so the unit-circle y is subtracted to keep the cartesian
            // layout upright.
            ySets[i] = yAdd - scale * ySets[i];
            nextAdd = new GroupEllipse(groups[i], xSets[i] - circleRadius, ySets[i] - circleRadius, diameter, diameter);
            groupEllipses.add(nextAdd);
        }

    }

    /** Returns true only if groups array has the same groups as in groupEllipses. */
    boolean checkEllipseAgreement(GroupI[] groups) {
        // Each group must match one of the ellipses, whatever the set's iteration order, stopping
        // at the first group without a match. A count difference fails at once.
        boolean result = groups.length == groupEllipses.size();

        if (result) {
        GroupEllipse[] toCheck = new GroupEllipse[groups.length];
        groupEllipses.toArray(toCheck);
        int i = 0;
        while (result && i < groups.length) {
            result = false;
            for (int j = 0; !result && j < toCheck.length; j++) {
                result = toCheck[j].checkGroupMatch(groups[i]);
            }
            i++;
        }
        }

        return result;
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseMoved(MouseEvent me) {
        boolean needRepaint = false;
        // Hover tracking is suspended during a drag, so the drag keeps its cursor and mouseX and
        // mouseY stay under mouseDragged's control.
        if (!inDrag) {
        	Point mousePoint = me.getPoint();
        	mouseX = mousePoint.getX();
        	mouseY = mousePoint.getY();

        	Cursor newCursor = moveCursor;

        	// Cursor priority: number and text labels give the move cursor, or the destroy cursor
        	// in destroy mode. Center labels and label lines give the move cursor. Ellipse edges
        	// give a resize cursor. Otherwise the cursor follows the click mode.
        	if (getNumberArea(mouseX, mouseY) != null || getLabel(mouseX, mouseY) != null) {
        	    if (clickMode == DESTROY_CLICKER) newCursor = destroyCursor;
        	} else if (getCenterLabel(mouseX, mouseY) != null || getLineLabel(mouseX, mouseY) != null) {
        	    //Keep the move cursor over center labels and label lines.
        	} else {
                newCursor = getResizeCursor(mousePoint);
                if (newCursor == null) {
        	        //Not near an ellipse edge, so track the area under the mouse.
        	        needRepaint = checkForAreaUpdate(mousePoint);
            		//Get the cursor for the current click mode.
            		newCursor = getMovePositionCursor(mousePoint);
                }
            }
            // Repaint only when the cursor or the hovered area actually changed.
            if (updateCursor(newCursor) || needRepaint) repaint();
        }
    }

    private boolean updateCursor(Cursor newCursor) {
        // Cursors are compared by reference, and setCursor is called only on a change.
        boolean result = newCursor != lastCursor;
        if (result) {
        setCursor(newCursor);
        lastCursor = newCursor;
        }
        return result;
    }

    public void mousePressed(MouseEvent me) {
        Point mousePoint = me.getPoint();
        mouseX = mousePoint.getX();
        mouseY = mousePoint.getY();
    }

    /** Ends a drag. Areas are rebuilt after ellipses were moved or resized. */
    public void mouseReleased(MouseEvent me) {
        boolean needRepaint = false;
        if (inDrag) {
            // Only ellipse moves and resizes change area shapes, so label drags skip the rebuild.
            if (dragMode == DRAG_ELLIPSE_GROUP || dragMode == DRAG_VERTICAL || dragMode == DRAG_HORIZONTAL) {
                setAllGroupAreas();
                needRepaint = true;
            }
        }
        inDrag = false;

        //Recount to avoid artifacts that exist from ellipse resize.
        parent.updateSelections();
        if (checkForAreaUpdate(me.getPoint()) || needRepaint) repaint();
    }

    /** Handle mouse clicks according to the current click mode. */
    public void mouseClicked(MouseEvent me) {
        Point mousePoint = me.getPoint();
        switch (clickMode) {
            case HIGHLIGHT_CLICKER:
                checkForHighlightToggle(mousePoint);
                break;
            case NUMBER_CLICKER:
                checkForNumberSet(mousePoint);
                break;
            case LABEL_CLICKER:
                checkForLabelSet(mousePoint);
                break;
            case DESTROY_CLICKER:
                // A number label under the point takes precedence. A text label is only removed
                // when there is no number label there.
                if (destroyNumberLabel(mousePoint) || destroyTextLabel(mousePoint)) repaint();
                break;
            case PNG_CLICKER:
                parent.prepareForPng();
                break;
            default:
                //Ignore.
        }
    }

    /** Top left is 0,0. Put in a border of 5 so that things can be grabbed at the edge
        even when mouse pointer goes offscreen. Groups may be dragged to new locations.
        Set a variable for dragging after a mouse screen coordinate check. */
    public void mouseDragged(MouseEvent me) {
        Point mousePoint = me.getPoint();
        if (!inDrag) {
            // The drag mode is chosen once, on the first drag event, and stays fixed until the
            // mouse is released.
            dragMode = getDragMode(mousePoint);
            inDrag = true;
        }

        // The pointer is clamped to 5 pixels inside the panel, and the clamped value is what is
        // stored. Dragged items therefore stop at the border and resume from the clamp point when
        // the pointer comes back.
        double newMouseX = Math.max(5.0, mousePoint.getX());
        newMouseX = Math.min(newMouseX, getWidth() - 5);
        double newMouseY = Math.max(5.0, mousePoint.getY());
        newMouseY = Math.min(newMouseY, getHeight() - 5);
        // Deltas are measured from the last stored position. The first drag event measures from
        // the point saved in mousePressed.
        double deltaX = newMouseX - mouseX;
        double deltaY = newMouseY - mouseY;
        switch (dragMode) {
            case DRAG_INACTIVE:
                break;
            case DRAG_HORIZONTAL:
                resizeEllipse.setHorizontalEdge(newMouseX);
                break;
            case DRAG_LABEL:
                activeLabel.moveLabelByDelta(deltaX, deltaY);
                break;
            case DRAG_LABEL_LINE:
                activeLabelLine.moveLineByDelta(deltaX, deltaY);
                break;
            case DRAG_NUMBER:
                activeArea.moveLabelByDelta(deltaX, deltaY);
                break;
            case DRAG_VERTICAL:
                resizeEllipse.setVerticalEdge(newMouseY);
                break;
            case DRAG_ELLIPSE_GROUP:
                Iterator it = activeEllipses.iterator();
                GroupEllipse next;
                while (it.hasNext()) {
                    next = (GroupEllipse) it.next();
                    // Only the ellipse positions move here. The areas are rebuilt once, in
                    // mouseReleased.
                    next.x += deltaX;
                    next.y += deltaY;
                }
                break;
            case DRAG_CENTER_LABEL:
                activeCenter.moveLabelByDelta(deltaX, deltaY);
                break;
            default:
                //Ignore.
        }
        mouseX = newMouseX;
        mouseY = newMouseY;
        repaint();
    }

    /** Determines the drag mode based on where the drag begins. */
    private int getDragMode(Point dragStart) {
        // Targets are tried in a fixed priority: number label, text label, label line, center
        // label, ellipse edge, then the ellipses under the point. Each step sets its own active
        // field, which is only read in the matching drag mode.
        int result = DRAG_NUMBER;
        Cursor dragCursor = moveCursor;
        //Select area for special drag operations according to cursor type.
        double xAt = dragStart.getX();
        double yAt = dragStart.getY();
        activeArea = getNumberArea(xAt, yAt);
        if (activeArea == null) {
            result = DRAG_LABEL;
            activeLabel = getLabel(xAt, yAt);
            if (activeLabel == null) {
            	result = DRAG_LABEL_LINE;
            	activeLabelLine = getLineLabel(xAt, yAt);
            	if (activeLabelLine == null) {
            		result = DRAG_CENTER_LABEL;
            		activeCenter = getCenterLabel(xAt, yAt);
            		if (activeCenter == null) {
                        // getResizeCursor also sets resizeEllipse, which the resize drag modes
                        // rely on. Vertical and horizontal are told apart by comparing against
                        // resizeNSCursor by reference.
                        dragCursor = getResizeCursor(dragStart);
                        if (dragCursor != null) {
                        	if (dragCursor == resizeNSCursor) {
                        		result = DRAG_VERTICAL;
                        	} else {
                        		result = DRAG_HORIZONTAL;
                        	}

                        } else {
                            getEllipsesAtPoint(dragStart);
                            if (activeEllipses.size() > 0) {
                                result = DRAG_ELLIPSE_GROUP;
                            } else {
                            	result = DRAG_INACTIVE;
                            	dragCursor = defaultCursor;
                            }
                        }
            		}
            	}
            }
        }
        if (updateCursor(dragCursor)) repaint();
        return result;
    }

    private void getEllipsesAtPoint(Point at) {
        // Every ellipse containing the press point is selected, so overlapping ellipses move
        // together.
        activeEllipses.clear();
        Iterator it = groupEllipses.iterator();
        GroupEllipse toCheck;
        while(it.hasNext()) {
            toCheck = (GroupEllipse) it.next();
            if (toCheck.contains(at))
                activeEllipses.add(toCheck);
        }
    }

    /** Check if user is toggling highlight in an area. If there is a toggle, repaint. */
    private void checkForHighlightToggle(Point checkAt) {
        GCArea toggleArea = getAreaAtPoint(checkAt);
        if (toggleArea != null) {
            toggleArea.setHighlight(!toggleArea.getHighlight());
            parent.updateSelections();
            repaint();
        }
    }

    /** Check for putting a number label in an area. */
    private void checkForNumberSet(Point toCheck) {
        GCArea toSet = getAreaAtPoint(toCheck);
        if (toSet != null) {
            toSet.setNumberPoint(toCheck.getX(), toCheck.getY(), fontMetrics);
            parent.enableNumberRemove(true);
            repaint();
        }
    }

    /** Get text data to display the typed in data. */
    private void checkForLabelSet(Point toCheck) {
        String labelText = JOptionPane.showInputDialog("Enter Label Text");
        // null means the dialog was cancelled. An empty string still creates a label.
        if (labelText != null) {
            labels.add(new GCLabel(labelText, toCheck.x, toCheck.y));
            parent.enableTextRemove(true);
            repaint();
        }
    }

    /** Remove the text label dropped on. */
    private boolean destroyTextLabel(Point dropAt) {
        GCLabel textDrop = getLabel(dropAt.x, dropAt.y);
        boolean result = textDrop != null;
        if (result) {
            labels.remove(textDrop);
        		// The remove action stays enabled only while labels remain.
        		parent.enableTextRemove(labels.size() > 0);
            }
        return result;
    }

    private boolean destroyNumberLabel(Point dropAt) {
        GCArea numberDrop = getNumberArea(dropAt.getX(), dropAt.getY());
        boolean result = numberDrop != null;
        if (result) {
            numberDrop.setShowNumber(false);
            updateNumberRemove();
        }
        return result;
    }

    private void updateNumberRemove() {
        boolean haveNumbers = false;
        Iterator it = areas.iterator();
        // Stops at the first area that shows a number.
        while (!haveNumbers && it.hasNext()) {
        	haveNumbers = ((GCArea) it.next()).getShowNumber();
        }
        parent.enableNumberRemove(haveNumbers);
    }

    /** Return true if the area under the mouse changed. Update the description string. */
    private boolean checkForAreaUpdate(Point mousePoint) {
        GCArea moveArea = getAreaAtPoint(mousePoint);
        // Areas are compared by reference. The description and repaint change only when the
        // hovered area differs.
        boolean result = moveArea != lastMoveArea;
        if (result) {
            lastMoveArea = moveArea;
            if (moveArea == null) {
                parent.setAreaDescription(" ");
            } else {
				parent.setAreaDescription(moveArea.getDescription() + " {size = " + moveArea.getNumberLabel() + "}");
            }
        }
        return result;
    }

    /** Return the appropriate resize cursor, or null if not near an ellipse edge. */
    private Cursor getResizeCursor(Point mousePoint) {
        Cursor result = null;
        GroupEllipse nextEllipse;
        Iterator it = groupEllipses.iterator();
        double xAt = mousePoint.getX(), yAt = mousePoint.getY();
        while (result == null && it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            // The north and south modes map to the vertical resize cursor, east and west to the
            // horizontal one. The first ellipse that reports one of them wins, and it is
            // remembered as resizeEllipse.
            switch (nextEllipse.getResizeMode(xAt, yAt)) {
                case GroupEllipse.N_RESIZE:
                case GroupEllipse.S_RESIZE:
                    result = resizeNSCursor;
                    resizeEllipse = nextEllipse;
                    break;
                case GroupEllipse.E_RESIZE:
                case GroupEllipse.W_RESIZE:
                    result = resizeEWCursor;
                    resizeEllipse = nextEllipse;
                    break;
            }
        }
        return result;
    }

    /** Return the move cursor or the cursor used for a selected position. */
    private Cursor getMovePositionCursor(Point mousePoint) {
        Cursor result = defaultCursor;
        double mouseX = mousePoint.getX(), mouseY = mousePoint.getY();
        // In label and png modes the cursor is the same everywhere. In the other modes it changes
        // only inside an ellipse.
        switch (clickMode) {
            case HIGHLIGHT_CLICKER:
                if (anyEllipseContains(mouseX, mouseY)) {
                    result = highlightCursor;
                }
                break;
            case NUMBER_CLICKER:
                if (anyEllipseContains(mouseX, mouseY)) {
                    result = numberCursor;
                }
                break;
            case LABEL_CLICKER:
                result = labelCursor;
                break;
            case DESTROY_CLICKER:
                if (anyEllipseContains(mouseX, mouseY)) {
                    result = moveCursor;
                }
                break;
            case PNG_CLICKER:
                result = pngCursor;
                break;
            default:
                //Ignore and leave default cursor.
        }
        return result;
    }

    private boolean anyEllipseContains(double x, double y) {
        boolean found = false;
        GroupEllipse nextEllipse;
        Iterator it = groupEllipses.iterator();
        while (!found && it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            found = nextEllipse.contains(x, y);
        }
        return found;
    }

    /** Get the GCArea representing a given point.
        Uses the ellipses which are at that location to identify or to create the GCArea.
        If coordinates are not in a space where there is a GCArea, the Method returns null. **/
    private GCArea getAreaAtPoint(Point2D p) {
        GCArea result = null;
        Collection intersectors = new HashSet();

        //Hashcode sums values of hashcode of GroupEllipse which contain Point.
        Iterator it = groupEllipses.iterator();
        int code = 0;
        GroupEllipse nextEllipse;
        while (it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            if (nextEllipse.contains(p)) {
                code += nextEllipse.hashCode();
                intersectors.add(nextEllipse);
            }
        }
        if (intersectors.size() > 0) {
            result = getAreaMatch(code);
            // There is no area for this combination yet. Create it as the intersection of the
            // containing ellipses minus every other ellipse, and keep it in areas so later lookups
            // find it.
            if (result == null) {
                result = getArea(code, intersectors);
                areas.add(result);
                it = groupEllipses.iterator();
                while (it.hasNext()) {
                    nextEllipse = (GroupEllipse) it.next();
                    if (!intersectors.contains(nextEllipse)) {
                        result.subtract(nextEllipse);
                    }
                }
            }
        }
        return result;
    }

    /** Get the former GCArea.
        Return null if there is no former GCArea having the code as the hashcode.
        The code does not depend on the order of the ellipses. */
    private GCArea getAreaMatch(int code) {
        GCArea result = null;
        Object next;
        Iterator it = areas.iterator();
        while (it.hasNext() && result == null) {
            next = it.next();
            if (next.hashCode() == code) {
                result = (GCArea) next;
            }
        }
        return result;
    }

    /** Get targeted GCArea. Look for an existing area whose hashcode matches the passed in code.
     *  Otherwise create a new area from the intersection of the intersecting ellipses.
     */
    private GCArea getArea(int code, Collection intersectors) {
        GCArea result = getAreaMatch(code);
        if (result == null && intersectors.size() > 0) {
            //Create the area from the intersecting ellipses.
            Iterator it = intersectors.iterator();
            GroupEllipse ge = (GroupEllipse) it.next();
            result = new GCArea(ge, fullHighlight, fullNormal);
            while (it.hasNext()) {
                ge = (GroupEllipse) it.next();
                result.intersect(ge);
            }
        }
        return result;
    }

    /** Check if coordinates are in text label. */
    private GCLabel getLabel(double x, double y) {
        GCLabel r = null;
        Iterator it = labels.iterator();
        GCLabel nextLabel;
        while (r == null && it.hasNext()) {
            nextLabel = (GCLabel) it.next();
            if (nextLabel.contains(x, y)) r = nextLabel;
        }
        return r;
    }

    /** Check if coordinates are on text label line. */
    private GCLabel getLineLabel(double x, double y) {
        GCLabel r = null;
        Iterator it = labels.iterator();
        GCLabel nextLabel;
        while (r == null && it.hasNext()) {
            nextLabel = (GCLabel) it.next();
            if (nextLabel.lineContains(x, y)) r = nextLabel;
        }
        return r;
    }

    /** Check if coordinates are in number label. */
    private GCArea getNumberArea(double x, double y) {
        GCArea result = null;
        Iterator it = areas.iterator();
        GCArea nextArea;
        while (it.hasNext() && result == null) {
            nextArea = (GCArea) it.next();
            if (nextArea.isInLabel(x, y)) {
                result = nextArea;
            }
        }
        return result;
    }

    /** Check if coordinates are in a center label. */
    private GroupEllipse getCenterLabel(double x, double y) {
        GroupEllipse result = null;
        Iterator it = groupEllipses.iterator();
        GroupEllipse nextEllipse;
        while (it.hasNext() && result == null) {
        	nextEllipse = (GroupEllipse) it.next();
            if (nextEllipse.isInLabel(x, y)) {
                result = nextEllipse;
            }
        }
        return result;
    }

    /** Clear all number labels. */
    void clearNumberLabels() {
        Iterator it = areas.iterator();
        while (it.hasNext()) {
            ((GCArea) it.next()).setShowNumber(false);
        }
        parent.enableNumberRemove(false);
        repaint();
    }

    /** Clear all text labels. */
    void clearTextLabels() {
        labels.clear();
        parent.enableTextRemove(false);
        repaint();
    }

    /** Apply filter for GCArea objects. */
    void applyFilter(String[] filter) {
        // Filtering changes the counts, so the maximum is recomputed afterwards.
        Iterator it = areas.iterator();
        while (it.hasNext()) {
            ((GCArea) it.next()).setFilter(filter);
        }
        setMaxInAreas();
    }

    public int getAreaCount() {
        return areas.size();
    }
}
