package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.nongraphic.data.DataItemI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A derived class of java.awt.Area that adds the associated label information.
 */
class GCArea extends Area implements Comparable {
    /**
     * Layout of a bounder array: [minX, minY, maxX, maxY]. BOUNDING_ROOM is its length.
     */
    public final static int MIN_X_AT = 0;    // Indices into the bounder array
    public final static int MIN_Y_AT = 1;
    public final static int MAX_X_AT = 2;
    public final static int MAX_Y_AT = 3;
    public final static int BOUNDING_ROOM = 4;
    static final String SET_INTERSECTION = " \u2229 ";
    static final String SET_SUBTRACTION = " - ";
    protected boolean highlight;
    protected boolean highlightChange;
    protected boolean invisible;
    protected boolean invisibleChange;
    protected boolean showNumber;
    protected Point2D.Double
            labelPoint = null;     // Lower-left anchor of the number label text
    protected Point2D.Double numberPoint;    // Location of the number
    protected Line2D.Double numberLine = null;    // From label edge to number position
    private int fontHeight;    // Height of number label
    private int labelWidth;    // Width of number label
    private String numberLabel = "0";
    private int number = 0;    // Count of (filtered) data items
    private String description;
    protected Collection intersectingEllipses = null;
    protected Collection subtractedEllipses = null;
    protected Collection dataItems;    // The data items for the associated ellipses
    /**
     * Sum of the hash codes of the intersecting ellipses only. Subtractions never change it, so
     * equals, compareTo and hashCode treat areas with the same intersecting set as the same.
     */
    private int hashCode;    // Each ellipse contributes hashCode for unique ID, correct every time combination changes
    protected Color fullHighlight;    // Colors for shading
    protected Color fullNormal;    // Colors for shading
    /**
     * Must be sorted ascending, since it is searched with Arrays.binarySearch.
     */
    private String[] filter = null;    // Null when not set

    /**
     * Base constructor that builds on the parent with labels and support colors.
     */
    GCArea(GroupEllipse ge, Color fullHighlight, Color fullNormal) {
        super(ge);
        this.fullHighlight = fullHighlight;
        this.fullNormal = fullNormal;
        intersectingEllipses = new HashSet();
        intersectingEllipses.add(ge);
        subtractedEllipses = new HashSet();
        description = ge.getName();    // Label for a one ellipse region is its name
        // A copy, so retainAll and removeAll here never change the ellipse's own item collection.
        dataItems = new HashSet(ge.getDataItems());
        setNumberLabel();
        hashCode = ge.hashCode();
    }

    /**
     * Base constructor that just starts a new GCArea that is an exact copy of the starting ellipse.
     */
    GCArea(GroupEllipse ge) {
        super(ge);
        intersectingEllipses = new HashSet();
        intersectingEllipses.add(ge);
        subtractedEllipses = new HashSet();
        hashCode = ge.hashCode();
    }

    /**
     * Copy constructor for fast duplication.
     */
    GCArea(GCArea gcArea) {
        super(gcArea);
        // Areas that are not yet set up are copied without label data; showNumber, points and
        // highlight flags are never copied and start cleared.
        if (gcArea.description != null) {    // Label data only exists once set up
            fullHighlight = gcArea.fullHighlight;
            fullNormal = gcArea.fullNormal;
            dataItems = new HashSet(gcArea.getDataItems());
            numberLabel = gcArea.getNumberLabel();
            description = gcArea.description;
            number = gcArea.number;
            filter = gcArea.filter;
        }
        hashCode = gcArea.hashCode();
        // New sets, so intersect or subtract on the copy never alters the source; split depends on
        // this.
        intersectingEllipses = new HashSet(gcArea.intersectingEllipses);
        subtractedEllipses = new HashSet(gcArea.subtractedEllipses);
    }

    /**
     * Expands the bounder array to contain the number and label points.
     */
    void addBounds(double[] bounder) {
        // The points exist only after setNumberPoint, which also sets showNumber, so the flag
        // guards against null points.
        if (showNumber) {
            addBounds(numberPoint.x, numberPoint.y, numberPoint.x, numberPoint.y, bounder);
            addBounds(labelPoint.x, labelPoint.y, labelPoint.x, labelPoint.y, bounder);
        }
    }

