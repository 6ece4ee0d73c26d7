/*
 * Supplies the account guideline with the current session from GPCSessionManager and with the
 * login types this game supports. loadUserProfile installs it before loading the user.
 */
package com.jalletia.sdk.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagerGuidelineCompatProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 處理登入類型的proxy
 * */
public class GPCAccountManagerGuidelineSupportTypeCompatProxy implements GPCAccountManagerGuidelineCompatProxy {

    @Nullable
    @Override
    public GPCSession getSession() {
        return GPCSessionManager.sharedInstance().currentSession();
    }

    @NonNull
    @Override
    public List<String> getSupportedLoginTypes() {
        // Offers GPC account, guest and Google Play, as their string values, in a new list on each
        // call.
        List<String> supportLoginTypes = new ArrayList<>();
        supportLoginTypes.add(GPCLoginType.getLoginTypeValue(GPCLoginType.GPC_ACCOUNT));
        supportLoginTypes.add(GPCLoginType.getLoginTypeValue(GPCLoginType.GUEST));
        supportLoginTypes.add(GPCLoginType.getLoginTypeValue(GPCLoginType.GOOGLE_PLAY));
        return supportLoginTypes;
    }
}
