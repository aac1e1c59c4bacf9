package edu.vt.vbi.ci.graphic.cursor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * Provides common cursors to be used by Java apps.
 *
 */
public
class CursorManager extends Cursor
{
	/*
	 * Specify custom cursors by creating a final static string here
	 * in this fashion:
	 *
	 * public final static String CUSTOMCURSOR_CURSOR_NAME = "Custom Cursor Name";
	 *
	 * Then, once statically initialized, retrieve the cursor in the
	 * using app using a static call to CursorManager like this:
	 *
	 * customCursor = CursorManager.getCustomCursor(CursorManager.CUSTOMCURSOR_CURSOR_NAME);
	 */

	/**   Define a large white arrow cursor.  */
	public final static String WHITE_ARROW_CURSOR_NAME = "White Arrow Cursor";
	/**   Define a large black arrow cursor.  */
	public final static String ARROW_CURSOR_NAME = "Arrow Cursor";
	/**   Define a large arrow cursor for moving things.  */
	public final static String MOVE_CURSOR_NAME = "Move Cursor";
	/**   Define a large hand cursor for holding (grasping) things.  */
	public final static String OPEN_HAND_CURSOR_NAME = "Open Hand Cursor";
	/**   Define a large hand cursor for holding (grasping) things.  */
	public final static String CLOSED_HAND_CURSOR_NAME = "Closed Hand Cursor";
	/**   Define a large hand cursor for pointing.  */
	public final static String POINT_HAND_CURSOR_NAME = "Pointing Hand Cursor";
	/**   Define a large no cursor for not identifying things.  */
	public final static String NO_CURSOR_NAME = "'No' Cursor";
	/**   Define a large text cursor for identifying edit-ability.  */
	public final static String TEXT_CURSOR_NAME = "Text Cursor";
	/**   Define a large pencil cursor for editing.  */
	public final static String PENCIL_CURSOR_NAME = "Pencil Cursor";
	/**   Define an cursor for defining regions (e.g. cropping).  */
	public final static String LARGE_CROSSHAIR_CURSOR_NAME = "Large Crosshair Cursor";
	/**   Define an cursor for defining regions (e.g. cropping).  */
	public final static String SMALL_CROSSHAIR_CURSOR_NAME = "Small Crosshair Cursor";
	/**   Define a cursor for zooming in (magnifying).  */
	public final static String MAGNIFY_PLUS_CURSOR_NAME = "Magnify Plus Cursor";
	/**   Define a cursor for zooming out (shrinking).  */
	public final static String MAGNIFY_MINUS_CURSOR_NAME = "Magnify Minus Cursor";
	/**   Define a busy 'wait' cursor.  */
	public final static String HOURGLASS_CURSOR_NAME = "Hourglass Cursor";
	/**   Define a resize north cursor.  */
	public final static String RESIZE_NORTH_CURSOR_NAME = "Resize North Cursor";
	/**   Define a resize south cursor.  */
	public final static String RESIZE_SOUTH_CURSOR_NAME = "Resize South Cursor";
	/**   Define a resize east cursor.  */
	public final static String RESIZE_EAST_CURSOR_NAME = "Resize East Cursor";
	/**   Define a resize west cursor.  */
	public final static String RESIZE_WEST_CURSOR_NAME = "Resize West Cursor";
	/**   Define a resize north/south cursor.  */
	public final static String RESIZE_NS_CURSOR_NAME = "Resize North/South Cursor";
	/**   Define a resize east/west cursor.  */
	public final static String RESIZE_EW_CURSOR_NAME = "Resize East/West Cursor";
	/**   Define a resize northwest/southeast cursor.  */
	public final static String RESIZE_NWSE_CURSOR_NAME = "Resize Northwest/Southeast Cursor";
	/**   Define a resize northeast/southwest cursor.  */
	public final static String RESIZE_NESW_CURSOR_NAME = "Resize Northeast/Southwest Cursor";
	/**   Define a cursor for select.  */
	public final static String SELECT_CURSOR_NAME = "Select Cursor";
	/**   Define a cursor for Invisible select.  */
	public final static String INVISIBLE_CURSOR_NAME = "Invisible Cursor";
	/** Number cursor (for selecting order/number)   */
	public final static String NUMBER_CURSOR_NAME = "Number Cursor";
	/**   Define a cursor for selecting groups.  */
	public final static String GROUP_SELECT_CURSOR_NAME = "Group Select Cursor";
	/**   Define a cursor for creating a region.  */
	public final static String CREATE_REGION_CURSOR_NAME = "Create Region Cursor";
	/**   Define a cursor for inserting (splitting) or concatenating an object.  */
	public final static String INSERT_CURSOR_NAME = "Insert Cursor";
	/**   Define a cursor for destroying (deleting) an object.  */
	public final static String DESTROY_CURSOR_NAME = "Destroy Cursor";
	/**   Define a cursor for browsing using an abstract data object.  */
	public final static String BROWSE_CURSOR_NAME = "Browse Cursor";
	/**   Define a cursor for clearing/swooping the scene in one or more directions.  */
	public final static String CLEAR_CURSOR_NAME = "Clear Cursor";
	/**   Define a cursor for sorting/pushing things around.  */
	public final static String SORT_CURSOR_NAME = "Sort Cursor";
	/**   Define a cursor for identifying an object.  */
	public final static String QUESTION_CURSOR_NAME = "Question Cursor";
	/** Define a cursor for erasing.  */
	public final static String ERASE_CURSOR_NAME = "Erase Cursor";

