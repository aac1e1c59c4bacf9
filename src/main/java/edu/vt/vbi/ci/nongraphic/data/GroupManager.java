package edu.vt.vbi.ci.nongraphic.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  Associates groupNames with a collection of dataItems. Anything wishing to
 *  add a group must implement the GroupI.
 *
 */
public class GroupManager implements GroupManagerI {

    /**
     * Created on first use by getSharedGroupManager.
     */
    private static GroupManagerI sharedGroupManager;
    /**
     * Maps group name to group. The key must follow renames; see renameGroup and setGroupProperty.
     */
    private Hashtable assocGroups = new Hashtable();
    /**
     * Reverse index from each data item to an ArrayList of the groups that hold it. getGroupNames
     * and removeDataItem read it.
     */
    private Hashtable assocData = new Hashtable();
    /**
     * Groups in the order they were added. The contains check keeps each group in the list once.
     */
    protected ArrayList groupList = new ArrayList();
    /**
     * Iterated on the notification threads started by addGroup, removeGroup and
     * notifyGroupListeners. Each iteration sees a snapshot, so registering meanwhile is safe.
     */
    List groupListeners = new CopyOnWriteArrayList();


    /**
     *  Creates an empty groups cache as well as the a group for putting all
     *  currently selected items together in a single Group.
     */
    public GroupManager() {
        // The selection group must exist before setSelectStatus runs.
        GroupI sg = newGroup( SELECTED_GROUP, null, null );
        sg.setSName( "SI" );
        addGroup( sg );
    }


    /**
     *  Creates a new GroupI.
     *
     * @param  gName    the group name
     * @param  di       the initial data items, may be null
     * @param  dip      the suggesting model, may be null
     * @return          a GroupI.
     */
    public GroupI newGroup( String gName, Collection di, DataItemProviderI dip ) {
        // The group is created detached. It is only registered once passed to addGroup.
        return new Group( gName, di, dip );
    }


    /**
     *  Stores all dataItems associated with this group and adds this
     *  group to the groups maintained. If a preexisting group having the same
     *  "GROUP_NAME" exists, it is overwritten.
     *
     * @param  group  This group to be added.
     */
    synchronized public void addGroup( GroupI group ) {
        String gName = group.getGroupName();
        Collection di = group.getDataItems();

        // Replaces any earlier group registered under this name in the name map.
        assocGroups.put( gName, group );

        // List membership uses equals. Group does not override it, so this is a reference check.
        if ( !groupList.contains( group ) ) {
            groupList.add( group );
        }

        indexGroup( di, group );
        // Attaching the manager also clears hide, so toString starts showing the suggesting
        // model's name.
        group.setGroupManager( this );
            // Writes the name back into both the property slot and gName, matching the key just
            // stored.
            group.setProperty( GroupI.GROUP_NAME, gName );

            final GroupI g = group;

            // Listeners run concurrently with the caller and outside this method's lock, so
            // groupCreated may see the group after later changes.
            Thread t = new Thread() {
                public void run() {
                    for ( Iterator it = groupListeners.iterator(); it.hasNext(); ) {
                        ( (GroupListenerI) it.next() ).groupCreated( g );
                    }

                }
            };

            // One step below the caller's priority, but never below MIN_PRIORITY. For example, 5
            // gives 4 and 1 stays 1.
            int priority = Thread.currentThread().getPriority();

            if ( priority > Thread.MIN_PRIORITY ) {
                priority = priority - 1;
            }
            t.setPriority( priority );

            t.start();    
        
    }


    /**
     *  This function is intended to be overridden in order to give a model
     *  writer an update-able collection identity. The default returns null.
     *
     * @param  di           the data items
     * @param  name         the suggested name
     * @param  Description  the suggested description
     * @return              the suggested group, or null
     */
    public GroupI suggestNewGroup( Collection di, String name, String Description ) {
        // A null return means no group is suggested.
        return null;
    }


    /**
     *  Registers a listener for group events. Null is ignored.
     *
     * @param  gl  the listener
     */
    public void addGroupListener( GroupListenerI gl ) {
        if ( gl != null ) {
            groupListeners.add( gl );
        }

    }


    /**
     *  Informs all group listeners, on a separate thread, that group was
     *  updated.
     *
     * @param  group  the updated group
     */
    private void notifyGroupListeners(GroupI group) {
            final GroupI g = group;

            // Same pattern as addGroup: listeners run on a new thread one priority step lower.
            Thread t = new Thread() {
                public void run() {
                    for ( Iterator it = groupListeners.iterator(); it.hasNext(); ) {
                        ( (GroupListenerI) it.next() ).groupUpdated( g );
                    }

                }
            };

            int priority = Thread.currentThread().getPriority();

            if ( priority > Thread.MIN_PRIORITY ) {
                priority = priority - 1;
            }
            t.setPriority( priority );

            t.start();    

    }

