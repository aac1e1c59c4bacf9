package edu.vt.vbi.ci.app.vennCompare;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *  This class provides a reusable unit of functionality for supporting labels on larger objects.
 *  It encapsulates the ability to store a label and position it.  This includes supporting a set
 *  of auxiliary data used for hit testing and for calculations that need to include the label's
 *  bounds.
 */
public class GCLabel
  {

    /**
     *  The text for the label.
     */
    private String labelText;

    /**
     *  The x coordinate where the label should start.
     */
    private float x;

    /**
     *  The y coordinate where the label should start.
     */
    private float y;

    /**
     *  When the label is placed so that it's bounds don't intersect the larger object this refers to
     *  the point on the bounds that is closest to the center of the oval.  (This is transient, not
     *  necessary to record.)
     */
    private Point2D.Double lineStartPoint;

    /**
     *  When the label is placed so that it's bounds don't intersect the larger object this refers to
     *  the center of the oval.  (This is transient, not necessary to record.)
     */
    private Point2D.Double lineEndPoint;

    /**
     *  When the label is placed so that it's bounds don't intersect the larger object this defines
     *  the line from the edge of the label's bounds to the center of the oval.  (This is transient,
     *  not necessary to record.)
     */
    private Line2D.Double line;

    /**
     *  This object is used for processing, based on actual label text and font attributes, during
     *  drawing.  This contains the bounds which can either be used for collision detection or are
     *  extended by the actual bounds for collision detection.
     */
    private Rectangle2D.Double bounds;

    /**
     *  This is needed to create a label object.
     *
     *@param  text   Text of the label.
     *@param  x      An x coordinate showing where the label should start.
     *@param  y      A y coordinate showing where the label should start.
     */
    GCLabel(String text, float x, float y)
      {
        labelText = text;
        this.x = x;
        this.y = y;
        // Both ends start at the label's anchor, so before the first draw the line has zero length
        // and the bounds are an empty box at (x, y).
        lineStartPoint = new Point2D.Double(x, y);
        lineEndPoint = new Point2D.Double(x, y);
        // Line2D.Double copies the point coordinates, so later edits to lineStartPoint or
        // lineEndPoint do not reach this line. It is rebuilt wherever the points change.
        line = new Line2D.Double(lineStartPoint, lineEndPoint);
        bounds = new Rectangle2D.Double(x, y, 0, 0);
      }


    float getX()
      {
        return x;
      }

    float getY()
      {
        return y;
      }

    String getLabelText()
      {
        return labelText;
      }

    void addBounds(double[] bounder)
      {
        // Uses the bounds from the last setBoundsUsingGraphics call. Before any draw these are the
        // zero-size box at the starting point.
        GCArea.addBounds(bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY(), bounder);
      }

    void setBoundsUsingGraphics(FontMetrics fm, Graphics2D g)
      {
        // Only the size of the measured string is kept. The box is then placed with its bottom
        // edge at y, starting at x, to match drawString, which puts the baseline at y.
        bounds.setRect(fm.getStringBounds(labelText, g));
        bounds.x = x;
        bounds.y = y - bounds.height;
        // An outcode of 0 means the attachment point lies inside the text box.
        int outcode = bounds.outcode(lineEndPoint);
// When the end point is inside the label's bounds no line is needed.  Otherwise determine where to put the start point and create the line.
        if (outcode == 0)
          {
            line = null;
          } 
		  else
          {
// If the x coordinate is to the left of the bounds.
            if ((outcode & Rectangle2D.OUT_LEFT) == Rectangle2D.OUT_LEFT)
              {
                lineStartPoint.x = bounds.x;
              } else if ((outcode & Rectangle2D.OUT_RIGHT) == Rectangle2D.OUT_RIGHT)
              {
// The x coordinate is to the right of the bounds.
                lineStartPoint.x = bounds.x + bounds.width;
              } else
              {
// The x coordinate is in the middle of the bounds.
                lineStartPoint.x = bounds.x + (bounds.width / 2);
              }
// If the y coordinate is above the bounds.
            if ((outcode & Rectangle2D.OUT_TOP) == Rectangle2D.OUT_TOP)
              {
                lineStartPoint.y = bounds.y;
              } else if ((outcode & Rectangle2D.OUT_BOTTOM) == Rectangle2D.OUT_BOTTOM)
              {
// The y coordinate is below the bounds.
                lineStartPoint.y = bounds.y + bounds.height + 2;
              } else
              {
// The y coordinate is in the middle of the bounds.
                lineStartPoint.y = bounds.y + (bounds.height / 2);
              }
            // Rebuilt because the line holds its own copy of the start and end coordinates.
            line = new Line2D.Double(lineStartPoint, lineEndPoint);
          }
      }


    Shape getLine()
      {
        return line;
      }

    /**
     * Hit test against the bounds from the most recent draw, not against the current x and y.
     */
    boolean contains(double x, double y)
      {
        boolean r = bounds.contains(x, y);
        return r;
      }

    boolean lineContains(double x, double y)
      {
        boolean r = false;
        if (line != null)
          {
// Allow a small tolerance around the line so that it is easier to hit.
            r = line.contains(x, y) || (line.ptSegDist(x, y) < 5);
          }
        return r;
      }

    /**
     * Moves only the text anchor, narrowed to float. Bounds and line stay as last drawn until the
     * next setBoundsUsingGraphics.
     */
    void moveLabelByDelta(double deltaX, double deltaY)
      {
        x = (float) (x + deltaX);
        y = (float) (y + deltaY);
      }

    /**
     *  For a label whose line is defined, move the end point where it is attached to the node.
     *
     *@param  deltaX  Amount to move in the x direction.
     *@param  deltaY  Amount to move in the y direction.
     */
    void moveLineByDelta(double deltaX, double deltaY)
      {
        // Edits the point in place. The current line keeps its old end until
        // setBoundsUsingGraphics or transform rebuilds it.
        lineEndPoint.x += deltaX;
        lineEndPoint.y += deltaY;
      }

    void transform(Rectangle2D.Double adjuster)
      {
// Get a point representing the label.
        Point2D location = GCArea.adjustPoint(adjuster, x, y);
        x = (float) location.getX();
        y = (float) location.getY();
// Fix up the points describing each end of the line.
        lineStartPoint = GCArea.adjustPoint(adjuster, lineStartPoint);
        lineEndPoint = GCArea.adjustPoint(adjuster, lineEndPoint);
        // The line is rebuilt even if it was null. The next draw sets it back to null when the end
        // point falls inside the bounds.
        line = new Line2D.Double(lineStartPoint, lineEndPoint);
// Fix up the detailed bounds.
        bounds.setFrameFromDiagonal(GCArea.adjustPoint(adjuster, bounds.getMinX(), bounds.getMinY()),
                GCArea.adjustPoint(adjuster, bounds.getMaxX(), bounds.getMaxY()));
      }

    void drawLabel(int fontHeight, FontMetrics fontMetrics, Graphics2D g)
      {
// Draw the label.
        g.drawString(labelText, getX(), getY());
        // Bounds and line must be recomputed before the line is drawn, because the line's start
        // depends on the freshly measured text box.
        setBoundsUsingGraphics(fontMetrics, g);
// Draw the line, a connector between the label and the thing being labeled.
        if (line != null)
          {
            g.draw(line);
          }
      }

  }
