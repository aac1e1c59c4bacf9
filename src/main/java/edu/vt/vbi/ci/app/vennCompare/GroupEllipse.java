package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.nongraphic.data.GroupI;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashSet;

/**
 *  This class provides data storage and management for an expanded representation of a group.
 */
class GroupEllipse
    extends Ellipse2D.Double

  {

    /**
     * Half the side of the square hit boxes at each edge midpoint. A point counts only if it is
     * strictly less than 5 units from the midpoint on both axes.
     */
    static final int RESIZE_HOTSPOT_BOX_WIDTH = 5;

    /**
     * The resize modes use distinct bits, though getResizeMode returns only one of them at a time.
     */
    static final int W_RESIZE = 8;

    static final int S_RESIZE = 2;

    static final int N_RESIZE = 1;

    static final int E_RESIZE = 4;

    static final int NO_RESIZE = 0;

    /**
     *  The client group that this oval represents.
     */
    private GroupI group;

    /**
     *  The data of the group.  This is a Collection of DataItemIs.
     */
    private Collection dataItems;

    /**
     *  The name of the group.
     */
    private String groupName;

    /**
     *  The short name of the group, used as the label.
     */
    private String shortGroupName;

    /**
     *  Contains the x,y displacement of the label.
     *
     */
    private Point2D.Double labelVector = null;

    private Line2D.Double labelLine = null;

    /**
     *  An internal variable for keeping track of the x position of the text label.
     */
    private int oldDrawX;

    /**
     *  An internal variable for keeping track of the y position of the text label.
     */
    private int oldDrawY;

    /**
     *  Last recorded font height at the time the label position was recorded.
     */
    private int fontHeight;

    /**
     *  Last recorded character string width at the time the label position was recorded.
     */
    private int stringWidth;

    /**
     *  Last recorded character string used to label the group at the time the label position was
     *  recorded.
     */
    private String name = "";

    /**
     *  Create a group ellipse
     *
     *@param  g       Group referenced by this ellipse.
     *@param  x       An x coordinate for the ellipse before it is resized and pasted into place.
     *@param  y       A y coordinate for the ellipse before it is resized and pasted into place.
     *@param  w       The width of the ellipse before it is resized and pasted into place.
     *@param  h       The height of the ellipse before it is resized and pasted into place.
     */
    GroupEllipse(GroupI g, double x, double y, double w, double h)
      {
        // The data items are copied, so later changes to the group are not seen until updateGroup.
        super(x, y, w, h);
        group = g;
        groupName = g.getGroupName();
        shortGroupName = g.getSName();
        dataItems = new HashSet<>(g.getDataItems());
      }


    /**
     * Null-safe equality: two nulls match, but a null and a string do not.
     */
    private boolean doStringsMatch(String first, String second)
      {
        boolean result = first == second;
        if (!result && first != null)
          {
            result = first.equals(second);
          }
        return(result);
      }


    /**
     * Matches on name, short name and item count only. Two groups with those equal but different
     * items still match.
     */
    public boolean checkGroupMatch(GroupI toCheck)
      {
        boolean result = doStringsMatch(groupName, toCheck.getGroupName());
        if (result)
          {
            result = doStringsMatch(shortGroupName, toCheck.getSName());
            if (result)
              {
                result = dataItems.size() == toCheck.getDataItems().size();
              }
          }
        return(result);
      }


    /**
     *  Accessor for the group name.
     *
     *@return    return value.
     */
    String getName()
      {
        return groupName;
      }

    String getShortName()
      {
        return shortGroupName;
      }

    /**
     *  If this group ellipse represents the given group, return true.
     *
     *@param  toTest  GroupI for comparison to the client group that is represented by this
     *      object.
     *@return         True if this instance represents the group, otherwise false.
     */
    boolean doesGroupMatch(GroupI toTest)
      {
// We only care about whether we've got the same object.
        if (toTest == group)
          {
            return true;
          }
        return false;
      }

    /**
     *  If this object gets edits from the client group, this is needed to reflect those
     *  edits.
     */
    void updateGroup()
      {
// Refresh the data in this object to match the client.
        dataItems = new HashSet<>(group.getDataItems());
        groupName = group.getGroupName();
        shortGroupName = group.getSName();
      }

    /**
     *  Accessor for this group's data items.
     *
     *@return    Collection whose members are the DataItemIs belonging to this group.
     */
    Collection getDataItems()
      {
        return dataItems;
      }

    public double getCenterX()
      {
        double r = x + width / 2D;
        return r;
      }

    public double getCenterY()
      {
        double r = y + height / 2D;
        return r;
      }

    /**
     * Moves the top or bottom edge to edgeAt while keeping the center, so the opposite edge
     * mirrors it. Example: center y 100 and edgeAt 130 give height 60 and y 70. Height never drops
     * below 1.
     */
    public void setVerticalEdge(double edgeAt)
      {
        double centerY = getCenterY();
        height = Math.max(1D, 2D * Math.abs(edgeAt - centerY));
        y = centerY - 0.5D * height;
      }

    /**
     * Same as setVerticalEdge, for the left or right edge.
     */
    public void setHorizontalEdge(double edgeAt)
      {
        double centerX = getCenterX();
        width = Math.max(1D, 2D * Math.abs(edgeAt - centerX));
        x = centerX - 0.5D * width;
      }

    /**
     * Example for an ellipse at 0,0 with width 100 and height 50: (50,2) gives N_RESIZE, (50,48)
     * S_RESIZE, (2,25) W_RESIZE and (98,25) E_RESIZE. When x is near the horizontal center, only
     * top and bottom are tested, so those win on small ellipses.
     */
    int getResizeMode(double xCoord, double yCoord)
      {
        int r = NO_RESIZE;
        double halfWidth = width / 2D;
        double halfHeight = height / 2D;
        double xCheck = xCoord - halfWidth - x;
        double yCheck = yCoord - y;
// Use small boxes around the middle of each edge as hotspots.

// Check for the top edge, centered horizontally.
        if (xCheck < RESIZE_HOTSPOT_BOX_WIDTH && xCheck > -RESIZE_HOTSPOT_BOX_WIDTH)
          {
            if (yCheck < RESIZE_HOTSPOT_BOX_WIDTH && yCheck > -RESIZE_HOTSPOT_BOX_WIDTH)
              {
                r = N_RESIZE;
              } else if (yCheck - height < RESIZE_HOTSPOT_BOX_WIDTH && yCheck - height > -RESIZE_HOTSPOT_BOX_WIDTH)
              {
// This check is for the bottom edge.
                r = S_RESIZE;
              }
          } else
          {
// Check the left and right edges, centered vertically.
            yCheck = yCoord - halfHeight - y;
            xCheck = xCoord - x;
            if (yCheck < RESIZE_HOTSPOT_BOX_WIDTH && yCheck > -RESIZE_HOTSPOT_BOX_WIDTH)
              {
                if (xCheck < RESIZE_HOTSPOT_BOX_WIDTH && xCheck > -RESIZE_HOTSPOT_BOX_WIDTH)
                  {
                    r = W_RESIZE;
                  } else if (xCheck - width < RESIZE_HOTSPOT_BOX_WIDTH && xCheck - width > -RESIZE_HOTSPOT_BOX_WIDTH)
                  {
// This check is for the right edge.
                    r = E_RESIZE;
                  }
              }
          }
        return r;
      }

    /**
     *  Compute and extend, if necessary, the bounding box of our group ellipse at this instant.
     *
     *@param  bounder  This may include coordinates other than our bounds when we exit.
     */
    void addBounds(double[] bounder)
      {
        GCArea.addBounds(getMinX(), getMinY(), getMaxX(), getMaxY(), bounder);
      }

    /**
     *  Readjust coordinates describing the group ellipse.
     *
     *@param  adjuster  Rectangle2D describing how to fix up the coordinates.
     */
    void transform(Rectangle2D.Double adjuster)
      {
        // Only the frame is adjusted. labelVector is an offset from the center and is left
        // unchanged.
        setFrameFromDiagonal(GCArea.adjustPoint(adjuster, getMinX(), getMinY()), GCArea.adjustPoint(adjuster, getMaxX(), getMaxY()));
      }

    void drawLabeledEllipse(int fontHeight, FontMetrics fontMetrics, Graphics2D g)
      {
// Draw the ellipse.
        g.draw(this);
// Get the current label.
        String newName = getShortName();
// Protect ourselves from a null group name that may come from a group that hasn't been created properly.
        if (newName == null)
          {
            newName = "";
          }
// Default this to false, only used for labels.
        boolean changed = false;
// Check for name change, too.
        if (!newName.equals(name))
          {
            name = newName;
            changed = true;
          }
// Check for font size change.  This affects the labeling math.
        changed |= (this.fontHeight != fontHeight);
// Save font info.  Do this only after checking for font changes.
        this.fontHeight = fontHeight;
        stringWidth = fontMetrics.stringWidth(name);
        int x;
        int y;
// Label is in the same place as the parent ellipse.
        if (labelVector == null)
          {
            x = (int) getCenterX();
            y = (int) getCenterY();
// The text is precisely centered on the oval.
            x -= stringWidth / 2;
            // y is the text baseline, so adding half the font height roughly centers the text
            // vertically. Example: center (100, 50), stringWidth 40 and fontHeight 12 draw at (80,
            // 56).
            y += fontHeight / 2;
          } 
	    else
          {
// Label is in a user positioned place different from the oval and the default.
            x = (int) (getCenterX() + labelVector.x);
            y = (int) (getCenterY() + labelVector.y);
// The text is precisely centered on its drawing position.
            x -= stringWidth / 2;
            y += fontHeight / 2;
// Check to see if the label has been moved by the user recently.  This means the node's location changed at least in
// relation to the label.
            changed |= (x != oldDrawX);
            changed |= (y != oldDrawY);
// Update the label attachment line to represent its new position, if necessary.
            if (changed)
              {
                // computeHomeLine reads oldDrawX and oldDrawY, so they take the new position first.
                oldDrawX = x;
                oldDrawY = y;
                computeHomeLine();
              }
// Draw the line if it still says there should be one.
            if (labelLine != null)
              {
                g.draw(labelLine);
              }
          }
        // isInLabel and computeHomeLine depend on these last drawn positions.
        oldDrawX = x;
        oldDrawY = y;
        g.drawString(name, x, y);
      }

    /**
     *  Compute the line from the center of the oval to the edge of the node's label.
     *
     */
    private void computeHomeLine()
      {
// Compute the center of the label.
        double textX = oldDrawX + stringWidth * 0.5D;
        double textY = oldDrawY - fontHeight * 0.5D;
        double centerX = getCenterX();
        double centerY = getCenterY();
// Use the distances from the center of the label to the center of the oval to scale the line
// returned.
        double xDelta = centerX - textX;
        double yDelta = centerY - textY;
// Assume we won't have to scale, default the scale factor to 1.
        double xScale = 1.0;
// Only if we will actually have a deltaX do the scale computations.
        if (xDelta != 0D)
          {
            xScale = Math.abs((stringWidth * 0.5D) / xDelta);
          }
        double yScale = 1.0;
        if (yDelta != 0D)
          {
// Get the absolute value intentionally since we only want to find an edge here.
            yScale = Math.abs((fontHeight * 0.5D) / yDelta);
          }
// The smallest scale factor marks where the line leaves the label's bounding box.
        double edgeScale = Math.min(xScale, yScale);
// When the edge is further than the line, no line should show.
        if (edgeScale >= 1.0)
          {
            labelLine = null;
          } 
		  else
          {
// Apply the scaling factor to our deltas so the line starts at the edge of the label.
            xDelta *= edgeScale;
            yDelta *= edgeScale;
            Point2D.Double edgePoint = new Point2D.Double(textX + xDelta, textY + yDelta);
            labelLine = new Line2D.Double(new Point2D.Double(centerX, centerY), edgePoint);
          }
      }

    /**
     *  Test whether the given x,y coordinate is within this oval's label.
     *
     *@param  x  X coordinate for hit test.
     *@param  y  Y coordinate for hit test.
     *@return    True if the coordinates are within the oval's label.
     */
    boolean isInLabel(double x, double y)
      {
// Make the coordinates relative to the label's drawing position.
        x -= oldDrawX;
// Measure y upwards from the text baseline.
        y = oldDrawY - y;
        if (x >= 0D && x < stringWidth && y >= 0D && y <= fontHeight)
          {
            return true;
          }
        return false;
      }

    /**
     *  Drag the label by the given displacement.
     *
     *@param  xDelta  Distance for the move in the x direction.
     *@param  yDelta  Distance for the move in the y direction.
     */
    void moveLabelByDelta(double xDelta, double yDelta)
      {
        if (labelVector == null)
          {
            labelVector = new Point2D.Double(xDelta, yDelta);
          } 
		  else
          {
            labelVector.x += xDelta;
            labelVector.y += yDelta;
          }
// Update the label's attachment line.
        computeHomeLine();
      }
  }
