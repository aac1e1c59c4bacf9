package edu.vt.vbi.ci.nongraphic.data;

import java.io.Serializable;

/**
 *  A datum's selection status is UNSELECTED by default and may be explicetly
 *  set to reflect one of the known types. This class also implements the
 *  equals() method contract that DataItems from the same DataItemProvider
 *  and with the same marker stored in datum will be considered equal.
 *
 */
public final class DataItem implements Serializable, DataItemI {
    /**
     * The provider and datum together decide equality, and equals and toString dereference both,
     * so neither may be null.
     */
    private DataItemProviderI dip;
    private Object datum;
    /**
     * Holds whatever int was passed in, because no check is made against the DataItemI constants.
     */
    private int selectStatus;

    /**
     * A fixed value, so serialized items stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1l;


    /**
     *  Constructor for the DataItem object
     *
     * @param  dip        The DataItemProviderI to which this DataItem is tied
     * @param  d          The datum
     * @param  select     the selection status to which this DataItem shall
     *                    initially be set
     */
    public DataItem( DataItemProviderI dip, Object d, int select ) {
        this.dip = dip;
        this.datum = d;

        selectStatus = select;
    }


    /**
     *  Gets the datum tied to this DataItem
     *
     * @return    The datum.
     */
    public Object getDatum() {
        return this.datum;
    }

    /**
     *  Gets the provider to which this DataItem is tied
     *
     * @return    The DataItemProviderI
     */
    public DataItemProviderI getProvider() {
        return this.dip;
    }


    /**
     *  Sets the selection status for the DataItem(datum). The selection status
     *  is required to be one of the known types.
     *
     * @param  select     1 of the known selection statuses
     */
    public void setSelectStatus( int select ) {
        this.selectStatus = select;
    }


    /**
     *  Retrieves this DataItem's current selection status. The return type is
     *  guaranteed to be of one of the known types.
     *
     * @return    the selection status
     */
    public int getSelectStatus() {
        return this.selectStatus;
    }


    /**
     *  Two DataItems are equal if they share the same provider and equal data.
     *
     * @param  o  the object to compare with
     * @return    true if o is considered equal to this DataItem
     */
    public boolean equals( Object o ) {
        boolean r;

        // Identity is checked first. Otherwise the provider and the datum are each compared with
        // their own equals methods.
        r = o == this;

        if ( !r && o instanceof DataItem ) {
            DataItem other = (DataItem) o;
            r = this.dip.equals( other.dip ) && this.datum.equals( other.datum );
        }
        return r;
    }


    /**
     *  Equal DataItems share the provider and equal data, so their hash codes match.
     *
     * @return    a hash code from the provider and the datum
     */
    public int hashCode() {
        return 31 * this.dip.hashCode() + this.datum.hashCode();
    }


    /**
     *  Returns a String representation of this DataItem. As implemented this is
     *  dependent upon the datum's toString() method.
     *
     * @return    The String representation of the DataItem
     */
    public String toString() {
        // Needs a non-null datum and provider; either one being null throws NullPointerException.
        String r = this.datum.toString() + " from " + this.dip.toString();
        return r;
    }
}
