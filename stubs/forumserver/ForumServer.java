/*
 * Stand-in for the forum's server, which no registry serves: it answers the app's login, collect and
 * report posts, and keeps tokens, each user's collected threads and the reports in memory.
 * Run: java stubs/forumserver/ForumServer.java [port, 8080 when none] name:password[:admin] ...
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class ForumServer {

    /** name -> {password, uid, is_admin} */
    private final Map<String, String[]> users = new HashMap<>();
    /** token -> name */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Set<String>> collections = new HashMap<>();
    private final List<String> reports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        boolean port = args.length > 0 && !args[0].contains(":");
        start(port ? Integer.parseInt(args[0]) : 8080, Arrays.copyOfRange(args, port ? 1 : 0, args.length));
    }

    public static HttpServer start(int port, String... users) throws IOException {
        ForumServer forum = new ForumServer();
        for (String user : users) {
            String[] parts = user.split(":");
            String admin = parts.length > 2 && parts[2].equals("admin") ? "1" : "0";
            forum.users.put(parts[0], new String[]{parts[1], "" + (forum.users.size() + 1), admin});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        for (String path : new String[]{"/login", "/collect", "/report"}) {
            server.createContext(path, forum::handle);
        }
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String name = tokens.get(form.get("token"));
        String reply;
        if (path.equals("/login")) {
            reply = login(form);
        } else if (name == null) {
            reply = fail("请先登录");
        } else if (path.equals("/collect")) {
            reply = collect(name, form);
        } else {
            String report = name + " reports " + form;
            reports.add(report);
            System.out.println(report);
            reply = "{\"ret\":0,\"text\":\"举报成功\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String login(Map<String, String> form) {
        String[] user = users.get(form.get("username"));
        if (user == null || !user[0].equals(form.get("password"))) {
            return fail("用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, form.get("username"));
        return "{\"ret\":0,\"uid\":" + user[1] + ",\"token\":\"" + token + "\",\"is_admin\":" + user[2] + "}";
    }

    private String collect(String name, Map<String, String> form) {
        Set<String> threads = collections.computeIfAbsent(name, n -> new HashSet<>());
        if ("1".equals(form.get("is_collect"))) {
            return threads.add(form.get("tid")) ? "{\"ret\":0}" : fail("您已收藏过该帖子");
        }
        return threads.remove(form.get("tid")) ? "{\"ret\":0}" : fail("您尚未收藏该帖子");
    }

    private static String fail(String text) {
        return "{\"ret\":1,\"text\":\"" + text + "\"}";
    }
}
