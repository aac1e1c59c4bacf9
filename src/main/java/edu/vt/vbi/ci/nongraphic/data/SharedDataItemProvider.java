package edu.vt.vbi.ci.nongraphic.data;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  This class provides an unorderd DataItem store, from which representitive
 *  DataItems may be retreived.
 *
 */
public class SharedDataItemProvider implements DataItemProviderI {

    // ----- Static Methods for accessing managed versions of this object. -----

    private static HashMap sessionToProvider;

    // static methods for this class

    /**
     *  Gets the provider for the given session, creating one if needed.
     *
     * @param  sessionID  the session identifier
     * @return            the provider for the session
     */
    public static SharedDataItemProvider getProviderForSession( String sessionID ) {
        // One provider per session ID, created on the first request and kept from then on. Two
        // calls with the same ID return the same instance, and a null ID gets its own provider
        // because HashMap allows a null key.
        if ( sessionToProvider == null ) {
            sessionToProvider = new HashMap();
        }

        SharedDataItemProvider r = (SharedDataItemProvider) sessionToProvider.get( sessionID );

        if ( r == null ) {
            r = new SharedDataItemProvider();
            sessionToProvider.put( sessionID, r );
        }

        return r;
    }


    /**
     *  Datum must be unique across instances.
     *
     */
     
    private HashMap datumToDataItem = new HashMap();


    /**
     *  The single ChangeEvent posted to every interested change listener.
     */
    private ChangeEvent changeEvent = new ChangeEvent( this );

    /**
     * Null until the first listener is added. fireChangeEvent treats null as having no listeners.
     */
    private ArrayList changeListeners;


    // implemntation methods of the DataItemProviderI

    public void addChangeListener( ChangeListener cl ) {
        if ( this.changeListeners == null ) {
            this.changeListeners = new ArrayList( 5 );
        }
        this.changeListeners.ensureCapacity( this.changeListeners.size() + 1 );
        this.changeListeners.add( cl );
    }


    /**
     *  Removes a previously added ChangeListener.
     *
     * @param  cl             the ChangeListener
     */
    public void removeChangeListener( ChangeListener cl ) {
        if ( this.changeListeners != null ) {
            boolean removed = this.changeListeners.remove( cl );
            if ( removed ) {
                // Shrinks the backing array after each successful removal.
                this.changeListeners.trimToSize();
            }
        }

    }


    /**
     *  Gets the dataItem associated with datum. This provider will create a
     *  DataItem tied to datum and add it if one is not present. This method
     *  never returns null.
     *
     * @param  datum                         The datum to be mapped to a
     *      DataItem
     * @return                               The DataItem tied to
     */
    public DataItemI getDataItem( Object datum ) {
        // Lookup uses the datum's equals and hashCode. Each distinct datum gets one DataItem, so
        // repeated calls return the same instance.
        DataItemI r = (DataItemI) this.datumToDataItem.get( datum );
        if ( r == null ) {
            // New items start UNSELECTED, and creating one posts no event.
            r = new DataItem( this, datum, DataItemI.UNSELECTED );
            this.datumToDataItem.put( datum, r );
        }

        return r;
    }


    /**
     *  Sets all datum in data to be UNSELECTED. In this implementation, an
     *  event is posted only once.
     *
     * @param  data  The datum
     */
    public void deSelect( Object[] data ) {
        if ( data != null ) {
            for ( int i = 0; i < data.length; i++ ) {
                DataItemI di = getDataItem( data[ i ] );
                di.setSelectStatus( DataItemI.UNSELECTED );
            }
        }

        // Posted once, even when data is null or empty.
        this.fireChangeEvent();
    }


    /**
     *  Sets datum to be UNSELECTED
     *
     * @param  datum  The datum be made UNSELECTED
     */
    public void deSelect( Object datum ) {
        DataItemI di = getDataItem( datum );
        di.setSelectStatus( DataItemI.UNSELECTED );

        fireChangeEvent();
    }


    public DataItemI[] getAllDataItems() {
         // Order follows HashMap iteration and may change as items are added.
         DataItemI[] r = new DataItemI[ this.datumToDataItem.size()];
         this.datumToDataItem.values().toArray(r);
         return r;
    }


    /**
     *  Returns the selection status of datum. If datum is unknown to this
     *  provider, a DataItem is created for it first.
     *
     * @param  datum                            The datum whose selection
     *      status is at issue.
     * @return                                  the selection state of datum
     */
    public int getSelectStatus( Object datum ) {
        // Asking about an unknown datum registers it, so it then shows up in getAllDataItems.
        DataItemI di = getDataItem( datum );
        return di.getSelectStatus();
    }


    /**
     *  Returns the data of all DataItems considered to be selected by this
     *  provider, in the same order as getSelectedDataItems. This method
     *  never returns null.
     *
     * @return    An array of the relavent data.
     */
    public Object[] getSelectedData() {
        DataItemI[] selectedDataItems = getSelectedDataItems();
        Object[] r = new Object[ selectedDataItems.length ];

        for ( int i = 0; i < selectedDataItems.length; i++ ) {
            r[ i ] = selectedDataItems[ i ].getDatum();
        }

        return r;
    }


    public DataItemI[] getSelectedDataItems() {
        DataItemI[] fullList = getAllDataItems();
        ArrayList selectedList = new ArrayList();

        for ( int i = 0; i < fullList.length; i++ ) {
            // Only HIGHLIGHTED counts as selected, so INVISIBLE items are left out.
            if ( fullList[ i ].getSelectStatus() ==DataItemI.HIGHLIGHTED ) {
                selectedList.add( fullList[ i ] );
            }
        }

        DataItemI[] r = new DataItemI[ selectedList.size() ];
        selectedList.toArray( r );
        return r;
    }


    /**
     *  Posts a change event to all registered ChangeListeners.
     */
    public void refresh(){
        this.fireChangeEvent();
    }


    /**
     *  Sets the selection state to HIGHLIGHTED for datum
     *
     * @param  datum  the datum to be set
     */
    public void select( Object datum ) {
        DataItemI item = getDataItem( datum );
        item.setSelectStatus( DataItemI.HIGHLIGHTED );
        fireChangeEvent();
    }


    /**
     *  Sets the selection state to HIGHLIGHTED for all datum. No event is
     *  posted.
     *
     * @param  data  the datum to be set
     */
    public void select( Object[] data ) {

        // Callers that need listeners told must call refresh afterwards.
        if ( data != null ) {
            for ( int i = 0; i < data.length; i++ ) {
                DataItemI item = getDataItem( data[ i ] );
                item.setSelectStatus( DataItemI.HIGHLIGHTED );
            }
        }
    }


    /**
     *  Posts the shared ChangeEvent to all registered ChangeListeners.
     */
    private void fireChangeEvent() {

            if ( this.changeListeners != null ) {

                // Copies the listeners first, so a callback may add or remove listeners without
                // disturbing this loop.
                ChangeListener[] cls = new ChangeListener[ this.changeListeners.size()];
                this.changeListeners.toArray( cls );

                for ( int i = 0; i < cls.length; i++ ) {
                    // Every listener receives the same ChangeEvent instance, whose source is this
                    // provider.
                    cls[ i ].stateChanged( this.changeEvent );
                }
            }

        }
    }
