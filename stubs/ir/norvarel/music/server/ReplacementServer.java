// Replaces the app's server, the services under /bulksmssender/restful/services/ that BoardActivity
// and CryptoActivity call, for runs and tests on this machine: it listens on 127.0.0.1 only.
// getboard: the page of kept board messages (newest first, 200 a page) from the posted offset
// "count" (its "status" is not read: every kept message is on the board); setboard: keeps the
// posted message in memory; getcrypto: the wallets it was given (a JSON array of {"name",
// "address"}); verifycrypto: the payment check, which always refuses (402) with its reason in
// statusDes.
// Run: java ir.norvarel.music.server.ReplacementServer <port> <wallets.json>
package ir.norvarel.music.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer {
    static final String PATH = "/bulksmssender/restful/services/";
    static final int PAGE = 200;

    private final HttpServer server;
    private final String wallets;
    private final List<Map<String, String>> board = new ArrayList<>();

    public ReplacementServer(int port, String wallets) throws IOException {
        this.wallets = wallets;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange.getRequestBody());
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        int code = 200;
        String type = "application/json; charset=UTF-8";
        String text;
        if (name.equals("getboard")) {
            text = getboard(form);
        } else if (name.equals("setboard")) {
            type = "text/plain; charset=UTF-8";
            text = setboard(form);
        } else if (name.equals("getcrypto")) {
            text = wallets;
        } else if (name.equals("verifycrypto")) {
            code = 402;
            text = verifycrypto(form);
        } else {
            code = 404;
            type = "text/plain; charset=UTF-8";
            text = "no such service: " + name;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The page of kept messages from the offset "count", as a JSON array of {msg, contact, locale}.
     */
    public synchronized String getboard(Map<String, String> form) {
        int from = (int) Math.min(Long.parseLong(form.get("count")), board.size());
        int to = Math.min(from + PAGE, board.size());
        return new Gson().toJson(new ArrayList<>(board.subList(from, to)));
    }

    /**
     * Keeps the posted message (msg, contact, locale) at the top of the board.
     */
    public synchronized String setboard(Map<String, String> form) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("msg", form.get("msg"));
        message.put("contact", form.get("contact"));
        message.put("locale", form.get("locale"));
        board.add(0, message);
        return "ok";
    }

    /**
     * The purchase check: no payment is ever confirmed here, so every hash is refused.
     */
    public String verifycrypto(Map<String, String> form) {
        return new Gson().toJson(Collections.singletonMap("statusDes",
                "Payment not verified: this server confirms no payment"));
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        String wallets = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        new ReplacementServer(Integer.parseInt(args[0]), wallets).start();
        System.out.println("Listening on 127.0.0.1:" + args[0]);
    }
}
