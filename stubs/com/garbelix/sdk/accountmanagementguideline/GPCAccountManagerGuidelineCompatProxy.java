// Stand-in for the GPC SDK's account guideline proxy: the game supplies the session and the login
// types it supports.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

import java.util.List;

public interface GPCAccountManagerGuidelineCompatProxy {
    GPCSession getSession();

    List<String> getSupportedLoginTypes();
}
