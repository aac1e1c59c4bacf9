/*
 * Turns tab-separated text lines into a table and shows it beside a group comparison panel in a
 * split pane. The caller sets the group manager first, then the table lines and the group list,
 * then calls display. setTableData builds the table at once and hands it the group manager it has
 * at that moment, so a manager set later never reaches that table. display reads the table, the
 * group list and the manager to build the split pane.
 */
package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.app.graphic.table.SelectionTable;
import edu.vt.vbi.ci.graphic.view.BasicViewPanel;
import edu.vt.vbi.ci.nongraphic.data.GroupI;
import edu.vt.vbi.ci.nongraphic.data.GroupManagerI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VennCompareView extends BasicViewPanel
{	
	private boolean debug = false;
	/**
	 * Raw lines from setTableData; the first is the header and each later line becomes one table
	 * row.
	 */
	private String[] tableData;
	private Object[][] tableDataValues;
	private JTable dataTable;
	private GroupManagerI groupManager;
	/**
	 * Starts empty so display can still build a group panel when setTableGroupData is never
	 * called.
	 */
	private ArrayList groupList = new ArrayList();
	
	private int splitPaneDividerOrientation = JSplitPane.HORIZONTAL_SPLIT;
	private Component leftOrTopComponent;
	private Component rightOrBottomComponent;
	private JSplitPane splitPane;
	
	public VennCompareView()
	{
		
	}
	
	public String getViewType()
	{
		return null;
	}
	
    public void setTableData(String[] tableData)
    {
    	this.tableData = tableData;
    	// Building happens here, not in display, so calling setTableData again replaces the table,
    	// but only a later display shows the new one.
    	createTableFromData();
    }

    public void setTableGroupData(ArrayList groupData)
    {
        if(debug) { 
            System.out.println(">VennCompareView.setTableGroupData()");
            System.out.println("items in VennCompareView groupList "+groupData.size());
        }
        this.groupList = groupData;
    }
    
	public void createTableFromData()
	{
		// The first line is a tab-separated header that fixes the column count. For example, 10
		// lines with 3 headers give 9 rows by 3 columns. Short rows leave null cells. Fields beyond
		// the header's count are dropped.
		String[] columnNames = tableData[0].split("\t");
		
		int numCols = columnNames.length;
		if(debug) System.out.println("number of columns "+numCols);
		int numRows = tableData.length - 1;
		tableDataValues = new Object[numRows][numCols];
		
		for (int i = 0; i < numRows; i++) {
		    String[] fields = tableData[i + 1].split("\t");
		    for(int j = 0; j < fields.length && j < numCols; j++) {
		        tableDataValues[i][j] = fields[j];
		    }
		}
		if(debug) {
			System.out.println("row " + numRows + "col " + numCols + 
					" value is: " + tableDataValues[numRows - 1][numCols - 1]);
		}
		
		// The table takes whatever group manager is set now; null if setGroupManager has not been
		// called yet.
		dataTable = new SelectionTable(tableDataValues, columnNames);
		// With auto-resize off, the fixed widths below hold and the scroll pane scrolls sideways,
		// e.g. 4 columns take 600 pixels.
		dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((SelectionTable)dataTable).setGroupManager(groupManager);
		  // resize columns of dataTable
		
	      TableColumnModel tcm = dataTable.getColumnModel();
	      int columnCount = tcm.getColumnCount();
	      TableColumn[] columns = new TableColumn[columnCount];
	      for (int i = 0; i != columns.length; i++)  
	      {
	          columns[i] = tcm.getColumn(i);
	          int width = 150;
	          columns[i].setPreferredWidth(width);
	      }
	}
	
	public void display()
	{
		setBackground(Color.PINK);
		setLayout(new BorderLayout());
		// left/top component
		JScrollPane tableScrollPane = new JScrollPane(dataTable);
		// right/bottom component
		GroupI[] groupListArray = new GroupI[groupList.size()];
		// Every element of groupList must be a GroupI, or this cast fails.
		groupListArray = (GroupI[])groupList.toArray(groupListArray);		
		MainGroupComparePanel groupPanel = new MainGroupComparePanel(groupListArray, getGroupManager());
		groupPanel.setFont(this.getFont());
		if (debug) System.out.println("VennCompareView.display() font: "+this.getFont());
		
		// set up panel
		leftOrTopComponent  = tableScrollPane;
		rightOrBottomComponent = groupPanel;
		splitPane = new JSplitPane(splitPaneDividerOrientation, leftOrTopComponent, 
				rightOrBottomComponent);
		splitPane.setOneTouchExpandable(true);
		// Gives the table 200 pixels on the left at first; the one-touch arrows can collapse
		// either side.
		splitPane.setDividerLocation(200);
		
		add(splitPane, BorderLayout.CENTER);
	}

	public void update(){}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	GroupManagerI getGroupManager()
	{
		return groupManager;
	}

	/**
	 * Must come before setTableData, since the table copies this reference when it is built.
	 */
	void setGroupManager(GroupManagerI groupManager)
	{
		if(debug) System.out.println("VennCompareView.setGroupManager()");
		this.groupManager = groupManager;
	}
	
}
