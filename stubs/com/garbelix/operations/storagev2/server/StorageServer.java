// Stand-in for the operations storage service: an HTTP server on loopback that hands out upload tokens
// for the scenes in the server data ("storage": {"scenes": {"<scene>": <max bytes>}}), takes direct
// and multipart uploads (create / part / complete / abort) and serves the stored files back by URL.
// Tokens, files and uploads are server state (GPCStandIn.state), so GPCStandIn.useData clears them.
package com.garbelix.operations.storagev2.server;

import com.garbelix.sdk.GPCStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StorageServer {
    private final HttpServer server;

    /** One multipart upload in progress: its scene, file name and parts by number. */
    private static final class Upload {
        final String scene;
        final String name;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();

        Upload(String scene, String name) {
            this.scene = scene;
            this.name = name;
        }

        long size() {
            return parts.values().stream().mapToLong(p -> p.length).sum();
        }
    }

    /** A refused request: HTTP status and reason. */
    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String reason) {
            super(reason);
            this.status = status;
        }
    }

    private StorageServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on the loopback port (0: a free one). */
    public static StorageServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StorageServer::handle);
        server.start();
        return new StorageServer(server);
    }

    /** The address to set as ops.storage.url. */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Ids of the multipart uploads that were aborted. */
    public static List<String> abortedUploads() {
        return GPCStandIn.state("storage.aborted", CopyOnWriteArrayList::new);
    }

    private static Map<String, String> tokens() {
        return GPCStandIn.state("storage.tokens", ConcurrentHashMap::new);
    }

    private static Map<String, byte[]> files() {
        return GPCStandIn.state("storage.files", ConcurrentHashMap::new);
    }

    private static Map<String, Upload> uploads() {
        return GPCStandIn.state("storage.uploads", ConcurrentHashMap::new);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            String[] path = ex.getRequestURI().getPath().split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String what = path.length > 1 ? path[1] : "";
            if (what.equals("files") && method.equals("GET") && path.length == 4) {
                byte[] file = files().get(path[2] + "/" + path[3]);
                if (file == null) {
                    throw new Refused(404, "no such file");
                }
                send(ex, 200, file);
            } else if (what.equals("token") && method.equals("POST")) {
                String scene = q.get("scene");
                if (scene == null || maxBytes(scene) < 0) {
                    throw new Refused(403, "no uploads for scene " + scene);
                }
                String token = UUID.randomUUID().toString();
                tokens().put(token, scene);
                json(ex, new JSONObject().put("token", token));
            } else if (what.equals("upload") && method.equals("PUT")) {
                String scene = scene(q);
                if (body.length > maxBytes(scene)) {
                    throw new Refused(413, "file too large for " + scene);
                }
                json(ex, new JSONObject().put("url", store(ex, q.get("name"), body)));
            } else if (what.equals("multipart") && path.length == 2 && method.equals("POST")) {
                String uploadId = UUID.randomUUID().toString();
                uploads().put(uploadId, new Upload(scene(q), q.get("name")));
                json(ex, new JSONObject().put("uploadId", uploadId));
            } else if (what.equals("multipart") && path.length >= 3) {
                scene(q);
                Upload upload = uploads().get(path[2]);
                if (upload == null) {
                    throw new Refused(404, "no such upload");
                }
                multipart(ex, method, path.length == 4 ? path[3] : "", path[2], upload, q, body);
            } else {
                throw new Refused(404, "unknown call");
            }
        } catch (Refused r) {
            send(ex, r.status, ("{\"error\":" + JSONObject.quote(r.getMessage()) + "}").getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            send(ex, 400, ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void multipart(HttpExchange ex, String method, String action, String uploadId, Upload upload,
                                  Map<String, String> q, byte[] body) throws IOException, Refused, JSONException {
        if (method.equals("PUT") && action.isEmpty()) {
            if (upload.size() + body.length > maxBytes(upload.scene)) {
                throw new Refused(413, "file too large for " + upload.scene);
            }
            int number = Integer.parseInt(q.get("partNumber"));
            upload.parts.put(number, body);
            json(ex, new JSONObject().put("etag", etag(number, body)));
        } else if (method.equals("POST") && action.equals("complete")) {
            JSONArray parts = new JSONObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("parts");
            if (parts.length() != upload.parts.size()) {
                throw new Refused(400, "parts missing");
            }
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                int number = part.getInt("partNumber");
                byte[] data = upload.parts.get(number);
                if (number != i + 1 || data == null || !part.getString("etag").equals(etag(number, data))) {
                    throw new Refused(400, "part " + number + " does not match");
                }
                joined.write(data);
            }
            uploads().remove(uploadId);
            json(ex, new JSONObject().put("url", store(ex, upload.name, joined.toByteArray())));
        } else if (method.equals("DELETE") && action.isEmpty()) {
            uploads().remove(uploadId);
            abortedUploads().add(uploadId);
            send(ex, 204, null);
        } else {
            throw new Refused(404, "unknown call");
        }
    }

    /** A part's tag: its content hash and number. */
    private static String etag(int number, byte[] part) {
        return Integer.toHexString(Arrays.hashCode(part)) + "-" + number;
    }

    /** The scene of the request's upload token. */
    private static String scene(Map<String, String> q) throws Refused {
        String scene = q.get("token") == null ? null : tokens().get(q.get("token"));
        if (scene == null) {
            throw new Refused(401, "bad upload token");
        }
        return scene;
    }

    /** The scene's size limit in the server data, -1 when the scene is not served. */
    private static long maxBytes(String scene) {
        JSONObject storage = GPCStandIn.data().optJSONObject("storage");
        JSONObject scenes = storage == null ? null : storage.optJSONObject("scenes");
        return scenes == null ? -1 : scenes.optLong(scene, -1);
    }

    private static String store(HttpExchange ex, String name, byte[] data) {
        String key = UUID.randomUUID() + "/" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files().put(key, data);
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + key;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void json(HttpExchange ex, JSONObject answer) throws IOException {
        send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