    /**
     * Each slot only widens and never shrinks, so several areas can accumulate into one bounder.
     */
    static void addBounds(double minX, double minY, double maxX, double maxY, double[] bounder) {
        bounder[MIN_X_AT] = Math.min(minX, bounder[MIN_X_AT]);
        bounder[MIN_Y_AT] = Math.min(minY, bounder[MIN_Y_AT]);
        bounder[MAX_X_AT] = Math.max(maxX, bounder[MAX_X_AT]);
        bounder[MAX_Y_AT] = Math.max(maxY, bounder[MAX_Y_AT]);
    }

    /**
     * Rebuilds the data items from the intersecting ellipses minus the subtracted ones.
     */
    void setDataItems() {
        dataItems = null;
        Iterator it = intersectingEllipses.iterator();
        GroupEllipse nextEllipse;
        while (it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            // Items are the intersection of all intersecting ellipses minus any subtracted ones.
            // Example: {a,b,c} ∩ {b,c,d} = {b,c}; subtracting an ellipse holding {c} leaves {b}.
            if (dataItems == null) {    // Start from the first ellipse
                dataItems = new HashSet(nextEllipse.getDataItems());
            }
            else {
                dataItems.retainAll(nextEllipse.getDataItems());
            }
        }
        // With no intersecting ellipses the result is an empty set rather than null.
        if (dataItems == null) {
            dataItems = new HashSet();
        }
        it = subtractedEllipses.iterator();
        while (it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            dataItems.removeAll(nextEllipse.getDataItems());
        }
    }

    /**
     * Returns the native data item list for the region.
     *
     * @return     an unfiltered native data item list.
     */
    Collection getDataItems() {
        return dataItems;
    }

    /**
     * Flags the highlight state of this area.
     *
     * @return     true if highlighted.
     */
    boolean getHighlight() {
        return highlight;
    }

    /**
     * Flags if the area is visible.
     *
     * @return     true if invisible.
     */
    boolean getInvisible() {
        return invisible;
    }

    /**
     * Turn on or off number display.
     *
     * @param  state  true turns on display.
     */
    void setShowNumber(boolean state) {
        showNumber = state;
    }

    /**
     * Returns the description for this area.
     *
     * @return     a label with member ellipses connected with intersection and minus signs.
     */
    String getDescription() {
        return description;
    }

    /**
     * Returns the current number label
     *
     * @return     the number label when being displayed
     */
    String getNumberLabel() {
        return numberLabel;
    }

    /**
     * Checks if the region has a number assigned that is being displayed
     *
     * @return     true if displaying.
     */
    boolean getShowNumber() {
        return showNumber;
    }

    /**
     * Get the anchor point for the number label.
     *
     * @return     the anchor point in model coordinates.
     */
    Point2D.Double getNumberPoint() {
        return numberPoint;
    }

    /**
     * Sets or clears the highlight flag.
     *
     * @param  hl  true if highlighting.
     * @return     true if state change detected.
     */
    boolean setHighlight(boolean hl) {
        // XOR is true only when the value actually flips. The change flag accumulates until
        // haveHighlightAdd, haveHighlightDrop or clearHighlight consumes it, so on-then-off still
        // leaves a pending drop.
        boolean r = hl ^ highlight;
        highlight = hl;
        highlightChange |= r;
        return r;
    }

    /**
     * Turn off the highlighting and change flags for this area.
     *
     * @return     true if region was highlighted
     */
    boolean clearHighlight() {
        // Clearing the change flag afterwards leaves no pending add or drop.
        boolean r = setHighlight(false);    // Returns true if region was highlighted
        highlightChange = false;
        return r;
    }

    /**
     * Tests and clears a pending change that turned the highlight on.
     *
     * @return     true if the highlight was turned on since the last check
     */
    boolean haveHighlightAdd() {
        boolean r = false;
        if (highlight && highlightChange) {
            r = true;
            highlightChange = false;
        }
        return r;
    }

    /**
     * Tests and clears a pending change that turned the highlight off.
     */
    boolean haveHighlightDrop() {
        boolean r = false;
        if (!highlight && highlightChange) {
            r = true;
            highlightChange = false;
        }
        return r;
    }

    /**
     * Tests and clears a pending change that turned the invisible flag on.
     *
     * @return     true if state change detected.
     */
    boolean haveInvisibleAdd() {
        boolean r = false;
        if (invisible && invisibleChange) {
            r = true;
            invisibleChange = false;
        }
        return r;
    }

