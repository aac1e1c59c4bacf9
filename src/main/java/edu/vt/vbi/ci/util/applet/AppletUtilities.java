package edu.vt.vbi.ci.util.applet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the text behind a URL for the applet, optionally after posting a form to it.
 */
public class AppletUtilities
{
	/**
	 * HTTP GET. Returns the whole body as UTF-8 text, or null after printing what failed.
	 */
	public static String getContentsOfURL(String url)
	{
		return getContentsOfURL(url, null, "GET");
	}

	/**
	 * With method POST the parameters are sent URL-encoded as a form body. Returns the body of the
	 * answer as UTF-8 text, or null after printing what failed on standard error.
	 */
	public static String getContentsOfURL(String url, HashMap parameters, String method)
	{
		String r = null;
		try {
			URLConnection connection = new URL(url).openConnection();
			if ("POST".equalsIgnoreCase(method)) {
				StringBuffer form = new StringBuffer();
				Iterator it = parameters.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					if (form.length() > 0) form.append('&');
					form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
					form.append('=');
					form.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
				// Sending a body makes the HTTP connection a POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			r = new String(in.readAllBytes(), "UTF-8");
			in.close();
		} catch (IOException e) {
			System.err.println("AppletUtilities.getContentsOfURL() failed for " + url + ": " + e);
		}
		return r;
	}
}
