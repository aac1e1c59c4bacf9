package edu.vt.vbi.ci.nongraphic.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 *  A group is a collection of DataItems. This implementation makes no
 *  distinction as to the DataItems added to a group. Similarly, this
 *  implemenatation offers no facilities neither for the user perusing a
 *  collection nor for adapting the collection in any manner, it is for this
 *  reason that this class is declared final. Of course, a suggesting model may
 *  choose to modify its user interface to suit itself.
 *
 */
public final class Group implements Serializable, GroupI {
    /**
     * Mirrors property slot GROUP_NAME. setProperty and renameGroup keep the two in step.
     */
    private String gName;
    /**
     * One slot for each GroupI index, 0 to 3. setProperty ignores indices outside 0..GSIZE-1, and
     * getProperty reads them as null.
     */
    private final int GSIZE = 4;
    private Object[] gProperties = new Object[ GSIZE ];
    /**
     * Set semantics: adding an item that is already present leaves the size unchanged.
     */
    private HashSet gData;
    private DataItemProviderI suggestingModel;
    /**
     * Stays true until a manager is attached, so toString leaves out the model name for a group no
     * manager has taken.
     */
    private boolean hide = true;
    /**
     * Transient, so a deserialized group has no manager until one is attached again.
     */
    private transient GroupManagerI groupManager = null;
    private transient String sessionName = CURRENT_SESSION;

    private static final long serialVersionUID = 1l;
    private static String CURRENT_SESSION = "Current Session";


    /**
     *  Constructor for the Group object
     */
    public Group() {
        this.suggestingModel = null;
        // The other constructors replace this set with a fresh one.
        this.gData = new HashSet( 0 );
    }


    /**
     *  Constructor for the Group object
     *
     * @param  gName   The group name
     * @param  di     The initial set of dataItems in this group. This
     *                 collection may be null
     */
    public Group( String gName, Collection di ) {
        this();
        this.gData = new HashSet();

        this.setProperty( GROUP_NAME, gName );

        // Size is stored here as a String, while the add and remove methods store an Integer.
        // Readers of GROUP_SIZE must accept either type.
        this.setProperty( GROUP_SIZE, Integer.toString( 0 ) );

        if ( di != null ) {
            this.gData.addAll( di );

            this.setProperty( GROUP_SIZE, Integer.toString( this.gData.size() ) );
        }
    }


    /**
     *  Constructor for the Group object
     *
     * @param  gName   The group name
     * @param  di     The initial set of dataItems in this group. This
     *                 collection may be null
     * @param  m      The suggesting model
     */
    public Group( String gName, Collection di, DataItemProviderI m ) {
        this( gName, di );
        // Set after the two-argument constructor runs. A null m leaves the group without a model.
        this.suggestingModel = m;
    }


    /**
     *  Sets the groupManager attribute of the Group object
     *
     * @param  groupManager  The groupManager for this Group. This value may be
     *                       null.
     */
    public void setGroupManager( GroupManagerI groupManager ) {
        this.groupManager = groupManager;
        // Attaching any manager, even null, makes toString show the model name until that same
        // manager calls hideModelName.
        this.hide = false;
    }


    /**
     *  Adds a datum to this group.
     *
     * @param  di  DataItem to add to thie Group
     */
    public void addDataItem( DataItemI di ) {
        this.gData.add( di );
        // Keeps GROUP_SIZE equal to the set size after each add.
        this.setProperty( GROUP_SIZE, new Integer( this.gData.size() ) );
    }


    /**
     *  Adds data to this group.
     *
     * @param  di  DataItems (DataItemi) to add to thie Group
     */
    public void addDataItems( Collection diList ) {
        this.gData.addAll( diList );
        this.setProperty( GROUP_SIZE, new Integer( this.gData.size() ) );
    }


    /**
     *  Removes di from gData.
     *
     * @param  di  the datum to removed.
     */
    public void removeDataItem( DataItemI di ) {
        this.gData.remove( di );
        this.setProperty( GROUP_SIZE, new Integer( this.gData.size() ) );
    }


    /**
     *  Removes data from gData.
     *
     * @param  di  the datum to removed.
     */
    public void removeDataItems( Collection diList ) {
        for ( Iterator dropper = diList.iterator(); dropper.hasNext(); ) {
            // Items that are not in the group are skipped silently.
            this.gData.remove( dropper.next() );
        }

        this.setProperty( GROUP_SIZE, new Integer( this.gData.size() ) );
    }


    /**
     *  Returns a Collection of DataItems tied to this group
     *
     * @return    A collection of stored dataItems.
     */
    public Collection getDataItems() {
        // A shallow copy: callers may iterate it while the group changes, but the items themselves
        // are shared.
        Collection returnResult = (Collection) this.gData.clone();
        return returnResult;
    }


