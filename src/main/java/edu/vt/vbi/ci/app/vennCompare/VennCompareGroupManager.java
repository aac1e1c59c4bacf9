package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.nongraphic.data.DataItemI;
import edu.vt.vbi.ci.nongraphic.data.DataItemProviderI;
import edu.vt.vbi.ci.nongraphic.data.Group;
import edu.vt.vbi.ci.nongraphic.data.GroupI;
import edu.vt.vbi.ci.nongraphic.data.GroupManager;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;
import edu.vt.vbi.ci.util.applet.AppletUtilities;
import edu.vt.vbi.ci.util.parse.XMLTreeElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Caches the group list from list_url and the set of names already in use. It also creates new
 * groups on the server.
 */
public class VennCompareGroupManager extends GroupManager
{
    public static final String GROUP_TAG = "group";
    public static final String NAME_TAG = "name";
    public static final String SNAME_TAG = "short_name";
    public static final String COMMENT_TAG = "comment";
    public static final String MEMBER_TAG = "members";

    private static boolean debug = false;
	private VennCompareApp applet;
	private String createGroupURL;
	private String getGroupURL;
    private String getGroupListURL; 
	private GroupI[] groups;
	private HashSet usedGroupNames;
    /**
     * Static, so every instance and both static helpers share one session provider.
     */
    private static DataItemProviderI sharedDIProvider = 
        SharedDataItemProvider.getProviderForSession(null);

    public VennCompareGroupManager(String createGroupURL,
            String getGroupURL, String getGroupListURL)
    {
        this.createGroupURL = createGroupURL;
        this.getGroupURL = getGroupURL;
        this.getGroupListURL = getGroupListURL;
        // Construction already performs a network fetch.
        this.refreshGroupsFromURL();
    }
    
    /**
     * Replaces both the group array and the name set on each call, rather than merging into them.
     */
    public void refreshGroupsFromURL() 
    {
        if(debug) System.out.println("VennCompareGroupManager.refreshGroupsFromURL()");
        
        XMLTreeElement[] elements = 
        	getAndParseGroupDataFromURL( getGroupListURL );
        ArrayList groupList = createGroups(elements);
        groups = new GroupI[ groupList.size() ];
        groupList.toArray( groups );
        
        usedGroupNames = new HashSet();
        for (int i = 0; i < groups.length; i++) {
            usedGroupNames.add(groups[i].getGroupName());
            if(debug) {
            	System.out.println("group names: "); 
            	System.out.println(groups[i].getGroupName());
            }
        }
    }
    
    /**
     * Refetches the list on every call so the answer reflects the server. Each check costs one
     * round trip.
     */
    public boolean isNameUsed(String name)
    {
        boolean nameUsed = false;
        this.refreshGroupsFromURL();
        
        if (usedGroupNames != null) {
            nameUsed = usedGroupNames.contains(name);
        }
        
        if (debug) System.out.println("VennCompareGroupManager.isNameUsed() "+name+": "+nameUsed);
        return nameUsed;
    }
    
    /**
     * Makes a new group with the contents being the dataItems in the passed collection.
     * This is used when a group is made from the Venn diagram.
     * @param di data items to put in the group
     * @param name name of the new group
     * @param description description of the new group
     * @return the new group, or null if it could not be found after creation
     */
    public GroupI suggestNewGroup(Collection di, String name, String description)
    {
    	GroupI group = null;
    	
        if(debug) System.out.println("VennCompareGroupManager.suggestNewGroup()\n\t"+createGroupURL + "\n\t" + getGroupURL);
        
        StringBuffer fidList = new StringBuffer();
        DataItemI[] dataItems = new DataItemI[di.size()];
        di.toArray(dataItems);
        
        // The first datum goes in without a leading comma. For example, items a, b, c give
        // "a,b,c". An empty collection gives an empty list.
        if(dataItems.length > 0) fidList.append(dataItems[0].getDatum());
        
        for(int i = 1; i < dataItems.length; i++) {
            // format is string1 = "fid:genome_id", string2 = ","
            // may not have the genome id.  If we did, we should get it from datum and use it.
            fidList.append(',');
            fidList.append(dataItems[i].getDatum());
        }
        
        HashMap parameterMap = new HashMap();
        parameterMap.put("action_type", "groupAction");
        parameterMap.put("action", "new");
        parameterMap.put("group_name", name);
        parameterMap.put("group_desc", description);
        parameterMap.put("fid", fidList.toString()); //format = fid1:genomeId1,fid2:genomeId2, etc.
        
        // The response is ignored. Success is judged only by finding the name in the refetched
        // list.
        AppletUtilities.getContentsOfURL(createGroupURL, parameterMap, "POST");

        // Fetch the list of groups and get this new group's index number
        XMLTreeElement[] elements = 
        	getAndParseGroupDataFromURL( getGroupListURL );
        String newGroupId = null;
        // Stops at the first entry whose name matches. If names repeat, the earliest listed entry
        // wins.
        for(int i = 0; i<elements.length && newGroupId == null; i++) {
        	String groupName = elements[i].getChildOfType(NAME_TAG).getContent();
        	if(groupName.equals(name)) {
        		newGroupId = elements[i].getChildOfType("idx").getContent();
        	}
        }
        
        // see if we got the new group id
        if(newGroupId != null) {
        	// fetch the new group
        	elements = getAndParseGroupDataFromURL( getGroupURL + "," + newGroupId );
            // store it
            ArrayList groupList = createGroups(elements);
            GroupI[] groups = new GroupI[ groupList.size() ];
            groupList.toArray( groups );
            for(int i = 0; i < groups.length; i++) {
                // If several fetched groups share the name, the last one wins.
                if(groups[i].getGroupName().equals(name)) group = groups[i];
            }
            // tell PATRIC cart window to refresh itself
            attemptCartDisplayUpdate();
        }
        
        if(group != null && debug) System.out.println("returning group: "+group.getGroupName());
        return group;
    }

