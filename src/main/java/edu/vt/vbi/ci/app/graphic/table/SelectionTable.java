package edu.vt.vbi.ci.app.graphic.table;

import edu.vt.vbi.ci.nongraphic.data.DataItemI;
import edu.vt.vbi.ci.nongraphic.data.DataItemProviderI;
import edu.vt.vbi.ci.nongraphic.data.GroupManager;
import edu.vt.vbi.ci.nongraphic.data.GroupManagerI;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;

/**
 * Keeps the table's row selection and the provider's select status in step both ways: provider
 * changes select rows, and row selections are pushed back through the group manager.
 */
public class SelectionTable extends JTable implements ChangeListener {
    private Object[][] data;    // The table data
    private boolean[] highlighted;
    private int dataKeyColumnIndex = 0;    // The column in data that contains the key value
    private DataItemProviderI dataItemProvider;
    private boolean triggeredUpdate = false;
    private GroupManagerI groupManager = GroupManager.getSharedGroupManager();    // The manager for setting select status

    /**
     * Builds a table whose row selection follows the select status of the data items.
     *
     * @param  tableDataValues  the object matrix to build the table from.
     * @param  columnNames      The key column must be first.
     */
    public SelectionTable(Object[][] tableDataValues, String[] columnNames) {
        super(tableDataValues, columnNames);
        data = tableDataValues;
        getSelectionModel().addListSelectionListener(this);

        // The provider must be set before updateHighlights, which reads each row's select status
        // from it.
        dataItemProvider = SharedDataItemProvider.getProviderForSession(null);
        dataItemProvider.addChangeListener(this);
        updateHighlights();
    }

    /**
     * Adds the table to listen for changes to the given data item provider.
     *
     * @param  dip  a data item provider.
     */
    public void setDataItemProvider(DataItemProviderI dip) {
        if (dataItemProvider != null) {
            dataItemProvider.removeChangeListener(this);
        }
        dataItemProvider = dip;
        // dip must not be null, because it is used here without a check.
        dataItemProvider.addChangeListener(this);
        updateHighlights();
    }

    public void stateChanged(ChangeEvent e) {
        // Changes from any other source are ignored, so only the provider currently attached can
        // move the selection.
        if (e.getSource() == dataItemProvider) {
            updateHighlights();
        }
    }

    /**
     * Finds the current highlight state for each row and sets the selected regions accordingly.
     */
    private void updateHighlights() {
        // Because this calls "addSelectionInterval(i, i)" it creates an infinite loop with the listener
        // By setting a flag before these triggered updates we can check on it later
        if (!triggeredUpdate) {
            // The data array is only assigned in the constructor, so in practice this allocates
            // once and is then reused.
            if ((highlighted == null) || (highlighted.length != data.length)) {
                highlighted = new boolean[data.length];
            }
            for (int i = 0; i < highlighted.length; i++) {
                highlighted[i] = (dataItemProvider.getSelectStatus(data[i][dataKeyColumnIndex]) == DataItemI.HIGHLIGHTED);
            }
            // Find selection differences
            ListSelectionModel lsm = getSelectionModel();
            // Only rows whose state differs are touched, so rows that already match fire no extra
            // selection events. The changes are made as one adjusting run, so valueChanged pushes
            // only the finished selection back.
            lsm.setValueIsAdjusting(true);
            for (int i = 0; i < highlighted.length; i++) {
                if (highlighted[i] && !lsm.isSelectedIndex(i)) {
                    lsm.addSelectionInterval(i, i);
                }
                else if (!highlighted[i] && lsm.isSelectedIndex(i)) {
                    lsm.removeSelectionInterval(i, i);
                }
            }
            lsm.setValueIsAdjusting(false);
        }
        // Repaint runs even when the update was suppressed, so highlight colors still refresh.
        repaint();
    }

    /**
     * In addition to the normal behavior, this routine checks for new item selections from the table.
     */
    public void valueChanged(ListSelectionEvent lse) {
        super.valueChanged(lse);
        // Skipped while a drag or shift-selection is still adjusting, so only the final selection
        // is pushed.
        if (!lse.getValueIsAdjusting()) {
            // Set before setSelectStatus, which may notify the provider and call back into
            // updateHighlights; the flag stops that from rewriting the selection model mid-update.
            triggeredUpdate = true;
            ArrayList selectList = new ArrayList();
            ArrayList deselectList = new ArrayList();

            for (int i = 0; i < data.length; i++) {
                // Rows with any status other than UNSELECTED or HIGHLIGHTED are left alone in both
                // directions.
                if (isRowSelected(i)) {
                    if (dataItemProvider.getSelectStatus(data[i][dataKeyColumnIndex]) == DataItemI.UNSELECTED) {
                        selectList.add(dataItemProvider.getDataItem(data[i][dataKeyColumnIndex]));
                    }
                }
                else if (dataItemProvider.getSelectStatus(data[i][dataKeyColumnIndex]) == DataItemI.HIGHLIGHTED) {
                    deselectList.add(dataItemProvider.getDataItem(data[i][dataKeyColumnIndex]));
                }
            }
            // Selections are applied before deselections, and either list may be empty.
            groupManager.setSelectStatus(selectList, DataItemI.HIGHLIGHTED);
            groupManager.setSelectStatus(deselectList, DataItemI.UNSELECTED);
            triggeredUpdate = false;
        }
    }

    /**
     * Sets the group manager to use when setting new selected data.
     *
     * @param  gm  the group manager to use for highlighting data.
     */
    public void setGroupManager(GroupManagerI gm) {
        this.groupManager = gm;
    }

    /**
     * Derived class to make it not editable.
     *
     * @return    boolean false always
     */
    public boolean isCellEditable(int row, int col) {
        // No cell is ever editable, so a click only changes the selection.
        return false;
    }
}
