/*
 * Stand-in for the browser's LiveConnect class netscape.javascript.JSObject. No browser runs
 * applets here, so the page window it hands back only prints the name of each function called
 * on it.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject
{
	public static JSObject getWindow(Applet applet)
	{
		return new JSObject();
	}

	public Object call(String methodName, Object[] args)
	{
		System.out.println("JSObject.call(): " + methodName);
		return null;
	}
}
