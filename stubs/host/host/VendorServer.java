/*
 * Stand-in for the vendor's licence server (hosts www.appvendor.example and www.vendor.example,
 * paths /rj/...), run on loopback; the JVM's http.proxyHost / http.proxyPort point the app's fixed
 * hosts at it. It serves its files (info.txt, update.txt, the apk) from a folder, keeps each
 * device's interception count for regeg.asp (adds ljcs to the count of jqm and answers the
 * total), and always refuses a licence: q_uery.asp answers "0|0" and yz.asp "0" for every key.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class VendorServer {
    private final HttpServer server;
    private final Map<String, Integer> counts = new HashMap<>();

    public VendorServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/rj/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/rj/".length());
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                byte[] body;
                int status = 200;
                if (name.equals("regeg.asp")) {
                    body = String.valueOf(count(query.get("jqm"), query.get("ljcs"))).getBytes("UTF-8");
                } else if (name.equals("q_uery.asp")) {
                    body = "0|0".getBytes("UTF-8");
                } else if (name.equals("yz.asp")) {
                    body = "0".getBytes("UTF-8");
                } else if (!name.contains("/") && new File(folder, name).isFile()) {
                    body = Files.readAllBytes(new File(folder, name).toPath());
                } else {
                    status = 404;
                    body = "not found".getBytes("UTF-8");
                }
                System.out.println("vendor stand-in: " + exchange.getRequestURI() + " -> " + status);
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private synchronized int count(String device, String ljcs) {
        int total = (counts.containsKey(device) ? counts.get(device) : 0) + Integer.parseInt(ljcs == null ? "0" : ljcs);
        counts.put(device, total);
        return total;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
