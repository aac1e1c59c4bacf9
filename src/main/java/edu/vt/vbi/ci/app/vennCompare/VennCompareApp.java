package edu.vt.vbi.ci.app.vennCompare;

import edu.vt.vbi.ci.graphic.view.ComplexViewPanel2;
import edu.vt.vbi.ci.graphic.view.ViewContainerI;
import edu.vt.vbi.ci.nongraphic.data.SharedDataItemProvider;
import edu.vt.vbi.ci.util.applet.AppletUtilities;
import edu.vt.vbi.ci.util.parse.XMLTreeElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JFrame;

import netscape.javascript.JSObject;

/**
 * Applet that shows a data table beside a group comparison panel. It can also run as a desktop
 * window through main.
 */
public class VennCompareApp extends JApplet
{
	private static boolean debug = false;
	
	private String createGroupURL = "http://portal.example/pub/shared/cart.php";
	private String getGroupListURL = "http://portal.example/pub/shared/gse/php/getGroupList.xml.php";
	private String tableDataURL = "http://localhost/~someuser/items.txt";  // example
	private String getGroupURL = "http://portal.example/pub/shared/gse/php/getGroups.xml.php?groupIdx="+0; // example
	
	private ViewContainerI vc = null;

	public static final String GROUP_TAG = "group";
	public static final String NAME_TAG = "name";
	public static final String SNAME_TAG = "short_name";
	public static final String COMMENT_TAG = "comment";
	public static final String MEMBER_TAG = "members";
	
	private SharedDataItemProvider sharedDIProvider;
	private Font font;
	private static final String DEFAULT_FONT_NAME = "Default";
	private static final String DEFAULT_FONT_SIZE = "12";
	private static final String DEFAULT_FONT_STYLE = "Plain";
	
	public VennCompareApp()
	{
		if (debug) System.out.println("inside VennCompareApp constructor");
	}
	
	/**
	 * Runs outside a browser. With no applet context the two-argument getParameter reads each
	 * parameter from the Java system property of the same name (-Ddata_url=...), else the default.
	 */
	public static void main(String[] args)
    {
        if (debug) System.out.println("VennCompareApp.main()");
        VennCompareApp vca = new VennCompareApp();
        // init must run before the frame is shown, because it fills the content pane.
        vca.init();
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(vca, BorderLayout.CENTER);
        frame.setVisible(true);
	}
	
    /**
     * Method called when the application is initialized.
     */
	public void init()
	{
        // If debug parameter is defined and equals "true", turn debugging on.
        debug = getParameter("debug", "false").equalsIgnoreCase("true");
        
        if (debug) System.out.println("debug is turned on");

        // print out parameter info
        if (debug) {
            String[][] parameterInfo = this.getParameterInfo();
            if (parameterInfo != null) {
                for (int i = 0; i < parameterInfo.length; i++){
                    System.out.print("parameter "+i+": ");
                    System.out.print(parameterInfo[i][0]);
                    System.out.print("\t");
                    System.out.print(parameterInfo[i][1]);
                    System.out.print("\t");
                    System.out.print(parameterInfo[i][2]);
                    System.out.print("\n");
                }
            }
        }

        // initialize the shared data item provider.  Pass a null string because no session durable state is being saved
        sharedDIProvider = SharedDataItemProvider.getProviderForSession(null);
        
        vc = new ComplexViewPanel2();
        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(Color.BLUE);
        this.getContentPane().add((Component)vc, BorderLayout.CENTER);
        
        VennCompareView otherView = new VennCompareView();
        // getFont is overridden below. It builds the font once from the applet parameters and
        // caches it.
        otherView.setFont(this.getFont());
        if (debug)  System.out.println("VennCompareApp.init() using font: "+getFont());
        ////////////////////////////////////////////////////////////////////////
        // For testing only.  UI developers should do something a little more // 
        // elegant                                                            //
        ////////////////////////////////////////////////////////////////////////
        tableDataURL = "http://localhost/~someuser/items2.txt";
        // These values are only defaults. The applet parameters read next replace any that are
        // supplied.
        getGroupURL = "http://localhost/~someuser/groups3.xml";
        createGroupURL = "http://portal.example/pub/shared/cart.php";
        getGroupListURL = "http://portal.example/pub/shared/gse/php/getGroupList.xml.php?";
        
        // Get tableData URL from applets params
        tableDataURL = getParameter("data_url", tableDataURL);
        // Get xmlGroups URL from applets params
        getGroupURL = getParameter("groups_url", getGroupURL);
        // Get createGroups URL from applets params
        createGroupURL = getParameter("create_group_url", createGroupURL);
        // Get grouplist URL from applets params
        getGroupListURL = getParameter("list_url", getGroupListURL);

        if (debug) {
            System.out.println("VennCompareApp.init(): ");
            System.out.println("\ttableDataURL: "+tableDataURL);
            System.out.println("\tgetGroupURL: "+getGroupURL);
            System.out.println("\tgetGroupListURL: "+getGroupListURL);
            System.out.println("\tcreateGroupURL: "+createGroupURL);
        }

        if(debug) System.out.println("VennCompareApp.init() tableDataURL: " + tableDataURL);
        if(debug) System.out.println("VennCompareApp.init() xmlGroupsURL: " + getGroupURL);

        VennCompareGroupManager groupManager = new VennCompareGroupManager(createGroupURL, getGroupURL, getGroupListURL);
        // The constructor has already loaded the group list once, so this call fetches it a second
        // time.
        groupManager.refreshGroupsFromURL(); // TODO make sure if this repeats whether it should
        // Until the applet is set, the manager's cart updates fail, and that failure is swallowed.
        groupManager.setApplet(this);
        
        // The group manager has to be set before setTableData. setTableData builds the table at
        // once and hands the current manager to the SelectionTable.
        otherView.setGroupManager(groupManager);
        String[] tableData = getTableDataFromURL(tableDataURL);
        otherView.setTableData(tableData);
        // get the specified URL with groups data.
        XMLTreeElement[] xmlGroups = VennCompareGroupManager.getAndParseGroupDataFromURL( this.getGroupURL );
        // create groups from the xml data and store it
        ArrayList groupsList = VennCompareGroupManager.createGroups(xmlGroups);
        otherView.setTableGroupData(groupsList);
        
        otherView.setName("Venn Compare View");

        vc.addView(otherView);

        // display comes last, after the view has been added.
        vc.display();
	}

