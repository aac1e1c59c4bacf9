package edu.vt.vbi.ci.nongraphic.data;

import javax.swing.event.ChangeListener;

/**
 *  A DataItemProviderI manages provides a uniform method whereby many different
 *  types of data can be displayed in one or more charts. Since every thing in a
 *  chart is selectable, searachable, and must be displayed in the same manner,
 *  an object known as a DataItem is tied to every relavent Object using this
 *  DataItemProviderI. This forces each data provider to abide by the previously
 *  agreed upon constants for selection status such as HIGHLIGHTED and
 *  INVISIBLE. Furthermore, as the Charting Interface is Model-View-Controller
 *  reliant, and because Charting Libraries are designed from the ground up
 *  around this model, any model utilizing this interface must implemented one
 *  or more ChangeListeners. Any model which implements this interface and does
 *  not follow these guidelines will yeild undefined results.
 *
 */
public interface DataItemProviderI {

    /**
     *  Gets the DataItem representing the appropriate datum. Note that by
     *  definition a DataItem is dependent upon a DataItemProviderI and the
     *  returned DataItem is be originating from this.
     *
     * @param  datum    The datum to be mapped to a DataItem
     * @return          The DataItemI
     */
    public DataItemI getDataItem( Object datum );


    /**
     *  Sets all datum in data to be highlighted.
     *
     * @param  data  The datum
     */
    public void select( Object[] data );


    /**
     *  Sets datum to be highlighted
     *
     * @param  datum  The datum be made HIGHLIHTED
     */
    public void select( Object datum );


    /**
     *  The dataItems of all datum in data will be scheduled to have their
     *  selection status reset. In this implementation, an event is posted only
     *  once.
     *
     * @param  data  The datum.
     */
    public void deSelect( Object[] data );


    /**
     *  The dataItem representing datum will be scheduled to have its
     *  selectiont status reset.
     *
     * @param  datum  the datum to be reset
     */
    public void deSelect( Object datum );


    /**
     *  Informs all dataItems that their selection state has changed and must be
     *  updated. This should be used sparingly.
     */
    public void refresh();


    /**
     *  Returns the data of all DataItems which are selected.
     *
     * @return    An Object[] of the selected data
     */
    public Object[] getSelectedData();

    /**
     *  Returns all DataItems which are selected.
     *
     * @return    An array of the selected DataItems
     */
    public DataItemI[] getSelectedDataItems();

    /**
     *  Returns the selection status of datum.
     *
     * @param  datum                            The datum whose selection
     *      status is at issue
     * @return                                  the selection state of datum
     */
    public int getSelectStatus( Object datum );


    /**
     *  Adds a feature to the ChangeListener attribute of the DataItemProviderI
     *  object. ChageListeners are usable by any model implementing this
     *  interface, but implementors are encouraged to limit the number of
     *  ChangeListeners attached to this class's ChangeEvent and to instead
     *  post events to these listeners or to maintain a seperate pathway for
     *  event notification.
     *
     * @param  cl  the ChangeListener
     */
    public void addChangeListener( ChangeListener cl );


    /**
     *  Removes a previously added ChangeListener.
     *
     * @param  cl  the ChangeListener
     */
    public void removeChangeListener( ChangeListener cl );

    /**
     *  The managed dataItems
     *
     */
    public DataItemI[] getAllDataItems();
}