	/**
	 * Ids 0 to 13 repeat the values of java.awt.Cursor's own constants, so those ids mean the same
	 * cursor kind here. Ids from 14 on exist only in this class's predefined array.
	 */
	public final static int DEFAULT_CURSOR = 0;
	public final static int	CROSSHAIR_CURSOR = 1;
	public final static int	TEXT_CURSOR = 2;
	public final static int	WAIT_CURSOR = 3;
	public final static int	SW_RESIZE_CURSOR = 4;
	public final static int	SE_RESIZE_CURSOR = 5;	 
	public final static int	NW_RESIZE_CURSOR = 6;
	public final static int	NE_RESIZE_CURSOR = 7;
	public final static int	N_RESIZE_CURSOR = 8;
	public final static int	S_RESIZE_CURSOR = 9;
	public final static int	W_RESIZE_CURSOR = 10;
	public final static int	E_RESIZE_CURSOR = 11;
	public final static int	HAND_CURSOR = 12;
	public final static int	MOVE_CURSOR = 13;
	public final static int	SELECT_CURSOR = 14;
	public final static int	INVISIBLE_CURSOR = 15;
	public final static int	NUMBER_CURSOR = 16;
	public final static int	GROUP_SELECT_CURSOR = 17;
	public final static int	CREATE_REGION_CURSOR = 18;
	public final static int	INSERT_CURSOR = 19;
	public final static int	DESTROY_CURSOR = 20;
	public final static int	NO_CURSOR = 21;
	public final static int	PENCIL_CURSOR = 22;
	public final static int	CLOSED_HAND_CURSOR = 23;
	public final static int	BROWSE_CURSOR = 24;
	public final static int	CLEAR_CURSOR = 25;
	public final static int	MAGNIFY_PLUS_CURSOR = 26;
	public final static int	MAGNIFY_MINUS_CURSOR = 27;
	public final static int	WHITE_ARROW_CURSOR = 28;
	public final static int	NS_RESIZE_CURSOR = 29;
	public final static int	EW_RESIZE_CURSOR = 30;
	public final static int NWSE_RESIZE_CURSOR = 31;
	public final static int	NESW_RESIZE_CURSOR = 32;
	public final static int LARGE_CROSSHAIR_CURSOR = 33;
	public final static int SORT_CURSOR = 34;
	public final static int QUESTION_CURSOR = 35;
	/**
	 * New ids must go after this one so that CURSOR_COUNT (36+1 = 37) still covers them. Otherwise
	 * init overruns the array and getPredefinedCursor maps the id to DEFAULT_CURSOR.
	 */
	public final static int ERASE_CURSOR = 36;