    /**
     *  Removes the given group.
     *
     * @param  group  the Group to be removed.
     */
    synchronized public void removeGroup( GroupI group ) {
        // The name key goes first. getDataItems returns a copy, so the loop below is not affected
        // by later changes to the group.
        this.assocGroups.remove( group.getGroupName() );
        Collection di = group.getDataItems();
        this.groupList.remove( groupList.indexOf( group ) );

        for ( Iterator it = di.iterator(); it.hasNext(); ) {
            Collection groups = (Collection) assocData.get( it.next() );
            // Removes one occurrence of the group from each item's list.
            groups.remove( group );
        }

        final GroupI g = group;
        Thread t = new Thread() {
            public void run() {
                for ( Iterator it = groupListeners.iterator(); it.hasNext(); ) {
                    ( (GroupListenerI) it.next() ).removeGroup( g );
                }
            }
        };

        int priority = Thread.currentThread().getPriority();

        if ( priority > Thread.MIN_PRIORITY ) {
            priority = priority - 1;
        }
        t.setPriority( priority );

        t.start();
    }


    /**
     *  Adds data items to the named group and notifies the group listeners.
     *
     * @param  gName   the group name
     * @param  diList  the data items to add
     */
    synchronized public void addToGroup( String gName, Collection diList ) {
        // Notifies listeners by default.
        addToGroup( gName, diList, true );
    }


    /**
     *  Adds data items to group. Many data items can be simultaneously added
     *  and a group will be notified at most once.
     *
     * @param  gName   the group name
     * @param  diList  the data items to add
     * @param  notify  whether the group listeners are to be informed
     */
    synchronized public void addToGroup( String gName, Collection diList, boolean notify ) {
        // A null name or list, or an unknown group name, makes this a silent no-op.
        if ( gName == null || diList == null ) {
            return;
        }

        GroupI group = (GroupI) this.assocGroups.get( gName );
        if ( group == null ) {
            return;
        }else{

        // The group updates its own set and size first. The reverse index is then updated for each
        // item in diList, holding each group once per item.
        group.addDataItems( diList );

        indexGroup( diList, group );
        
        // Compared by reference: this matches when the stored name is the constant itself, as for
        // the group built in the constructor.
        if(group.getGroupName() == SELECTED_GROUP){
            this.selectionPerformed();
        }
        
        
        // setSelectStatus passes false and posts a single update itself once membership has
        // changed.
        if(notify){
            this.notifyGroupListeners( group );
        }

        }

    }


    /**
     *  Adds group to the reverse index entry of each item, holding it once per item.
     *
     * @param  diList  the data items
     * @param  group   the group that holds them
     */
    private void indexGroup( Collection diList, GroupI group ) {
        for ( Iterator it = diList.iterator(); it.hasNext(); ) {
            Object next = it.next();

            if ( assocData.containsKey( next ) ) {
                ArrayList groups = (ArrayList) assocData.get( next );
                if ( !groups.contains( group ) ) groups.add( group );
            } else {
                ArrayList groups = new ArrayList();
                groups.add( group );
                assocData.put( next, groups );
            }
        }
    }


    /**
     *  Removes data items from the named group and notifies the group
     *  listeners.
     *
     * @param  gName   the group name
     * @param  diList  the data items to remove
     */
    synchronized public void removeFromGroup( String gName, Collection diList ) {
        removeFromGroup( gName, diList, true );
    }


    /**
     *  Removes the specified data from the specified group.
     *
     * @param  gName   the name of the group
     * @param  diList  the collection to remove.
     * @param  notify  whether the group listeners are to be informed
     */
    synchronized private void removeFromGroup( String gName, Collection diList, boolean notify ) {
        // A null name or list, or an unknown group name, makes this a silent no-op.
        if ( ( gName == null ) || ( diList == null ) ) {
            return;
        }

        GroupI group = (GroupI) this.assocGroups.get( gName );
        if ( group == null ) {
            return;
        }else{
        
        group.removeDataItems( diList );


        for ( Iterator it = diList.iterator(); it.hasNext(); ) {
            Object next = it.next();
            Collection someAL = (Collection) assocData.get( next );
            // Items never associated with any group have no entry and are skipped.
            if ( someAL != null ) {
                someAL.remove( group );
            }
        }

        // Emptied groups are offered to checkGroupForRemoval, which returns false by default. The
        // group stays registered here either way.
        if ( group.size() < 1 ) {
            checkGroupForRemoval( group );
        }
        
        if(notify){
        this.notifyGroupListeners( group );
        }

        }
          
    }