    /**
     * Sets or clears the invisible flag.
     *
     * @param  iv  true if setting.
     * @return     true if state change detected.
     */
    boolean setInvisible(boolean iv) {
        boolean r = iv ^ invisible;
        invisible = iv;
        invisibleChange |= r;
        return r;
    }

    /**
     * Turn off the invisible and change flags for this area.
     *
     * @return     true if region was invisible
     */
    boolean clearInvisible() {
        boolean r = setInvisible(false);    // Returns true if region was invisible
        invisibleChange = false;
        return r;
    }

    /**
     * Creates the intersection of this area and the parameter ellipse.
     *
     * @param  groupEllipse  the ellipse to intersect with.
     * @return               true if the ellipse was new and the resulting area is not empty.
     */
    boolean intersect(GroupEllipse groupEllipse) {
        // An ellipse already intersected is a no-op returning false, so its hash code is never
        // added twice.
        boolean r = false;
        if (!intersectingEllipses.contains(groupEllipse)) {
            super.intersect(new Area(groupEllipse));
            // The result reflects the remaining geometry, not whether any data items remain.
            r = !super.isEmpty();
            intersectingEllipses.add(groupEllipse);
            hashCode += groupEllipse.hashCode();
            if (description != null) {    // Label data only exists once set up
                // Appending would place the new intersection after a minus term, so the label is
                // rebuilt with all intersections before subtractions.
                if (subtractedEllipses.size() <= 0) {
                    description = description + SET_INTERSECTION + groupEllipse.getName();
                }
                else {
                    resetDescription();
                }
                dataItems.retainAll(groupEllipse.getDataItems());
                setNumberLabel();
            }
        }
        return r;
    }

    /**
     * Set the two appropriate colors for this label and rebuild the label data from the ellipses.
     *
     * @param  fullHighlight  color used with highlighted plot
     * @param  fullNormal     color used with normal plot
     */
    void setSupport(Color fullHighlight, Color fullNormal) {
        this.fullHighlight = fullHighlight;
        this.fullNormal = fullNormal;
        Iterator it = intersectingEllipses.iterator();
        // Needs at least one intersecting ellipse, or next() throws. Both constructors add one,
        // and nothing shown removes it.
        GroupEllipse nextEllipse = (GroupEllipse) it.next();
        dataItems = new HashSet(nextEllipse.getDataItems());
        description = nextEllipse.getName();
        // Rebuilt from scratch and matches the running sum that intersect maintains.
        hashCode = nextEllipse.hashCode();
        while (it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            dataItems.retainAll(nextEllipse.getDataItems());
            description = description + SET_INTERSECTION + nextEllipse.getName();
            hashCode += nextEllipse.hashCode();
        }
        it = subtractedEllipses.iterator();
        while (it.hasNext()) {
            nextEllipse = (GroupEllipse) it.next();
            dataItems.removeAll(nextEllipse.getDataItems());
            description = description + SET_SUBTRACTION + nextEllipse.getName();
        }
        setNumberLabel();
    }

    /**
     * Builds the difference of this area with the parameter ellipse.
     *
     * @param  groupEllipse  the ellipse to subtract.
     */
    void subtract(GroupEllipse groupEllipse) {
        // A repeated ellipse is ignored. Subtracting never changes hashCode.
        if (!subtractedEllipses.contains(groupEllipse)) {
            super.subtract(new Area(groupEllipse));
            subtractedEllipses.add(groupEllipse);
            if (description != null) {    // Label data only exists once set up
                description = description + SET_SUBTRACTION + groupEllipse.getName();
                dataItems.removeAll(groupEllipse.getDataItems());
                setNumberLabel();
            }
        }
    }

    /**
     * Intersects a copy of the current area with the parameter ellipse and, if that is not empty, subtracts the
     * ellipse from this area.
     *
     * @param  splitter  the ellipse to split with.
     * @return           the intersected copy.
     */
    GCArea split(GroupEllipse splitter) {
        // Example: this holds A; splitting by B returns A ∩ B and leaves this as A - B. If the
        // overlap is empty, or B was already intersected, this is left unchanged.
        GCArea result = new GCArea(this);
        if (result.intersect(splitter)) {
            subtract(splitter);
        }
        return result;
    }

