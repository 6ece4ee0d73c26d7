// Stand-in for the GPC account server behind the session manager and the account scenes: users and
// their bindings (type, key, display name) and open sessions, kept in GPCStandIn.state; users may be
// seeded by the data's "users" ({"<id>": [{"type", "key", "name"}]}) and banned by its "banned" list.
package com.garbelix.sdk.account;

import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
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
import java.util.function.BiConsumer;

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

    /** A login on the server: the session it opened, or the error. */
    public interface Login {
        GPCSession open() throws GPCException;
    }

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

    /** A Google account's key, its token; null when the profile carries no usable Google token. */
    public static String googleKey(GPCThirdPartyAuthorizationProfile profile) {
        if (!(profile instanceof GPCGoogleAccountAuthenticationProfile)) {
            return null;
        }
        String token = profile.getToken();
        return token == null || token.isEmpty() ? null : token;
    }

    /** The user a key of that type is bound to, or null. */
    public static synchronized String boundUser(GPCLoginType type, String key) {
        String typeValue = GPCLoginType.getLoginTypeValue(type);
        for (Map.Entry<String, List<GPCUserBindingProfile>> user : users().entrySet()) {
            for (GPCUserBindingProfile binding : user.getValue()) {
                if (binding.getType().equals(typeValue) && binding.getKey().equals(key)) {
                    return user.getKey();
                }
            }
        }
        return null;
    }

    /** A copy of the user's bindings (empty for an unknown user). */
    public static synchronized List<GPCUserBindingProfile> bindings(String userId) {
        List<GPCUserBindingProfile> bindings = userId == null ? null : users().get(userId);
        return bindings == null ? new ArrayList<>() : new ArrayList<>(bindings);
    }

    /** Makes a user whose first binding is this key; fails when the key is bound already. */
    public static synchronized String create(GPCLoginType type, String key, String displayName) throws GPCException {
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
        bindings.add(new GPCUserBindingProfile(GPCLoginType.getLoginTypeValue(type), key, displayName));
        users().put(id, bindings);
        Log.d(TAG, "created user " + id + " with " + type);
        return id;
    }

    /**
     * Binds the key (its display name too) to the current session's user and answers a binding
     * scene's listener: that user's id, or the error; a key that is another user's fails with that
     * user's id.
     */
    public static synchronized void bindToCurrentUser(GPCLoginType type, String key, BiConsumer<GPCException, String> listener) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (!isOpen(session)) {
            listener.accept(error(SESSION_INVALID, "401"), null);
            return;
        }
        if (key == null || key.isEmpty()) {
            listener.accept(error(INVALID_CREDENTIAL, "400"), null);
            return;
        }
        String userId = session.getUserId();
        String owner = boundUser(type, key);
        if (owner != null && !owner.equals(userId)) {
            listener.accept(error(BOUND_TO_OTHER_USER, "409"), owner);
            return;
        }
        if (owner == null) {
            String typeValue = GPCLoginType.getLoginTypeValue(type);
            List<GPCUserBindingProfile> bindings = users().get(userId);
            for (GPCUserBindingProfile binding : bindings) {
                if (binding.getType().equals(typeValue)) {
                    listener.accept(error(TYPE_ALREADY_BOUND, "409"), null);
                    return;
                }
            }
            bindings.add(new GPCUserBindingProfile(typeValue, key, key));
            Log.d(TAG, "bound " + typeValue + " to user " + userId);
        }
        listener.accept(GPCException.noneException(), userId);
    }

    /** Opens a session for the user, unless the server doesn't know the user or has banned them. */
    public static synchronized GPCSession login(String userId, GPCLoginType type, boolean newlyCreated) throws GPCException {
        if (userId == null || !users().containsKey(userId)) {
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
        String guestValue = GPCLoginType.getLoginTypeValue(GPCLoginType.GUEST);
        String thirdKey = null;
        boolean hasBind = false;
        for (GPCUserBindingProfile binding : users().get(userId)) {
            hasBind |= !binding.getType().equals(guestValue);
            if (type != GPCLoginType.GUEST && binding.getType().equals(typeValue)) {
                thirdKey = binding.getKey();
            }
        }
        String accessKey = UUID.randomUUID().toString();
        sessions().put(accessKey, userId);
        long now = System.currentTimeMillis() / 1000;
        GPCSession session = new GPCSession(userId, accessKey, type, String.valueOf(now), hasBind,
                thirdKey, thirdKey, newlyCreated);
        GPCSessionManager.sharedInstance().opened(session);
        Log.d(TAG, "session opened for " + userId + " (" + typeValue + ")");
        return session;
    }

    /** Logs in to the user this key of that type is bound to. */
    public static GPCSession loginBound(GPCLoginType type, String key) throws GPCException {
        return login(boundUser(type, key), type, false);
    }

    /** Makes a user with this key of that type and logs in to it. */
    public static GPCSession createAndLogin(GPCLoginType type, String key, String displayName) throws GPCException {
        return login(create(type, key, displayName), type, true);
    }

    /** Answers a login scene's listener: the session the login opened, or its error and no session. */
    public static void answer(Login login, BiConsumer<GPCException, GPCSession> listener) {
        GPCSession session;
        try {
            session = login.open();
        } catch (GPCException e) {
            listener.accept(e, null);
            return;
        }
        listener.accept(GPCException.noneException(), session);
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
        Log.d(TAG, "SSO token for " + session.getUserId() + " tag " + tag);
        return UUID.randomUUID().toString();
    }
}
