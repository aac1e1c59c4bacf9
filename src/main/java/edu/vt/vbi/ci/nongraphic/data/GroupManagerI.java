package edu.vt.vbi.ci.nongraphic.data;

import java.util.Collection;
import java.util.Vector;

/**
 * Keeps groups by name and a reverse index from data items to the groups that hold them, and
 * reports changes to GroupListenerI listeners. SELECTED_GROUP names the group for the current
 * selection; setSelectStatus adds items to it for every status except UNSELECTED. getGroupNames
 * returns null rather than an empty array for an item in no group, and it leaves out the selection
 * group. The three set operations take a Vector whose elements are Collections of data items and
 * return a new set, never one of the inputs. addGroup replaces any group already registered under
 * the same name, so callers that need distinct names must check beforehand.
 */
public interface GroupManagerI {

    /**
     *  The required group name of the GroupI created to hold selections
     */
    public final static String SELECTED_GROUP = "Selected Items";


    /**
     *  Creates a new GroupI.
     *
     * @param  gName    the group name
     * @param  di       the initial data items, may be null
     * @param  dip      the suggesting model, may be null
     * @return          a GroupI.
     */
    public GroupI newGroup( String gName, Collection di, DataItemProviderI dip );


    /**
     *  Stores all dataItems associated with this group and adds this
     *  group to the groups maintained. If a preexisting group having the same
     *  "GROUP_NAME" exists, it is overwritten.
     *
     * @param  group  This group to be added.
     */
    public void addGroup( GroupI group );


    /**
     *  This function is intended to be overridden in order to give a model
     *  writer an update-able collection identity.
     *
     * @param  di           the data items
     * @param  name         the suggested name
     * @param  Description  the suggested description
     * @return              the suggested group, or null
     */
    public GroupI suggestNewGroup( Collection di, String name, String Description );


    /**
     *  Registers a listener for group events.
     *
     * @param  gl  the listener
     */
    public void addGroupListener( GroupListenerI gl );


    /**
     *  Removes the given group.
     *
     * @param  group  the Group to be removed.
     */
    public void removeGroup( GroupI group );


    /**
     *  Adds data items to the named group.
     *
     * @param  gName   the group name
     * @param  diList  the data items to add
     */
    public void addToGroup( String gName, Collection diList );


    /**
     *  Removes data items from the named group.
     *
     * @param  gName   the group name
     * @param  diList  the data items to remove
     */
    public void removeFromGroup( String gName, Collection diList );


    /**
     *  Sets the selectStatus for each dataItem to selectstatus. The dataItems
     *  contained and the appropriate Group are immediately updated, however,
     *  processing of any additional selection groups should be handled by the
     *  responsible GroupLesteners upon recieving the Group Updated event posted
     *  to indicate a change in the Selection group.
     *
     * @param  diList        a collection of DataItemI to update
     * @param  status  the desiered selection state.
     */
    public void setSelectStatus( Collection diList, int status );


    /**
     *  Returns a list of group names as known to this group manager. The
     *  ordering of the groups is not predictable.
     *
     * @param  di  The di for wich groups will be associated
     * @return     A list of group names appropriate for creating a GroupFilter.
     */
    public String[] getGroupNames( DataItem di );


    /**
     *  Returns the group having the given name.
     *
     * @param  gName  the name of the group
     * @return        the group or null if non present.
     */
    public GroupI getGroup( String gName );



    // some processing methods.

    /**
     *  A collection of the items common to each dilist is returned.
     *
     * @param  DILists  A Vector of Collection of DataItems
     * @return          the results of the intersection operation.
     */
    public Collection getMembersInAll( Vector DILists );


    /**
     *  A collection of items common to either intersecting collection in dilist
     *  is returned.
     *
     * @param  dilist  A vector of items contains Collections of DataItems
     * @return          the results of the anyIntersection operation.
     */
    public Collection getMembersInAny( Vector DILists );


    /**
     *  Only those item in the first collection not appearing in any other
     *  supplied collection are returned.
     *
     * @param  DILists  A Vector of Collection of DataItems
     * @return          the results of the removeyAll operation.
     */
    public Collection getMembersInFirstOnly( Vector DILists );


    /**
     *  If name represents a known group, the old value of the property is
     *  replaced by propValue.
     *
     * @param  gName      the group name
     * @param  propName   the property index
     * @param  propValue  the new property value
     */
    public void setGroupProperty( String gName, int propName, Object propValue );


    /**
     *  removes dataItem, di, from the group/.
     *
     * @param  di  datum to remove
     */
    public void removeDataItem( DataItemI di );


    /**
     *  For each data item in diList, datum is unreferenced internally and
     *  removed from any associated groups.
     *
     * @param  diList  the data items to remove
     */
    public void removeDataItems( DataItemI[] diList );


    /**
     *  Re-registers group under newName.
     *
     * @param  group    the group being renamed
     * @param  newName  the new group name
     */
    public void renameGroup( GroupI group, String newName );

    /**
     * Reports whether a group name is taken. GroupManager always answers false, so a caller
     * relying on this check gets no protection from addGroup replacing an existing group of the
     * same name.
     */
    public boolean isNameUsed( String name );
}
