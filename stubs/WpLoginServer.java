// Stand-in for the site's WordPress sign-in, POST /wp-login.php with the fields log and pwd.
// Run: java stubs/WpLoginServer.java PORT user:password ... (PORT 0: a free one); it prints its URL.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WpLoginServer {

	public static void main(String[] args) throws Exception {
		Map<String, String> users = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split(":", 2);
			users.put(pair[0], pair[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/wp-login.php", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				form.put(field.split("=", 2)[0], URLDecoder.decode(field.substring(field.indexOf('=') + 1), "UTF-8"));
			}
			String user = form.get("log"), error = null;
			if (!users.containsKey(user)) {
				error = "The username " + user + " is not registered on this site.";
			} else if (!users.get(user).equals(form.get("pwd"))) {
				error = "The password you entered for the username " + user + " is incorrect.";
			} else {
				exchange.getResponseHeaders().add("Set-Cookie",
						"wordpress_logged_in_0=" + URLEncoder.encode(user, "UTF-8") + "|" + UUID.randomUUID());
			}
			byte[] page = (error == null ? "<p>Logged in.</p>"
					: "<div id=\"login_error\"><strong>Error:</strong> " + error + "</div>").getBytes("UTF-8");
			// Every answer here is 200 with a short page, while WordPress answers a successful
			// login with a redirect.
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}
}