	/* update as it is appended */private final static int CURSOR_COUNT = ERASE_CURSOR+1;

	/**
	 * Must stay above the static block, because static initializers run in textual order and init
	 * already uses tk.
	 */
	static Toolkit tk = Toolkit.getDefaultToolkit();

	private static Hashtable<String,Cursor> cursors;
	private static Cursor currentGlobalCursor;

	static {
		init();
	}

	/**
	 * Cursor's own constructor accepts only its types 0 to 13. Ids from 14 up belong in
	 * getPredefinedCursor instead.
	 */
	public CursorManager(int type) {
		super(type);
	}

	public CursorManager() {
		super(DEFAULT_CURSOR);
	}

	/**
	 * Replaces the predefined array inherited from java.awt.Cursor with one of CURSOR_COUNT slots.
	 * A slot stays null when its image fails to load, and ids with no load call below also stay
	 * null.
	 */
	public static void init() {
		cursorToImageMap = new Hashtable();
		// fills the table inherited from java.awt.Cursor
		predefined = new Cursor[CURSOR_COUNT];

		String cursorImagePath = "edu/vt/vbi/ci/graphic/cursor/";
		String filename;

		// The file name ends with the hot spot as x_y, measured in pixels from the image's
		// top-left corner. For example "pencil1-10_18" goes with Point(10, 18).
		filename = cursorImagePath+"whiteArrow1-6_5.png";
		predefined[WHITE_ARROW_CURSOR] = loadCustomCursor(filename, WHITE_ARROW_CURSOR_NAME, new Point(6, 5));

		filename = cursorImagePath+"arrow1-1_2.png";
		predefined[DEFAULT_CURSOR] = loadCustomCursor(filename, ARROW_CURSOR_NAME, new Point(1, 2));

		filename = cursorImagePath+"no1-14_10.png";
		predefined[NO_CURSOR] = loadCustomCursor(filename, NO_CURSOR_NAME, new Point(14, 10));
		
		filename = cursorImagePath+"pencil1-10_18.png";
		predefined[PENCIL_CURSOR] = loadCustomCursor(filename, PENCIL_CURSOR_NAME, new Point(10, 18));

		filename = cursorImagePath+"smallRHandOpen2-7_8.png";
		predefined[HAND_CURSOR] = loadCustomCursor(filename, OPEN_HAND_CURSOR_NAME, new Point(7, 8));

		filename = cursorImagePath+"smallRHandClosed-7_8.png";
		predefined[CLOSED_HAND_CURSOR] = loadCustomCursor(filename, CLOSED_HAND_CURSOR_NAME, new Point(7, 8));

		filename = cursorImagePath+"move-small-7_7.png";
		predefined[MOVE_CURSOR] = loadCustomCursor(filename, MOVE_CURSOR_NAME, new Point(7, 7));

		filename = cursorImagePath+"crosshairLarge1-14_15.png";
		predefined[LARGE_CROSSHAIR_CURSOR] = loadCustomCursor(filename, LARGE_CROSSHAIR_CURSOR_NAME, new Point(14, 15));

		filename = cursorImagePath+"crosshairSmall1-14_13.png";
		predefined[CROSSHAIR_CURSOR] = loadCustomCursor(filename, SMALL_CROSSHAIR_CURSOR_NAME, new Point(14, 13));

		filename = cursorImagePath+"magnifyPlus1-11_9.png";
		predefined[MAGNIFY_PLUS_CURSOR] = loadCustomCursor(filename, MAGNIFY_PLUS_CURSOR_NAME, new Point(11, 9));

		filename = cursorImagePath+"magnifyMinus1-11_9.png";
		predefined[MAGNIFY_MINUS_CURSOR] = loadCustomCursor(filename, MAGNIFY_MINUS_CURSOR_NAME, new Point(11, 9));

		filename = cursorImagePath+"hourglass1-9_9.png";
		predefined[WAIT_CURSOR] = loadCustomCursor(filename, HOURGLASS_CURSOR_NAME, new Point(9, 9));

		filename = cursorImagePath+"browse2_2.png";
		predefined[BROWSE_CURSOR] = loadCustomCursor(filename, BROWSE_CURSOR_NAME, new Point(2, 2));

		filename = cursorImagePath+"clear2_2.png";
		predefined[CLEAR_CURSOR] = loadCustomCursor(filename, CLEAR_CURSOR_NAME, new Point(2, 2));

		// The same image is loaded once per id, so each slot gets its own Cursor object, its own
		// name entry and its own image entry.
		filename = cursorImagePath+"resize-small-NS-7_7.png";
		predefined[NS_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NS_CURSOR_NAME, new Point(7, 7));
		predefined[N_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NORTH_CURSOR_NAME, new Point(7, 7));
		predefined[S_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_SOUTH_CURSOR_NAME, new Point(7, 7));

		filename = cursorImagePath+"resize-small-EW-7_7.png";
		predefined[EW_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_EW_CURSOR_NAME, new Point(7, 7));
		predefined[E_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_EAST_CURSOR_NAME, new Point(7, 7));
		predefined[W_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_WEST_CURSOR_NAME, new Point(7, 7));

		filename = cursorImagePath+"resize-small-NW-SE-7_7.png";
		// All three load under RESIZE_NWSE_CURSOR_NAME, so each put replaces the last. The name
		// table ends up holding the SE_RESIZE_CURSOR object, while predefined keeps all three.
		predefined[NWSE_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NWSE_CURSOR_NAME, new Point(7, 7));
		predefined[NW_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NWSE_CURSOR_NAME, new Point(7, 7));
		predefined[SE_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NWSE_CURSOR_NAME, new Point(7, 7));

		filename = cursorImagePath+"resize-small-NE-SW-7_7.png";
		// As above, the name table keeps only the SW_RESIZE_CURSOR object under
		// RESIZE_NESW_CURSOR_NAME.
		predefined[NESW_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NESW_CURSOR_NAME, new Point(7, 7));
		predefined[NE_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NESW_CURSOR_NAME, new Point(7, 7));
		predefined[SW_RESIZE_CURSOR] = loadCustomCursor(filename, RESIZE_NESW_CURSOR_NAME, new Point(7, 7));

		filename = cursorImagePath+"text1-14_11.png";
		predefined[TEXT_CURSOR] = loadCustomCursor(filename, TEXT_CURSOR_NAME, new Point(14, 11));

		filename = cursorImagePath+"check2-1_2.png";
		predefined[SELECT_CURSOR] = loadCustomCursor(filename, SELECT_CURSOR_NAME, new Point(1, 2));

		filename = cursorImagePath+"selectI_arrow1-1_2.png";
		predefined[INVISIBLE_CURSOR] = loadCustomCursor(filename, INVISIBLE_CURSOR_NAME, new Point(1, 2));

		filename = cursorImagePath+"selectG_arrow1-1_2.png";
		predefined[GROUP_SELECT_CURSOR] = loadCustomCursor(filename, GROUP_SELECT_CURSOR_NAME, new Point(1, 2));

		filename = cursorImagePath+"count-2_3.png";
		predefined[NUMBER_CURSOR] = loadCustomCursor(filename, NUMBER_CURSOR_NAME, new Point(2, 3));

		filename = cursorImagePath+"insert1-14_15.png";
		predefined[INSERT_CURSOR] = loadCustomCursor(filename, INSERT_CURSOR_NAME, new Point(14, 15));

		filename = cursorImagePath+"destroy1-2_29.png";
		predefined[DESTROY_CURSOR] = loadCustomCursor(filename, DESTROY_CURSOR_NAME, new Point(2, 29));

		filename = cursorImagePath+"sort3_3.png";
		predefined[SORT_CURSOR] = loadCustomCursor(filename, SORT_CURSOR_NAME, new Point(3, 3));

		filename = cursorImagePath+"arrow_question1-1_2.png";
		predefined[QUESTION_CURSOR] = loadCustomCursor(filename, QUESTION_CURSOR_NAME, new Point(1, 2));

		filename = cursorImagePath+"erase-7_25.png";
		predefined[ERASE_CURSOR] = loadCustomCursor(filename, ERASE_CURSOR_NAME, new Point(7, 25));
	}

