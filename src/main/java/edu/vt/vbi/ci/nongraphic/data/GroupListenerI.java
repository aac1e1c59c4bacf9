package edu.vt.vbi.ci.nongraphic.data;

/**
 * GroupManager calls these methods on a newly started thread, not on the caller's thread, and it
 * ignores the value removeGroup returns.
 */
public interface GroupListenerI {

    /**
     *  Called when the specified group has been removed.
     *
     * @param  group  the removed group
     */

    public GroupI removeGroup( GroupI group );


    /**
     *  Add the group to the retained set of groups. This may be recieved
     *  multiple times for the same group, even if the itens are same.
     *
     * @param  group  the group to tbe added
     */
    public void groupCreated( GroupI group );

    /**
     *  Called when the specified group has changed.
     *
     * @param  group  the updated group
     */
    public void groupUpdated( GroupI group );
}
