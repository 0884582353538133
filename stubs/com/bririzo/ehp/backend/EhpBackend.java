/*
 * Stand-in for the app's backend (the hospital's servers behind AppConfig's Host, Chat, Record, Tuijian, Vc and
 * Push URLs), which can't be had: the JDK's HTTP server, its state in memory (Store). Each endpoint the app calls
 * answers from what was stored, in the envelope XCHttpResponseHandler reads: {"code": 0, "msg": "...", "data": [...]}.
 * It also plays the patients' side (PatientSide) and runs the MQTT broker the chat messages go through (ChatBroker).
 */
package com.bririzo.ehp.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class EhpBackend {

    public static final long OK = 0;
    public static final long BAD_PARAM = 13010001;
    public static final long NOT_LOGGED_IN = 13010002;
    public static final long REFUSED = 13010003;
    /** 验证码发送太频繁（RegisterActivity不提示） */
    public static final long SMS_TOO_OFTEN = 30106;

    interface Handler {
        /** @return the data list's items (a Map, a List of items, a value), or null for an empty list */
        Object handle(Req r) throws Fail;
    }

    static class Fail extends Exception {
        final long code;

        Fail(long code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static EhpBackend instance;

    public final Store store = new Store();
    public final PatientSide patients;
    ChatBroker broker;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Gson gson = new Gson();

    private EhpBackend() {
        patients = new PatientSide(this);
    }

    /** Starts the servers at the addresses of the app's settings (once) and returns the running backend. */
    public static synchronized EhpBackend start() throws IOException {
        if (instance == null) {
            EhpBackend backend = new EhpBackend();
            Routes.register(backend);
            instance = backend;
        }
        return instance;
    }

    public static synchronized EhpBackend get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            for (HttpServer server : instance.servers) {
                server.stop(0);
            }
            instance.broker.stop();
            instance = null;
        }
    }

    /** Binds the endpoint at the full URL the app calls; a server is opened for each new host and port. */
    void route(String url, Handler handler) throws IOException {
        URI uri = URI.create(url);
        String key = uri.getPort() + uri.getPath();
        routes.put(key, handler);
        for (HttpServer server : servers) {
            if (server.getAddress().getPort() == uri.getPort()) {
                return;
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        servers.add(server);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            Req r = new Req(ex, store);
            String path = ex.getRequestURI().getPath();
            Store.Upload file = path.startsWith(Store.FILES) ? store.files.get(path.substring(Store.FILES.length())) : null;
            if (file != null) {
                out = file.bytes;
                type = file.type;
            } else {
                Handler handler = routes.get(ex.getLocalAddress().getPort() + path);
                if (handler == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                out = envelope(handler, r);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = gson.toJson(body(BAD_PARAM, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] envelope(Handler handler, Req r) {
        Map<String, Object> body;
        try {
            Object data;
            synchronized (store) {
                data = handler.handle(r);
            }
            body = body(OK, "成功", data);
        } catch (Fail f) {
            body = body(f.code, f.getMessage(), null);
        }
        return gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> body(long code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data == null ? Collections.emptyList()
                : data instanceof List ? data : Collections.singletonList(data));
        return body;
    }

    /** A request: its parameters (query, form or multipart), uploaded files, or its JSON body. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Store.Upload> files = new HashMap<>();
        JsonElement json;
        private final Store store;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type.startsWith("application/json")) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String need(String name) throws Fail {
            String value = get(name).trim();
            if (value.isEmpty()) {
                throw new Fail(BAD_PARAM, "缺少参数" + name);
            }
            return value;
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        /** The doctor whose doctorId and token came with the request. */
        Store.Doctor doctor() throws Fail {
            Store.Doctor d = store.doctors.get(get("doctorId"));
            if (d == null || d.token == null || !d.token.equals(get("token"))) {
                throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            return d;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String name = attr(headers, "name");
                byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2))
                        .getBytes(StandardCharsets.ISO_8859_1);
                if (attr(headers, "filename") != null) {
                    int typeAt = headers.indexOf("Content-Type:");
                    String type = typeAt < 0 ? "application/octet-stream"
                            : headers.substring(typeAt + 13).split("\r\n")[0].trim();
                    files.put(name, new Store.Upload(value, type));
                } else if (name != null) {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String headers, String name) {
            int at = headers.indexOf("; " + name + "=\"");
            return at < 0 ? null : headers.substring(at + name.length() + 4, headers.indexOf('"', at + name.length() + 4));
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