	/**
	 * Has no initializer, so it keeps what init stored. Adding "= null" or a new table here would
	 * wipe it, since this line runs after the static block.
	 */
	private static Hashtable cursorToImageMap;

	private static Cursor loadCustomCursor(String iconFilename, String name, Point hotSpot) {
		Cursor c = null;

		// The path is resolved from the classpath root, which is why the image path has no leading
		// slash.
		InputStream ins = Thread.currentThread().getContextClassLoader()
			.getResourceAsStream(iconFilename);

		if (cursorToImageMap == null) {
			cursorToImageMap = new Hashtable();
		}

		// A missing resource gives a null stream, which ImageIO.read rejects. That error and any
		// other is swallowed, so the result is null and neither table gets an entry. The stream is
		// closed either way.
		try (ins) {
			BufferedImage image = ImageIO.read(ins);
			c = tk.createCustomCursor(image, hotSpot, name);
			addCustomCursor(name, c);
			cursorToImageMap.put(c, image); // so that we can get at it later if needed
		} catch (Exception ignore) {
		}

		return c;
	}

	/**
	 * A later call with the same key replaces the earlier cursor. It changes only the name table,
	 * never predefined. Hashtable rejects a null key or cursor with a NullPointerException.
	 */
	public static void addCustomCursor(String key, Cursor c) {
		if (cursors == null) {
			cursors = new Hashtable<String,Cursor>();
		}
		cursors.put(key, c);  // permit overwrite...NB this is not an override!
	}

