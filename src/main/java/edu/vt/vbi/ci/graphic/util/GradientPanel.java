/*
 * Paints a two-color linear gradient over the whole panel, left to right or top to bottom, and can
 * show a tooltip with an integer interpolated from the mouse position. The start point stays at
 * the origin, while the end point is reset to the current width or height on each paint, so the
 * gradient follows resizing. Tooltips stay off until addIntegerToolTip sets the prefix and
 * registers the panel with the tooltip manager.
 */
package edu.vt.vbi.ci.graphic.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class GradientPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private boolean horizontal;
	private Color zeroColor;
	private Color endColor;
	
	private Point2D zeroAt = new Point2D.Float();
	private Point2D endAt = new Point2D.Float();
	
	private int zeroValue = 0;
	private int endValue = 0;
	
	/**
	 * Stays null until addIntegerToolTip runs, and getToolTipText treats null as tooltips off.
	 */
	private String prefix = null;
	private String suffix = null;
	
	public GradientPanel(boolean horizontal, Color zeroColor, Color endColor) {
		this.horizontal = horizontal;
		this.zeroColor = zeroColor;
		this.endColor = endColor;
		
		zeroAt.setLocation(0, 0);
	}
	
	
	public void setIntegerRange(int zeroSet, int endSet) {
		this.zeroValue = zeroSet;
		this.endValue = endSet;
	}
	
	public void addIntegerToolTip(String prefix, String suffix, int zeroValue, int endValue) {
		// A null prefix or suffix becomes empty, so the text never shows "null" and a non-null
		// prefix still marks tooltips as on.
		if(prefix == null) {
			this.prefix = "";
		}
		else {
			this.prefix = prefix;
		}
		
		if(suffix == null) {
			this.suffix = "";
		}
		else {
			this.suffix = suffix;			
		}
		
		this.zeroValue = zeroValue;
		this.endValue = endValue;
		
		ToolTipManager manager = ToolTipManager.sharedInstance();
		// Without this registration getToolTipText(MouseEvent) is never asked for text.
		manager.registerComponent(this);
	}
	
	protected void paintComponent(Graphics g) {
		if(g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			int w = getWidth();
			int h = getHeight();
			
			if(horizontal) {
				endAt.setLocation(w, 0);
			}
			else {
				endAt.setLocation(0, h);
			}
			
			GradientPaint painter = new GradientPaint(zeroAt, zeroColor, endAt, endColor);
			
			g2.setPaint(painter);
			g2.fillRect(0, 0, w, h);
		}
	}
	
	
	public String getToolTipText(MouseEvent e) {
		String result = null;
		
		if(prefix != null) {
			Point at = e.getPoint();
			double place = 0.0;
			
			if(horizontal) {
				place = at.getX() / getWidth();
			}
			else {
				place = at.getY() / getHeight(); 
			}
			
			// Linear interpolation between the range ends, for example width 200, mouse x 50 and
			// range 10 to 110 give place 0.25 and 10*0.75 + 110*0.25 = 35.
			place = ((1.0 - place) * zeroValue) + (place * endValue);
			// Adding 0.5 before truncating rounds to the nearest integer for non-negative values,
			// so 34.6 becomes 35.
			int level = (int) (place + 0.5);
			
			result = prefix + level + suffix;
		}
		
		
		return(result);
	}

}