    /**
     *  Sets the selectStatus for each dataItem to selectstatus. The dataItems
     *  contained and the appropriate Group are immediately updated, however,
     *  processing of any additional selection groups should be handled by the
     *  responsible GroupLesteners upon recieving the Group Updated event posted
     *  to indicate a change in the Selection group.
     *
     * @param  diList        a collection to update
     * @param  status  the desiered selection state.
     */
    public void setSelectStatus( Collection diList, int status ) {
        // Only UNSELECTED removes items from the selection group. Both INVISIBLE and HIGHLIGHTED
        // add them to it.
        if ( status == DataItemI.UNSELECTED ) {
            removeFromGroup( GroupManagerI.SELECTED_GROUP, diList, false );
        } else {
            addToGroup( GroupManagerI.SELECTED_GROUP, diList, false );
        }
        
            // One update event for the selection group instead of one per add or remove. It is
            // posted on another thread before the items' own statuses are set below.
            GroupI group = (GroupI) this.assocGroups.get( GroupManagerI.SELECTED_GROUP );
            notifyGroupListeners( group );       
            

        // Every element must be a DataItemI, or the cast fails.
        Iterator it = diList.iterator();
        // Collects distinct providers so each refreshes once. For example, 100 items from 2
        // providers cause 2 refreshes.
        HashSet providersToRefresh = new HashSet();

        while ( it.hasNext() ) {
            DataItemI next = (DataItemI) it.next();
            next.setSelectStatus( status );
            providersToRefresh.add( next.getProvider() );
        }

        DataItemProviderI[] providers = new DataItemProviderI[ providersToRefresh.size() ];
        providersToRefresh.toArray( providers );

        for ( int i = 0; i < providers.length; i++ ) {
            providers[ i ].refresh();
        }
    }


    /**
     *  Returns a list of group names as known to this group manager. The
     *  ordering of the groups is not predictable.
     *
     * @param  di  The di for wich groups will be associated
     * @return     A list of group names appropriate for creating a GroupFilter.
     */
    public String[] getGroupNames( DataItem di ) {
        // Stays null, not an empty array, for an item with no entry in the reverse index.
        String[] groupNames = null;

        if ( assocData.containsKey( di ) ) {

            // work on a copy so the stored associations stay intact
            Collection groupsList = new ArrayList( (Collection) assocData.get( di ) );
            Object selected = this.assocGroups.get( GroupManagerI.SELECTED_GROUP );
            // The selection group is left out of the names. remove drops only its first
            // occurrence.
            groupsList.remove( selected );
            Object[] groups = groupsList.toArray();
            int numOfGroups = groups.length;
            groupNames = new String[ numOfGroups ];

            for ( int i = 0; i < numOfGroups; i++ ) {
                groupNames[ i ] = (String) ( (GroupI) groups[ i ] ).getProperty( GroupI.GROUP_NAME );
            }

            return groupNames;
        } else {
            return groupNames;
        }
    }


    /**
     *  Returns the group having the given name.
     *
     * @param  gName  the name of the group
     * @return        the group or null if non present.
     */
    public GroupI getGroup( String gName ) {
        GroupI group;
        if ( !this.assocGroups.containsKey( gName ) ) {
            return null;
        } else {
            group = (GroupI) this.assocGroups.get( gName );
        }

        return group;
    }



    // some processing methods.

    /**
     *  A collection of the items common to each dilist is returned.
     *
     * @param  DILists  A Vector of Collection of DataItems
     * @return          the results of the intersection operation.
     */
    public Collection getMembersInAll( Vector DILists ) {
        Collection r = null;

        // Null or empty input gives an empty set.
        if ( DILists == null || DILists.size() < 1 ) {
            r = new HashSet();
            return r;
        }

        r = new HashSet( (Collection) DILists.get( 0 ) );

        // The first collection is also retained against itself, which changes nothing. For
        // example, {a,b,c}, {b,c}, {c,d} give {c}.
        for ( Iterator it = DILists.iterator(); it.hasNext(); ) {
            Collection next = (Collection) it.next();
            r.retainAll( next );
        }

        return r;
    }


    /**
     *  A collection of items common to either intersecting collection in dilist
     *  is returned.
     *
     * @param  DILists  A Vector of Collection of DataItems
     * @return          the results of the anyIntersection operation.
     */
    public Collection getMembersInAny( Vector DILists ) {
        Collection r = new HashSet();
        
        // The union of all collections, with duplicates collapsed. DILists must not be null.
        for ( Iterator it = DILists.iterator(); it.hasNext(); ) {
            Collection next = (Collection) it.next();
            r.addAll( next );
        }
        return r;
    }