    /**
     *  Sets the specfied property. Unknown property indices are ignored.
     *
     * @param  pName        property to be set
     * @param  pValue       the property value
     */
    public void setProperty( int pName, Object pValue ) {
        if ( pName < 0 || pName >= GSIZE ) {
            return;
        } else {
            // Any object type is accepted. Only GROUP_NAME is also mirrored into gName, through a
            // cast that requires a String.
            this.gProperties[ pName ] = pValue;

            if ( pName == GROUP_NAME ) {
                this.gName = (String) pValue;
            }
        }
    }


    /**
     *  Retrieves a the named property associated with the collection.
     *  Properties may be null but never typed.
     *
     * @param  pName                the property index
     * @return                      The property value, or null if the index
     *                              is not known.
     */
    public Object getProperty( int pName ) {
        if ( pName < 0 || pName >= GSIZE ) {
            return null;
        } else {
            return this.gProperties[ pName ];
        }
    }


    /**
     *  Convienience routine which sets the property COMMENT
     *
     * @param  comment  the String comment.
     */
    public void setComment( String comment ) {
        setProperty( COMMENT, comment );
    }


    /**
     *  Convience routine returns the comment String.
     *
     * @return    the String comment.
     */
    public String getComment() {
        return (String) getProperty( COMMENT );
    }


    /**
     *  Returns a String representation of a set of properties.
     *
     * @return    The Strings shared by all properties returned by the call to
     *      getProperty(Object name)
     */
    final public String[] getPropertyNames() {
        // The names follow the index order GROUP_NAME, GROUP_SHORT, GROUP_SIZE, COMMENT.
        String[] returnResult = {"group.name", "group.short", "group.size", "group.comment"};

        return returnResult;
    }


    /**
     *  Returns the DataItemProviderI tied to this group if one has been set, or
     *  null otherwise.
     *
     * @return    the model as determined by the DataItemProviderI
     */
    public DataItemProviderI getSuggestingModel() {
        return this.suggestingModel;
    }


    /**
     *  Determines whether the group name should be displayed with the name
     *  associated with a model if one has been set. This method is a no-op if
     *  the GroupManagerI supplied does not match the one to which this group
     *  has been associated.
     *
     * @param  hide  if ture do not indicate the model name
     * @param  gm    the GroupManagerI
     * @see          #setGroupManager
     */
    public void hideModelName( boolean hide, GroupManagerI gm ) {
        // Compared by reference, so only the attached manager can change the flag. A null gm
        // matches while no manager has been set.
        if ( this.groupManager == gm ) {
            this.hide = hide;
        }
    }


    /**
     *  Gets the groupName of this Group
     *
     * @return    the group name
     */
    public String getGroupName() {
        return this.gName;
    }


    /**
     *  Sets the GROUP_SHORT property. Convienience method for
     *  setProperty(GroupI.GROUP_SHORT, String s);
     *
     * @param  s  The short name
     */
    public void setSName( String s ) {
        setProperty( GROUP_SHORT, s );
    }


    /**
     *  Retrieves the GROUP_SHORT property. Convienience method for
     *  getProperty(GroupI.GROUP_SHORT);
     *
     */
    public String getSName() {
        return (String) getProperty( GROUP_SHORT );
    }


    /**
     *  Sets the sessionName attribute of the Group object
     *
     * @param  sName  The new sessionName value
     */
    public void setSessionName( String sName ) {
        this.sessionName = sName;
    }


    /**
     *  Gets the sessionName attribute of the Group object
     *
     * @return    The sessionName value
     */
    public String getSessionName() {
        // sessionName is transient, so after deserialization it reads null here and falls back to
        // the default label.
        if ( this.sessionName == null ) {
            this.sessionName = CURRENT_SESSION;
        }
        return this.sessionName;
    }


    /**
     *  Gets the size attribute of the Group object
     *
     * @return    The size value
     */
    public int size() {
        return this.gData.size();
    }


    /**
     *  Returns the group's name. If setGroupManager has been called yeilding
     *  false for the hide paramter, and if a non-null Suggesting Model has been
     *  set, name is suffixed with the toString() value of that Suggesting
     *  Model.
     *
     * @return    The String name of this Group
     */
    public String toString() {
        String returnResult;
        // For example, a group named Genes whose model prints as M shows as "Genes (M)".
        if ( this.suggestingModel != null && !hide ) {
            returnResult = this.gName + " (" + this.suggestingModel.toString() + ")";
        } else {
            returnResult = this.gName;
        }

        return returnResult;
    }


    /**
     *  Gets the properties attribute of the Group object
     *
     * @return    The properties value
     */
    Object[] getProperties() {
        // Returns the live array rather than a copy. Package-private access limits who can write
        // through it.
        return this.gProperties;
    }


    /**
     *  Renames this group and informs its GroupManagerI.
     *
     * @param  newName  the new group name
     */
    public void renameGroup( String newName ) {
        // The manager is told first, while getGroupName still returns the old name it uses as the
        // key to remove. This requires an attached manager.
        this.groupManager.renameGroup( this, newName );
        // Written directly instead of through setProperty.
        this.gProperties[ GROUP_NAME ] = newName;
        this.gName = newName;
    }
}