    /**
     * Retrieves xml data from the specified URL
     * Creates an array of XMLTreeElement objects out of that data.
     */
    static XMLTreeElement[] getAndParseGroupDataFromURL(String getGroupListURL)
    {
        String groupListXML = AppletUtilities.getContentsOfURL(getGroupListURL);
        if (debug)
        {
            System.out.println("VennCompareGroupManager.getAndParseGroupDataFromURL()");
            System.out.println("getGroupListURL: "+getGroupListURL);        	
            System.out.println("groupList xml:"); 
            System.out.println(groupListXML);
        }
        XMLTreeElement rootElement = new XMLTreeElement(groupListXML);
        XMLTreeElement[] groups = rootElement.getChildrenOfType(GROUP_TAG);
        if (debug) System.out.println("number of groups is "+groups.length);
        return groups;
    }

    /**
     * Takes an array of xml group objects and creates an array list of
     * Group objects.
     * 
     * @param xmlGroups
     * @return list of the created groups
     */
    static ArrayList createGroups(XMLTreeElement[] xmlGroups)
    {
        ArrayList groupList = new ArrayList();

        for (int i = 0; i < xmlGroups.length; i++)
        {
        	// Get group name and member data
           XMLTreeElement nameElement = xmlGroups[i].getChildOfType(NAME_TAG);
           XMLTreeElement memberElement = xmlGroups[i].getChildOfType(MEMBER_TAG);
           
           String groupName = nameElement.getContent();
           String members = memberElement.getContent();
           // take care of line separators
           members = members.trim();
           String[] datums = members.split("\n");
           for(int j = 0; j<datums.length; j++) {
        	   datums[j] = datums[j].trim();
           }
           ArrayList diCollection = new ArrayList();
           for(int j = 0; j<datums.length; j++) {
        	  DataItemI retrievedDataItem = sharedDIProvider.getDataItem(datums[j]);
        	  diCollection.add(retrievedDataItem ); 
           }
           Group newGroup = new Group(groupName, diCollection);
           
           // Check for sname (short name)
           String shortName = 
        	   xmlGroups[i].getChildOfType(SNAME_TAG).getContent();
           // A short name of "No Such Element" (any case) is treated as absent and replaced by the
           // full name.
           if(shortName.equalsIgnoreCase("No Such Element")) shortName = groupName;
           newGroup.setSName(shortName);
           
           // Check for comment
           String comment = xmlGroups[i].getChildOfType(COMMENT_TAG).getContent();
           newGroup.setComment(comment);

           groupList.add( newGroup );
        }

        return groupList;
    }

	//                            *****
	// This is good PATRIC specific functionality.  We would like to 
	// update the patric cart display, if the user has a cart window open
	//                            *****
	private void attemptCartDisplayUpdate() 
	{
        // Any exception is swallowed, including the case where no applet has been set or the page
        // has no cart function.
        try {
			getApplet().attemptCartDisplayUpdate();
		} catch (Exception e) { }
	}

	/**
	 * @return Returns the applet.
	 */
	private VennCompareApp getApplet() 
	{
		return applet;
	}

	/**
	 * @param applet The applet to set.
	 */
	void setApplet(VennCompareApp applet)
	{
		this.applet = applet;
	}

}
