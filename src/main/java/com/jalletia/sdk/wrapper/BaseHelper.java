/*
 * Sends named events with a string payload to script through the Cocos JSB bridge; the
 * one-argument form sends an empty payload.
 */
package com.jalletia.sdk.wrapper;

import com.cocos.lib.JsbBridgeWrapper;

public class BaseHelper {
    protected void dispatchEvent(String name, String args){
        JsbBridgeWrapper.getInstance().dispatchEventToScript(name, args);
    }

    protected void dispatchEvent(String name){
        JsbBridgeWrapper.getInstance().dispatchEventToScript(name, "");
    }
}
