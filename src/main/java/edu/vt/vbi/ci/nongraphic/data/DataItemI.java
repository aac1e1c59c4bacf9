package edu.vt.vbi.ci.nongraphic.data;

/**
 *  This class represents the known selection statuses for a datum. The
 *  DataItemProviderI identified by getProvider() is responsible for retrieval
 *  and maintenance of these selection statuses.
 *
 */
public interface DataItemI {

    /**
     *  Indicates datum is invisible
     */
    public final static int INVISIBLE = 1;

    /**
     *  Indicates datum is explicetly unselected
     */
    public final static int UNSELECTED = 0;

    /**
     *  Indicates datum is explicetly highlighted
     */
    public final static int HIGHLIGHTED = 2;



    /**
     *  Gets the datum tied to this DataItem
     *
     * @return    The datum.
     */
    public Object getDatum();


    /**
     *  Gets the provider to which this DataItem is tied
     *
     * @return    The DataItemProviderI
     */
    public DataItemProviderI getProvider();


    /**
     *  Sets the selection status for the DataItem(datum). The selection status
     *  is required to be one of the known types.
     *
     * @param  select     1 of the known selection statuses
     */
    public void setSelectStatus( int select );


    /**
     *  Retrieves this DataItem's current selection status. The return type is
     *  guaranteed to be of one of the known types.
     *
     * @return    the selection status
     */
    public int getSelectStatus();
}
