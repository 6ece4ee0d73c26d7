/*
 * Implements LSDKInterface with no overrides, so every call runs its empty default.
 */
package com.jalletia.sdk;

public class LSDKDefault implements LSDKInterface {
    //未接入敬请期待功能
}