    /**
     *  Only those item in the first collection not appearing in any other
     *  supplied collection are returned.
     *
     * @param  DILists  A Vector of Collection of DataItems
     * @return          the results of the removeyAll operation.
     */
    public Collection getMembersInFirstOnly( Vector DILists ) {

        Collection r = null;

        if ( DILists == null || DILists.size() < 1 ) {
            r = new HashSet();
            return r;
        }

        r = new HashSet( (Collection) DILists.get( 0 ) );

        // Skips the first collection, which seeded the result. For example, {a,b,c}, {b}, {c,d}
        // give {a}.
        Iterator it = DILists.iterator();
        it.next();
        for (  ; it.hasNext(); ) {
            Collection next = (Collection) it.next();
            r.removeAll( next );
        }

        return r;
    }


    /**
     *  If name represents a known group, the old value of the property is
     *  replaced by propValue.
     *
     * @param  gName      the group name
     * @param  propName   the property index
     * @param  propValue  the new property value
     */

    public void setGroupProperty( String gName, int propName, Object propValue ) {

        // gName must name a registered group.
        GroupI group = (GroupI) this.assocGroups.get( gName );
        group.setProperty( propName, propValue );

        if ( propName == GroupI.GROUP_NAME ) {
            // Changing GROUP_NAME re-keys the map so getGroup finds the group under its new name.
            // propValue must be non-null because Hashtable rejects null.
            this.assocGroups.remove( gName );
            this.assocGroups.put( propValue, group );
        }

        notifyGroupListeners( group );
    }


    /**
     *  removes dataItem, di, from the group/.
     *
     * @param  di  datum to remove
     */
    public void removeDataItem( DataItemI di ) {

        // Removing the entry first drops the item from the reverse index even when none of its
        // groups becomes empty.
        Collection gList = (Collection) this.assocData.remove( di );
        if ( gList == null ) {
            return;
        }

        Object[] groups = gList.toArray();
        int groupsLength = groups.length;

        // Loops over a copied array, so removeGroup changing the association lists does not
        // disturb the iteration.
        for ( int i = groupsLength - 1; i >= 0; i-- ) {

            GroupI g = (GroupI) groups[ i ];

            g.removeDataItem( di );


            // An emptied group is removed only if checkGroupForRemoval approves. With the default
            // of false, empty groups remain.
            if ( g.size() < 1 && this.checkGroupForRemoval( g ) ) {
                this.removeGroup( g );
            }

        }
    }


    /**
     *  Called after items were added to the selection group. Does nothing by
     *  default.
     *
     */
    protected void selectionPerformed(){
    }

    /**
     *  For each data item in diList, datum is unreferenced internally and
     *  removed from any associated groups.
     *
     * @param  diList  the data items to remove
     */
    public void removeDataItems( DataItemI[] diList ) {

        // A null array is a no-op.
        if ( diList == null ) {
            return;
        }

        for ( int i = 0; i < diList.length; i++ ) {
            this.removeDataItem( diList[ i ] );

        }

    }

    /**
     *  Re-registers group under newName.
     *
     * @param  group    the group being renamed
     * @param  newName  the new group name
     */
    public void renameGroup( GroupI group, String newName ) {
        // Group.renameGroup calls this before changing its own name, so getGroupName still returns
        // the old key here.
        this.assocGroups.remove( group.getGroupName() );
        this.assocGroups.put( newName, group );
    }


    /**
     *  If this method returns true, it is up to the model writer to provide
     *  some method of notifying the GroupManager that the selection under
     *  examination is no longer useful. This could be through removeGroup or
     *  some other mechanism. Default behavior is to return false.
     *
     * @param  g  the group in question
     * @return    ture if this group may be destroyed.
     */
    protected boolean checkGroupForRemoval( GroupI g ) {
        boolean r = false;

        return r;
    }

    /**
     * Always false here, so no name is ever reported as taken.
     */
    public boolean isNameUsed( String name ){
        return false;
    }

        /**
         *  This GroupManager may only be accessed by other Interfaces that have
         *  access to the shared GroupManager reference. This is useful, for
         *  example, to determine if a particular dataItem's neighbors have its same
         *  selection type or, perhaps, even to determine if a current selection is
         *  a subset of a user created set.
         *
         * @return    the shared GroupManager.
         */
        public static GroupManagerI getSharedGroupManager() {
            // Created on first call. Like every GroupManager, it starts out holding its selection
            // group.
            if ( sharedGroupManager == null ) {
                sharedGroupManager = new GroupManager();
            }
            return sharedGroupManager;
        }
}
