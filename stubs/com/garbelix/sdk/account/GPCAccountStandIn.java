// Stand-in for the GPC account server behind the session manager and the account scenes: users and
// their bindings (type, key, display name), open sessions and SSO tokens, kept in GPCStandIn.state;
// users may be seeded by the data's "users" ({"<id>": [{"type", "key", "name"}]}) and banned by its
// "banned" list. The last user and login type are kept on the device for quick login.
package com.garbelix.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.error.GPCException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GPCAccountStandIn {
    private static final String TAG = "GPCAccountServer";
    private static final SecureRandom random = new SecureRandom();

    // Error codes: outer SDK code with the server's code underneath.
    public static final String SESSION_INVALID = "110102";
    public static final String ACCOUNT_NOT_FOUND = "110201";
    public static final String ALREADY_BOUND = "110203";
    public static final String BANNED = "110204";
    public static final String INVALID_CREDENTIAL = "110205";
    public static final String BOUND_TO_OTHER_USER = "112201";
    public static final String TYPE_ALREADY_BOUND = "112202";
    public static final String PASSPORT_CANCELLED = "114103";

    private GPCAccountStandIn() {
    }

    /** Users by id, each with its bindings in the order they were made. */
    private static Map<String, List<GPCUserBindingProfile>> users() {
        return GPCStandIn.state("account.users", () -> {
            Map<String, List<GPCUserBindingProfile>> users = new LinkedHashMap<>();
            JSONObject seeded = GPCStandIn.data().optJSONObject("users");
            if (seeded != null) {
                for (Iterator<String> ids = seeded.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    List<GPCUserBindingProfile> bindings = new ArrayList<>();
                    JSONArray list = seeded.optJSONArray(id);
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject b = list.optJSONObject(i);
                        bindings.add(new GPCUserBindingProfile(b.optString("type"), b.optString("key"), b.optString("name", null)));
                    }
                    users.put(id, bindings);
                }
            }
            return users;
        });
    }

    /** Open sessions: access key to user id. */
    private static Map<String, String> sessions() {
        return GPCStandIn.state("account.sessions", LinkedHashMap::new);
    }

    /** SSO tokens handed out: token to user id. */
    private static Map<String, String> ssoTokens() {
        return GPCStandIn.state("account.ssoTokens", LinkedHashMap::new);
    }

    public static GPCException error(String code, String serverCode) {
        return GPCException.exception(code).underlyingException(GPCException.exception(serverCode));
    }

    public static String guestKey() {
        return GPCSDK.kungfu().UDID();
    }

    /** The passport the browser signs in with: the data's "passport" name, or null (cancelled). */
    public static String passport() {
        String name = GPCStandIn.data().optString("passport", "");
        return name.isEmpty() ? null : name;
    }

    /** The user a key of that type is bound to, or null. */
    public static synchronized String boundUser(String type, String key) {
        for (Map.Entry<String, List<GPCUserBindingProfile>> user : users().entrySet()) {
            for (GPCUserBindingProfile binding : user.getValue()) {
                if (binding.getType().equals(type) && binding.getKey().equals(key)) {
                    return user.getKey();
                }
            }
        }
        return null;
    }

    public static synchronized boolean exists(String userId) {
        return userId != null && users().containsKey(userId);
    }

    /** A copy of the user's bindings (empty for an unknown user). */
    public static synchronized List<GPCUserBindingProfile> bindings(String userId) {
        List<GPCUserBindingProfile> bindings = userId == null ? null : users().get(userId);
        return bindings == null ? new ArrayList<>() : new ArrayList<>(bindings);
    }

    /** Makes a user whose first binding is this key; fails when the key is bound already. */
    public static synchronized String create(String type, String key, String displayName) throws GPCException {
        if (key == null || key.isEmpty()) {
            throw error(INVALID_CREDENTIAL, "400");
        }
        if (boundUser(type, key) != null) {
            throw error(ALREADY_BOUND, "409");
        }
        String id;
        do {
            id = String.valueOf(1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L);
        } while (users().containsKey(id));
        List<GPCUserBindingProfile> bindings = new ArrayList<>();
        bindings.add(new GPCUserBindingProfile(type, key, displayName));
        users().put(id, bindings);
        Log.d(TAG, "created user " + id + " with " + type);
        return id;
    }

    /** Binds the key to the user; fails when it is another user's (see boundUser) or the type is taken. */
    public static synchronized void bind(String userId, String type, String key, String displayName) throws GPCException {
        if (key == null || key.isEmpty()) {
            throw error(INVALID_CREDENTIAL, "400");
        }
        String owner = boundUser(type, key);
        if (owner != null && !owner.equals(userId)) {
            throw error(BOUND_TO_OTHER_USER, "409");
        }
        if (owner == null) {
            List<GPCUserBindingProfile> bindings = users().get(userId);
            for (GPCUserBindingProfile binding : bindings) {
                if (binding.getType().equals(type)) {
                    throw error(TYPE_ALREADY_BOUND, "409");
                }
            }
            bindings.add(new GPCUserBindingProfile(type, key, displayName));
            Log.d(TAG, "bound " + type + " to user " + userId);
        }
    }

    /** Opens a session for the user, unless the server doesn't know the user or has banned them. */
    public static synchronized GPCSession login(String userId, GPCLoginType type, boolean newlyCreated) throws GPCException {
        if (!exists(userId)) {
            throw error(ACCOUNT_NOT_FOUND, "404");
        }
        JSONArray banned = GPCStandIn.data().optJSONArray("banned");
        for (int i = 0; banned != null && i < banned.length(); i++) {
            if (userId.equals(banned.optString(i))) {
                Log.d(TAG, "user " + userId + " is banned");
                throw error(BANNED, "911");
            }
        }
        String typeValue = GPCLoginType.getLoginTypeValue(type);
        String thirdKey = null;
        boolean hasBind = false;
        for (GPCUserBindingProfile binding : users().get(userId)) {
            hasBind |= !binding.getType().equals(GPCLoginType.getLoginTypeValue(GPCLoginType.GUEST));
            if (type != GPCLoginType.GUEST && binding.getType().equals(typeValue)) {
                thirdKey = binding.getKey();
            }
        }
        String accessKey = UUID.randomUUID().toString();
        sessions().put(accessKey, userId);
        long now = System.currentTimeMillis() / 1000;
        GPCSession session = new GPCSession(userId, accessKey, type, String.valueOf(now), hasBind,
                thirdKey, thirdKey, newlyCreated);
        device().edit().putString("last_user", userId).putString("last_login_type", typeValue).apply();
        GPCSessionManager.sharedInstance().opened(session);
        Log.d(TAG, "session opened for " + userId + " (" + typeValue + ")");
        return session;
    }

    public static synchronized boolean isOpen(GPCSession session) {
        return session != null && session.getAccesskey() != null
                && session.getUserId().equals(sessions().get(session.getAccesskey()));
    }

    public static synchronized void close(GPCSession session) {
        if (session != null && session.getAccesskey() != null) {
            sessions().remove(session.getAccesskey());
        }
    }

    /** A fresh SSO token for an open session, or null. */
    public static synchronized String ssoToken(GPCSession session, String tag) {
        if (!isOpen(session)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        ssoTokens().put(token, session.getUserId());
        Log.d(TAG, "SSO token for " + session.getUserId() + " tag " + tag);
        return token;
    }

    public static SharedPreferences device() {
        return GPCStandIn.application().getSharedPreferences("gpc_account", Context.MODE_PRIVATE);
    }
}
