/*
 * Declares the lifecycle hooks and SDK operations as default methods with empty bodies, so an
 * implementation overrides only what it supports and every other call does nothing. LSDKDefault
 * overrides none of them. LSDKGPC overrides a subset and forwards those calls to its helpers.
 */
package com.jalletia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface LSDKInterface {
    /**
     * LSDKGPC does not override init, so its helper setup runs only through onCreate.
     */
    default void init() {
    }

    default void onCreate(Context context) {
    }

    /**
     * Among the lifecycle hooks, LSDKGPC overrides only onCreate, onNewIntent, onResume,
     * onActivityResult and onRequestPermissionsResult, so the rest stay no-ops for it.
     */
    default void onRestart() {
    }

    default void onStart() {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onLowMemory() {
    }

    default void onBackPressed() {
    }

    default void exit() {
    }

    default void getAppVersion() {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // LS提供的API
    default void setupGPCSDK(String gameId) {
    }

    default void setCharacterInfo(String characterInfo) {
    }

    default void loadAppConf() {
    }

    default void quickLogin() {
    }

    /**
     * The interface fixes no format for String parameters. LSDKGPC parses the arguments of
     * translate and pay as JSON and passes every other String argument on unchanged.
     */
    default void switchLoginInLoginView(String data) {
    }

    default void switchLoginInGame(String data) {
    }

    default void switchLoginWithOutBoundGPCConfirm() {
    }

    default void switchLoginWithBoundGPCConfirm() {
    }

    default void getSSOToken(String data) {
    }

    default void agreeAgreement(String data) {
    }

    default void showChildHood() {
    }

    default void updateUserContent(String data) {
    }

    default void loadUserProfile() {
    }

    default void getUserProfile() {
    }

    default void bindAccount(String data) {
    }

    default void serverSessionExpired() {
    }

    /**
     * Although it is declared among the account operations, LSDKGPC sends this call to its
     * notification helper.
     */
    default void signoutAccount() {
    }

    default void getRestoreAssignedAgreements() {
    }

    default void presentAppRating() {
    }

    default void confirmRating() {
    }

    default void confirmFeedback() {
    }

    default void openTSH() {
    }

    default void didReceiveLinkOneMessage(String data) {
    }

    default void registerRepayment() {
    }

    default void contactCustomerService() {
    }

    default void setSupportTSHSingleTask() {
    }

    default void checkPostNotificationsPermission() {
    }

    default void onPostPermissionNegativeClick() {
    }

    default void onPostPermissionPositiveClick() {
    }

    default void triggerMessage() {
    }

    default void refreshMessage() {
    }

    default void translate(String data) {
    }

    /**
     * payInit and pay are separate calls, and in LSDKGPC the payment helper is initialized only by
     * payInit, not by onCreate.
     */
    default void payInit() {
    }

    default void pay(String data) {
    }

}