    /**
     * Resets the description to match existing member ellipses, intersection and minus signs.
     */
    void resetDescription() {
        Iterator it = intersectingEllipses.iterator();
        // The first name gets no operator; every later name is preceded by its operator.
        description = ((GroupEllipse) it.next()).getName()
                + addSetCombineNames(SET_INTERSECTION, it)
                + addSetCombineNames(SET_SUBTRACTION, subtractedEllipses.iterator());
    }

    /**
     * Joins the remaining ellipse names, each preceded by the operation.
     */
    private String addSetCombineNames(String operation, Iterator it) {
        String result = "";
        while (it.hasNext()) {
            result = result + operation + ((GroupEllipse) it.next()).getName();
        }
        return result;
    }

    /**
     * Sets the number node, sets text anchor point on the bottom edge to center the number label. Calculates the line
     * between the two if needed.
     */
    void setNumberPoint(double x, double y, FontMetrics fontMetrics) {
        numberPoint = new Point2D.Double(x, y);
        // Once the label has a leader line, it stays where it was moved and only the number point
        // changes. Otherwise it is centered on the point, with labelPoint as the left baseline
        // corner. Example: number at (100,50), width 20, height 12 gives a label at (90,56).
        if (!showNumber || numberLine == null) {    // Center the label unless it was moved away from the number
            fontHeight = fontMetrics.getHeight();
            labelWidth = fontMetrics.stringWidth(numberLabel);
            labelPoint = new Point2D.Double(numberPoint.x - 0.5 * labelWidth, numberPoint.y + 0.5 * fontHeight);
        }
        computeNumberLine();
        showNumber = true;    // Number is displayed
    }

    /**
     * Needs labelPoint to exist, so setNumberPoint must have run first.
     */
    void moveLabelByDelta(double xDelta, double yDelta) {
        labelPoint.x += xDelta;
        labelPoint.y += yDelta;
        computeNumberLine();
    }

    /**
     * Returns if the requested world coordinates are in the number label rectangle.
     *
     * @param   x  world coordinate.
     * @param   y  world coordinate.
     * @return     true if x,y in the number label.
     */
    boolean isInLabel(double x, double y) {
        boolean result = showNumber;
        if (result) {
            // The label box runs from labelPoint.x across labelWidth, and from the baseline at
            // labelPoint.y upward by fontHeight.
            x -= labelPoint.x;
            result = x >= 0 && x <= labelWidth;
            if (result) {
                y = labelPoint.y - y;
                result = y >= 0 && y <= fontHeight;
            }
        }
        return result;
    }

    /**
     * Build a point at center of label, subtract the numberPoint to find the vector offset, scale this so end fits at
     * edge of box allowing for label width and finally add to center point to find end of line. Choose the smallest
     * scale to move only on a single edge
     */
    private void computeNumberLine() {
        // Center of the label box, half a font height above the baseline.
        double centerX = labelPoint.x + 0.5 * labelWidth;
        double centerY = labelPoint.y - 0.5 * fontHeight;
        double xDelta = numberPoint.x - centerX;
        double yDelta = numberPoint.y - centerY;
        double xScale = 1.0;
        if (xDelta != 0.0) {
            // Each scale shrinks the offset to reach one edge of the box; the smaller one is the
            // edge hit first. Example: a 20x12 label centered at (0,0) and a number at (30,0) give
            // xScale 1/3 and yScale 1, so the line runs from (30,0) to (10,0).
            xScale = Math.abs(0.5 * labelWidth / xDelta);
        }
        double yScale = 1.0;
        if (yDelta != 0.0) {
            yScale = Math.abs(0.5 * fontHeight / yDelta);
        }
        double edgeScale = Math.min(xScale, yScale);
        // A number inside the box, or at its center, gives both scales of at least 1.
        if (edgeScale >= 1.0) {    // No line inside the label
            numberLine = null;
        }
        else {    // Scale to find point on edge and build the line
            xDelta *= edgeScale;
            yDelta *= edgeScale;
            Point2D.Double edgePoint = new Point2D.Double(centerX + xDelta, centerY + yDelta);
            numberLine = new Line2D.Double(numberPoint, edgePoint);
        }
    }

