// Stand-in for the GPC servers behind every GPC stand-in: the server data file (system property
// gpc.server, default stubs/gpc-server.json), the state that earlier calls changed, and the
// application context handed over by GPCBaseApplication.
package com.garbelix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public final class GPCStandIn {
    private static JSONObject data;
    private static final Map<String, Object> state = new HashMap<>();
    private static Application application;

    private GPCStandIn() {
    }

    /** The server data; loaded from the gpc.server file on first use. */
    public static synchronized JSONObject data() {
        if (data == null) {
            String path = System.getProperty("gpc.server", "stubs/gpc-server.json");
            try {
                data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read GPC server data " + path, e);
            }
        }
        return data;
    }

    /** Replaces the server data (a JSON text) and forgets all server state. */
    public static synchronized void useData(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        state.clear();
    }

    /** Server state kept under a key, made by init on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T state(String key, Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    public static Application application() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    /** A UUID made on first use and kept on the device under that name. */
    public static String deviceId(String name) {
        SharedPreferences prefs = application.getSharedPreferences("gpc_device", Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(name, id).apply();
        }
        return id;
    }
}
