/*
 * Stand-in for the web portal that the applet's URLs name, which cannot be reached here. A small
 * HTTP server on 127.0.0.1 that serves the files of a data folder, answers the group list and
 * group queries from the groups it holds (seeded from groups.txt in that folder: name, short
 * name, comment and comma-separated members, tab-separated, one group a line), and keeps the
 * groups that the cart's groupAction posts create, in memory.
 * Run: java -cp target/venn-compare.jar portal.PortalStandIn PORT DATA_FOLDER
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalStandIn
{
	private final File dataFolder;
	/** Each group is {name, short name or null, comment, members one a line}; its index is its idx. */
	private final List<String[]> groups = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("portal stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, File dataFolder) throws IOException
	{
		PortalStandIn portal = new PortalStandIn(dataFolder);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", portal::handle);
		server.start();
		return server;
	}

	private PortalStandIn(File dataFolder) throws IOException
	{
		this.dataFolder = dataFolder;
		for (String line : Files.readAllLines(new File(dataFolder, "groups.txt").toPath())) {
			String[] fields = line.split("\t", -1);
			if (fields.length == 4) groups.add(new String[] {fields[0], fields[1], fields[2], fields[3].replace(',', '\n')});
		}
	}

	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		File file = new File(dataFolder, path);
		byte[] body;
		int status = 200;
		if (path.equals("/pub/shared/gse/php/getGroupList.xml.php")) {
			body = groupsXml(null).getBytes("UTF-8");
		} else if (path.equals("/pub/shared/gse/php/getGroups.xml.php")) {
			body = groupsXml(form(query).get("groupIdx").split(",")).getBytes("UTF-8");
		} else if (path.equals("/pub/shared/cart.php") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			if ("groupAction".equals(form.get("action_type")) && "new".equals(form.get("action"))) {
				groups.add(new String[] {form.get("group_name"), null, form.get("group_desc"), form.get("fid").replace(',', '\n')});
			}
			body = ("idx " + (groups.size() - 1)).getBytes("UTF-8");
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
			body = ("no such file: " + path).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The listed indices, or every group when indices is null. */
	private String groupsXml(String[] indices)
	{
		StringBuilder xml = new StringBuilder("<groups>\n");
		int count = indices == null ? groups.size() : indices.length;
		for (int i = 0; i < count; i++) {
			int idx = indices == null ? i : Integer.parseInt(indices[i].trim());
			String[] group = groups.get(idx);
			xml.append("<group>\n<idx>").append(idx).append("</idx>\n");
			xml.append("<name>").append(escape(group[0])).append("</name>\n");
			if (group[1] != null) xml.append("<short_name>").append(escape(group[1])).append("</short_name>\n");
			xml.append("<comment>").append(escape(group[2])).append("</comment>\n");
			xml.append("<members>\n").append(escape(group[3])).append("\n</members>\n</group>\n");
		}
		return xml.append("</groups>\n").toString();
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> form(String encoded) throws IOException
	{
		Map<String, String> values = new HashMap<>();
		for (String pair : encoded.split("&")) {
			int at = pair.indexOf('=');
			if (at > 0) values.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
		}
		return values;
	}
}