    /**
     * Drops a subtracted ellipse from this area when the given empty area shows that subtraction is redundant.
     */
    void checkForSubDrop(GCArea empty) {
        if (empty.isEmpty()) {    // Only needed for empty regions
            // The empty region may add at most one intersecting ellipse beyond this area's set and
            // must have fewer subtractions.
            if (empty.intersectingEllipses.size() <= 1 + intersectingEllipses.size()) {
                if (empty.subtractedEllipses.size() < subtractedEllipses.size()) {
                    Object ellipseX = null;
                    boolean dropEllipseX = true;
                    Object nextSub;
                    Iterator it = empty.intersectingEllipses.iterator();
                    // Looks for the single intersecting ellipse of the empty region that this area
                    // lacks. A second missing one stops the search.
                    while (dropEllipseX && it.hasNext()) {
                        nextSub = it.next();
                        if (!intersectingEllipses.contains(nextSub)) {
                            if (ellipseX == null) {    // First missing element
                                ellipseX = nextSub;
                            }
                            else {    // Too many missing
                                dropEllipseX = false;
                            }
                        }
                    }
                    // A null ellipseX means the empty region's intersecting set lies within this
                    // one, so nothing is dropped.
                    if (dropEllipseX && ellipseX != null) {    // Make sure drop is in the subtractedEllipses
                        if (subtractedEllipses.contains(ellipseX)) {
                            // Every subtraction of the empty region must also be a subtraction
                            // here.
                            it = empty.subtractedEllipses.iterator();
                            while (dropEllipseX && it.hasNext()) {
                                nextSub = it.next();
                                if (!subtractedEllipses.contains(nextSub)) {
                                    dropEllipseX = false;
                                }
                            }
                            if (dropEllipseX) {
                                // This area's ellipses plus ellipseX, minus the shared
                                // subtractions, are empty, so subtracting ellipseX removes nothing
                                // and only the list entry goes.
                                subtractedEllipses.remove(ellipseX);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean equals(Object o) {
        // Equality uses only the summed hash code, matching hashCode().
        return this == o || hashCode == o.hashCode();
    }

    public int compareTo(Object o) {
        // Orders by summed hash code; getSortArray relies on this for drawing order.
        return Integer.compare(hashCode, o.hashCode());
    }

    public int hashCode() {
        return hashCode;
    }

    /**
     * Builds a text string to show the combination being display, ands together the positives and any minuses.
     *
     * @return    String the text string listing the combination.
     */
    public String toString() {
        Iterator it = intersectingEllipses.iterator();
        String result = ((GroupEllipse) it.next()).getName();
        while (it.hasNext()) {
            result = result + " & " + ((GroupEllipse) it.next()).getName();
        }
        it = subtractedEllipses.iterator();
        while (it.hasNext()) {
            result = result + " - " + ((GroupEllipse) it.next()).getName();
        }
        return result;
    }

    /**
     * This computes the color to shade the area with by blending the empty and full colors by the ratio of level to
     * topCount. The mix is done in an RGB color space.
     *
     * @param   level      the count in this area.
     * @param   topCount   the count giving the full color.
     * @param   emptyColor the color for an empty area
     * @param   fullColor  the color for a full area
     * @return             the color of the filled region.
     */
    static Color getShadeColor(int level, int topCount, Color emptyColor, Color fullColor) {
        // A topCount of zero or less returns fullColor unchanged. Level must stay within
        // 0..topCount, or the blended components can leave 0..255, which Color rejects. Example:
        // level 5 of 10, blending white and (0,0,255), gives (127,127,255).
        if (topCount > 0) {    // Otherwise has no effect
            double topWeight = level;
            topWeight /= topCount;    // Weight of full, empty is the rest
            double emptyWeight = 1.0 - topWeight;
            int red = (int) (emptyWeight * emptyColor.getRed() + topWeight * fullColor.getRed());
            int green = (int) (emptyWeight * emptyColor.getGreen() + topWeight * fullColor.getGreen());
            int blue = (int) (emptyWeight * emptyColor.getBlue() + topWeight * fullColor.getBlue());
            fullColor = new Color(red, green, blue);    // And now the default
        }
        return fullColor;
    }

    /**
     * Shade this area with a color blended by its count relative to maxInArea.
     */
    void shadeArea(int maxInArea, Color emptyHighlight, Color emptyNormal, Graphics2D g) {
        // maxInArea is the count that gets the full color.
        if (getHighlight()) {
            g.setColor(getShadeColor(number, maxInArea, emptyHighlight, fullHighlight));
        }
        else {
            g.setColor(getShadeColor(number, maxInArea, emptyNormal, fullNormal));
        }
        g.fill(this);
    }

    /**
     * Draw the number label for this area, with a line to the number point if the label was moved away.
     */
    void drawAreaNumber(Graphics2D g) {
        if (showNumber) {
            if (numberLine != null) {    // Line to location anchor point
                g.draw(numberLine);
            }
            g.drawString(numberLabel, (int) labelPoint.x, (int) labelPoint.y);
        }
    }

    /**
     * Sets the fields from the model area for highlight, and for the label if the model's number point lies inside
     * this area.
     */
    void copySettings(GCArea model) {
        // Highlight and invisible state are always copied. The label moves over only when the
        // model's number point lies inside this area's geometry.
        highlight = model.highlight;
        highlightChange = model.highlightChange;
        invisible = model.invisible;
        invisibleChange = model.invisibleChange;
        if (model.showNumber && contains(model.numberPoint)) {
            showNumber = true;
            // The point objects are shared, not copied, so moving one label moves the other. Both
            // lines are then recomputed from the shared points.
            numberPoint = model.numberPoint;
            labelPoint = model.labelPoint;
            fontHeight = model.fontHeight;
            labelWidth = model.labelWidth;
            computeNumberLine();
            model.computeNumberLine();
        }
    }

    /**
     * Adjust the number and label points after the parent has transformed the ellipses.
     */
    void transform(Rectangle2D.Double adjuster) {
        if (showNumber) {
            numberPoint = adjustPoint(adjuster, numberPoint);
            labelPoint = adjustPoint(adjuster, labelPoint);
        }
    }

    /**
     * When there is no filter this counts all data items. Otherwise it counts the items whose datum is a String found
     * in the filter.
     */
    private void setNumberLabel() {
        // Under a filter, items that are not DataItemI, or whose datum is not a String, are never
        // counted.
        if (filter != null) {
            number = 0;
            Iterator it = dataItems.iterator();
            Object checker;
            while (it.hasNext()) {
                checker = it.next();
                if (checker instanceof DataItemI) {
                    checker = ((DataItemI) checker).getDatum();
                    if (checker instanceof String) {
                        if (Arrays.binarySearch(filter, (String) checker) >= 0) {
                            number++;
                        }
                    }
                }
            }
        }
        else {
            number = dataItems.size();
        }
        numberLabel = Integer.toString(number);
    }

    /**
     * Sets the filter and recounts the data items. The filter is searched with a binary search, so it must be sorted.
     *
     * @param  newFilter  the new String filter to use.
     */
    void setFilter(String[] newFilter) {
        filter = newFilter;
        setNumberLabel();    // Based on the newly established filter
    }

    /**
     * Returns the current count. Reflects current filter if one is active.
     */
    int getFilteredCount() {
        return number;
    }

    /**
     * Returns an array of sorted GCAreas for drawing. Cannot be done on area as TreeSet leaves out copies with the same
     * hashcode.
     */
    static GCArea[] getSortArray(Collection areas) {
        // Arrays.sort is stable for objects, so areas with equal hash codes keep their collection
        // order.
        int count = areas.size();
        GCArea[] result = new GCArea[count];
        Iterator it = areas.iterator();
        GCArea nextArea;
        for (int i = 0; i < count; i++) {
            nextArea = (GCArea) it.next();
            result[i] = nextArea;
        }
        Arrays.sort(result);
        return result;
    }

    /**
     * Returns the transform adjuster rectangle needed to adjust data coordinates from oldSize to newSize.
     */
    static Rectangle2D.Double getResizeAdjuster(double[] bounder, Dimension oldSize, Dimension newSize) {
        // Returns (xIndent, yIndent, scale, scale): width holds the scale and x, y hold pixel
        // offsets.
        double xIndent = 0;
        double yIndent = 0;
        double xRatio = newSize.width;
        xRatio /= oldSize.width;
        double yRatio = newSize.height;
        yRatio /= oldSize.height;
        // Equal ratios fall through to indents of 0 with the shared ratio.
        if (xRatio != yRatio) {    // Unchanged aspect ratio needs no margin adjustment
            // The smallest of the left, top, right and bottom margins is kept on every side.
            double marginMin = Math.min(bounder[MIN_X_AT], bounder[MIN_Y_AT]);
            double rightMargin = oldSize.width - bounder[MAX_X_AT];
            double baseMargin = oldSize.height - bounder[MAX_Y_AT];
            marginMin = Math.min(marginMin, rightMargin);
            marginMin = Math.min(marginMin, baseMargin);
            double oldChop;
            if (xRatio < yRatio) {
                // Spare margin beyond marginMin on left and right that may be cropped. Example:
                // width 100, minX 30, maxX 80, marginMin 10 gives oldChop 20 + 10 = 30.
                oldChop = (bounder[MIN_X_AT] - marginMin) + (rightMargin - marginMin);
                if (0 < oldChop || xRatio < 1) {
                    xRatio = newSize.width;
                    xRatio /= oldSize.width - oldChop;
                    xRatio = Math.min(xRatio, yRatio);
                    xIndent = 0.5 * (xRatio * oldSize.width - newSize.width);
                    xIndent /= xRatio;    // Convert back into data coordinates
                    // The crop is split evenly unless one side has too little spare margin. That
                    // side then keeps marginMin and the other side takes the rest.
                    if (bounder[MIN_X_AT] - marginMin < xIndent) {
                        xIndent = bounder[MIN_X_AT] - marginMin;
                    }
                    else if (rightMargin - marginMin < xIndent) {
                        xIndent *= 2;
                        xIndent = xIndent - (rightMargin - marginMin);
                    }
                    // Converts the data-unit indent into a negative pixel offset.
                    xIndent *= -xRatio;
                }
                // Both axes share one scale; the other axis is centered.
                yRatio = xRatio;
                yIndent = 0.5 * (newSize.height - xRatio * oldSize.height);
            }
            else {
                oldChop = (bounder[MIN_Y_AT] - marginMin) + (baseMargin - marginMin);
                if (0 < oldChop || yRatio < 1) {
                    yRatio = newSize.height;
                    yRatio /= oldSize.height - oldChop;
                    yRatio = Math.min(xRatio, yRatio);
                    yIndent = 0.5 * (yRatio * oldSize.height - newSize.height);
                    yIndent /= yRatio;    // Convert back into data coordinates
                    if (bounder[MIN_Y_AT] - marginMin < yIndent) {
                        yIndent = bounder[MIN_Y_AT] - marginMin;
                    }
                    else if (baseMargin - marginMin < yIndent) {
                        yIndent *= 2;
                        yIndent = yIndent - (baseMargin - marginMin);
                    }
                    yIndent *= -yRatio;
                }
                xRatio = yRatio;
                xIndent = 0.5 * (newSize.width - yRatio * oldSize.width);
            }
        }
        return new Rectangle2D.Double(xIndent, yIndent, xRatio, yRatio);
    }

    /**
     * Scales uniformly so the old size fits in newSize and centers the result.
     */
    static Rectangle2D.Double getResizeAdjuster(Dimension oldSize, Dimension newSize) {
        double xRatio = newSize.width;
        xRatio /= oldSize.width;
        double yRatio = newSize.height;
        yRatio /= oldSize.height;
        // Example: 100x100 to 200x100 gives ratios 2 and 1, so scale 1 and xIndent 0.5 * (200 -
        // 100) = 50.
        if (xRatio < yRatio) {
            yRatio = xRatio;
        }
        else {
            xRatio = yRatio;
        }
        double xIndent = 0.5 * (newSize.width - xRatio * oldSize.width);    // Transform so center is centered
        double yIndent = 0.5 * (newSize.height - yRatio * oldSize.height);
        return new Rectangle2D.Double(xIndent, yIndent, xRatio, yRatio);
    }

    /**
     * Apply the transform adjuster to a location point, used for the number label.
     */
    static Point2D.Double adjustPoint(Rectangle2D.Double adjuster, double x, double y) {
        // Both getResizeAdjuster overloads make width equal height, so width alone scales both
        // axes.
        return new Point2D.Double(adjuster.x + adjuster.width * x, adjuster.y + adjuster.width * y);
    }

    /**
     * Apply the transform adjuster to a location point, used for the number label.
     */
    static Point2D.Double adjustPoint(Rectangle2D.Double adjuster, Point2D.Double toAdjust) {
        return new Point2D.Double(adjuster.x + adjuster.width * toAdjust.x, adjuster.y + adjuster.width * toAdjust.y);
    }
}
