// Stand-in for the Cocos engine's JS bridge: keeps script event listeners by name, hands script
// events to them (sendToNative, the script side's call) and keeps every event dispatched to
// script until the script side takes it.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();
    private final List<String[]> dispatched = new ArrayList<>();

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public synchronized void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public synchronized void dispatchEventToScript(String eventName, String arg) {
        dispatched.add(new String[]{eventName, arg});
    }

    /** The script side sends an event; returns false when no listener has that name. */
    public boolean sendToNative(String eventName, String arg) {
        List<OnScriptEventListener> named;
        synchronized (this) {
            named = listeners.get(eventName);
            named = named == null ? null : new ArrayList<>(named);
        }
        if (named == null) {
            return false;
        }
        for (OnScriptEventListener listener : named) {
            listener.onScriptEvent(arg);
        }
        return true;
    }

    /** The script side takes the events dispatched to it so far, each {name, argument}. */
    public synchronized List<String[]> takeDispatched() {
        List<String[]> taken = new ArrayList<>(dispatched);
        dispatched.clear();
        return taken;
    }
}
