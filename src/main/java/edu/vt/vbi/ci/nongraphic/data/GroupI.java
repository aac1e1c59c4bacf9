package edu.vt.vbi.ci.nongraphic.data;

import java.util.Collection;

/**
 * A named set of data items plus four property slots, addressed by the index constants below:
 * GROUP_NAME 0, GROUP_SHORT 1, GROUP_SIZE 2, COMMENT 3. Group stores GROUP_SIZE as a String when
 * constructed and as an Integer after any add or remove. GroupManager keys groups by name, so
 * renaming through renameGroup or through the manager's setGroupProperty keeps its lookup table in
 * step. A plain setProperty on GROUP_NAME does not.
 */
public interface GroupI {

    /**
     *  Property index of the group name.
     */
    public final static int GROUP_NAME = 0;


    /**
     *  Property index of the short group name.
     */
    public final static int GROUP_SHORT = 1;


    /**
     *  Property index of the group size.
     */
    public final static int GROUP_SIZE = 2;


    /**
     *  Property index of the group comment.
     */
    public final static int COMMENT = 3;


    /**
     *  Sets the groupManager attribute of the Group object
     *
     * @param  groupManager  The groupManager for this Group. This value may be
     *                       null.
     */
    public void setGroupManager( GroupManagerI groupManager );


    /**
     *  Adds a datum to this group.
     *
     * @param  di  DataItem to add to thie Group
     */
    public void addDataItem( DataItemI di );


    /**
     *  Adds data to this group.
     *
     * @param  di  DataItems (DataItemi) to add to thie Group
     */
    public void addDataItems( Collection diList );


    /**
     *  Removes di from gData.
     *
     * @param  di  the datum to removed.
     */
    public void removeDataItem( DataItemI di );


    /**
     *  Removes data from gData.
     *
     * @param  di  the datum to removed.
     */
    public void removeDataItems( Collection diList );


    /**
     *  Returns a Collection of DataItems tied to this group
     *
     * @return    A collection of stored dataItems.
     */
    public Collection getDataItems();


    /**
     *  Sets the specfied property
     *
     * @param  pName        property to be set
     * @param  pValue       the property value
     */
    public void setProperty( int pName, Object pValue );


    /**
     *  Retrieves a the named property associated with the collection.
     *  Properties may be null but never typed.
     *
     * @param  pName                the property index
     * @return                      The property value.
     */
    public Object getProperty( int pName );


    /**
     *  Convienience routine which sets the property COMMENT
     *
     * @param  comment  the String comment.
     */
    public void setComment( String comment );


    /**
     *  Convience routine returns the comment String.
     *
     * @return    the String comment.
     */
    public String getComment();


    /**
     *  Returns the names of the known properties.
     *
     * @return    the property names
     */
    public String[] getPropertyNames();


    /**
     *  Gets the groupName of this Group
     *
     * @return    the group name
     */
    public String getGroupName();



    /**
     *  Sets the GROUP_SHORT property. Convienience method for
     *  setProperty(GroupI.GROUP_SHORT, String s);
     *
     * @param  s  The short name
     */
    public void setSName( String s );


    /**
     *  Retrieves the GROUP_SHORT property. Convienience method for
     *  getProperty(GroupI.GROUP_SHORT);
     *
     */
    public String getSName();


    /**
     *  Gets the size attribute of the Group object
     *
     * @return    The size value
     */
    public int size();

    /**
     *  Renames this group.
     *
     * @param  newName  the new group name
     */
    public void renameGroup( String newName );
}