	/**
	 * Returns null for any cursor not created by loadCustomCursor. A null argument throws, because
	 * Hashtable does not accept null keys.
	 */
	public static BufferedImage getCursorImage(Cursor c) {
		BufferedImage r = null;
		if (cursorToImageMap.containsKey(c)) {
			r = (BufferedImage)cursorToImageMap.get(c);
		}
		return r;
	}

	/**
	 * Returns null for unknown names.
	 */
	public static Cursor getCustomCursor(String cursorKey) {
		// cursors is still null only when no cursor has been added yet, so this retries loading
		// every image, and gives null if none loads.
		if (cursors == null) {
			init();
		}
		return cursors == null ? null : cursors.get(cursorKey);
	}

	/**
	 * Hides Cursor.getPredefinedCursor rather than overriding it. An out-of-range id falls back to
	 * DEFAULT_CURSOR, for example -1 or 37 returns slot 0. The result can still be null if that
	 * image failed to load.
	 */
	public static Cursor getPredefinedCursor(int cursorId) {
		if ((cursorId < 0) || (cursorId >= CURSOR_COUNT)) {
			cursorId = DEFAULT_CURSOR;
		}
		return predefined[cursorId];
	}

	/**
	 * Only records the cursor for later lookup. It is not applied to any component.
	 */
	public static void setCurrentGlobalCursor(Cursor c) {
		currentGlobalCursor = c;
	}

	public static Cursor getCurrentGlobalCursor() {
		return currentGlobalCursor;
	}
}