	/**
	 * Each row is {name, type, description}. The debug loop in init reads exactly these three
	 * indices.
	 */
	public String[][] getParameterInfo()
	{
		String[][] infoArray = null;

		ArrayList parameterInfoList = new ArrayList();

		String[] infoString = {
				"data_url",
				"String",
				"URL for data table file"
		};
		parameterInfoList.add(infoString);

		infoString = new String[]{
				"groups_url",
				"String",
				"URL for group definition file"
		};
		parameterInfoList.add(infoString);
		
		infoString = new String[]{
				"create_group_url",
				"String",
				"URL for creating new groups"
		};
		parameterInfoList.add(infoString);

		infoString = new String[]{
		        "font_name",
		        "String",
		        "Font name. Default is "+DEFAULT_FONT_NAME
		};
		parameterInfoList.add(infoString);
		infoString = new String[]{
		        "font_size",
		        "Integer",
		        "Font size. Default is "+DEFAULT_FONT_SIZE
		};
		parameterInfoList.add(infoString);
		infoString = new String[]{
		        "font_style",
		        "String",
		        "Font style. Default is "+DEFAULT_FONT_STYLE
		};
		parameterInfoList.add(infoString);
		
		infoArray = new String[parameterInfoList.size()][];
    	
    	parameterInfoList.toArray(infoArray);

		return infoArray;
	}
	
	/**
	 * The font is built on first call and cached. font_size must be an integer; otherwise a
	 * NumberFormatException escapes. font_style may be a number ("3" is Font.BOLD|Font.ITALIC) or
	 * the word bold, italic or italics in any case. Anything else gives plain (0).
	 */
	public Font getFont()
	{
	    if(font == null) {
	        String fontName = getParameter("font_name", DEFAULT_FONT_NAME);
	        String fontSize = getParameter("font_size", DEFAULT_FONT_SIZE);
	        String fontStyle = getParameter("font_style", DEFAULT_FONT_STYLE);
	        
	        int fontSizeInt = Integer.parseInt(fontSize);
	        int fontStyleInt = 0;
	        try {
	            fontStyleInt = Integer.parseInt(fontStyle);
	        } catch (NumberFormatException mfe) {
	            fontStyle = fontStyle.toLowerCase();
	            if(fontStyle.equals("bold")) fontStyleInt = Font.BOLD;
	            else if (fontStyle.equals("italic") || fontStyle.equals("italics")) fontStyleInt = Font.ITALIC;
	        }
		    
	        font = new Font(fontName, fontStyleInt, fontSizeInt);
	    }
		
		return font;
	}
	
    /**
     * Retrieves table information specified by the tableDataURL
     * and splits it into lines.
     */
    String[] getTableDataFromURL(String tableURL)
    {
    	String tableContents = AppletUtilities.getContentsOfURL(tableURL);
    	String[] splits = tableContents.split("\n");
    	if (debug) System.out.println("1st line is: "+splits[0]);
    	return splits;
    }

    /**
     * Retrieves xml data from the specified URL
     * Creates an array of XMLTreeElement objects out of that data.
     */
    XMLTreeElement[] getAndParseGroupDataFromURL(String groupURL)
    {
        String tableGroupXML = AppletUtilities.getContentsOfURL(groupURL);
        
        XMLTreeElement rootElement = new XMLTreeElement(tableGroupXML);
        XMLTreeElement[] groups = rootElement.getChildrenOfType(GROUP_TAG);
        return groups;
    }

    /**
     * With no applet context the value is the Java system property of the same name. Falls back to
     * defaultValue when the parameter is absent.
     */
    private String getParameter(String name, String defaultValue)
    {
	    String value = null;
	    try{
	        value = getParameter(name);
	    } catch (NullPointerException e){
	        value = System.getProperty(name);
	    }
	    if (value == null){
	        value = defaultValue;
	    }

	    return value;
    }    
    
	//                            *****
	// This is good PATRIC specific functionality.  We would like to 
	// communicate with the page our applet lies on
	//                            *****
	public void attemptCartDisplayUpdate() 
	{
		JSObject window = JSObject.getWindow( this );
		window.call( "updateCartInfo", null );
		if(debug) System.out.println( "VennCompareApp.attemptCartDisplayUpdate() called update method" );
	}

}
