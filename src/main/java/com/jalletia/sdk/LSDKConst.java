/*
 * Holds string constants whose values equal their own field names, grouped by the Chinese comments
 * into event callbacks, listener callbacks, subscription notices, GPC subscription and
 * translation. The class has constants only and no behaviour. Any code that compares against these
 * strings depends on their exact spelling, including case.
 */
package com.jalletia.sdk;

public class LSDKConst {

    /**
     * onInitSuc and onGetAppVersion sit above the commented groups. onGetAppVersion matches in
     * spelling the getAppVersion method of LSDKInterface.
     */
    public static final String onInitSuc =  "onInitSuc";

    public static final String onGetAppVersion =  "onGetAppVersion";
    // 事件回调
    public static final String loadUserProfile =  "loadUserProfile";
    /**
     * Most strings in this group spell an LSDKInterface method name exactly, such as getSSOToken
     * or bindAccount. showAgreement, selectChildHood and openUrl have no same-named method, and
     * selectChildHood differs from the showChildHood method.
     */
    public static final String showAgreement =  "showAgreement";
    public static final String agreeAgreement =  "agreeAgreement";
    public static final String selectChildHood =  "selectChildHood";
    public static final String bindAccount =  "bindAccount";
    public static final String updateUserContent = "updateUserContent";
    /**
     * Only updateUserContent has a Suc and a Failed variant alongside it in this group.
     */
    public static final String updateUserContentSuc = "updateUserContentSuc";
    public static final String updateUserContentFailed = "updateUserContentFailed";
    public static final String getSSOToken =  "getSSOToken";
    public static final String openUrl =  "openUrl";
    public static final String serverSessionExpired =  "serverSessionExpired";
    public static final String switchLoginInLoginView =  "switchLoginInLoginView";
    public static final String switchLoginInGame =  "switchLoginInGame";
    /**
     * Both confirm names match the no-argument confirm methods on LSDKInterface, including the
     * capital O in WithOutBound.
     */
    public static final String switchLoginWithOutBoundGPCConfirm =  "switchLoginWithOutBoundGPCConfirm";
    public static final String switchLoginWithBoundGPCConfirm =  "switchLoginWithBoundGPCConfirm";
    public static final String getRestoreAssignedAgreements =  "getRestoreAssignedAgreements";

    // 监听回调
    public static final String onUserEarnedReward =  "onUserEarnedReward";
    public static final String onSessionExpired =  "onSessionExpired";
    public static final String onLoginSuc =  "onLoginSuc";
    public static final String onLoginFailed =  "onLoginFailed";
    public static final String onQuickLoginFailed =  "onQuickLoginFailed";
    public static final String onBindSuccess =  "onBindSuccess";
    public static final String onBindFailed =  "onBindFailed";
    public static final String onLoadAppConfFailed =  "onLoadAppConfFailed";
    public static final String onLoadAppConfSuc =  "onLoadAppConfSuc";
    public static final String onRewardAdImpression =  "onRewardAdImpression";
    public static final String onRewardAdClick =  "onRewardAdClick";
    public static final String onRewardAdLoadSuc =  "onRewardAdLoadSuc";
    public static final String onRewardAdLoadFailed =  "onRewardAdLoadFailed";
    public static final String onGPCHasBind =  "onGPCHasBind";
    public static final String onThirdHasBind =  "onThirdHasBind";
    /**
     * switchAccountFailed and switchAccountSuc lack the on prefix but sit in this listener group,
     * so the grouping follows the comments rather than the prefix.
     */
    public static final String switchAccountFailed =  "switchAccountFailed";
    public static final String switchAccountSuc =  "switchAccountSuc";
    public static final String onSwitchLoginWithOutBoundGPC =  "onSwitchLoginWithOutBoundGPC";
    public static final String onSwitchLoginWithBoundGPC =  "onSwitchLoginWithBoundGPC";
    public static final String onSwitchSameAccount =  "onSwitchSameAccount";
    public static final String onSessionExpiredInGame =  "onSessionExpiredInGame";
    public static final String onAccountBanned =  "onAccountBanned";
    public static final String onAccountAlreadyBind =  "onAccountAlreadyBind";
    /**
     * The capital M in AgreeMent is part of the value, so respelling it would make it stop
     * equalling the existing string.
     */
    public static final String onGetRestoreAgreeMentInfo =  "onGetRestoreAgreeMentInfo";

    /**
     * onAgreementInfo through onGetSSOToken follow the listener group without a heading.
     * onGetUserProfile and onGetSSOToken correspond by spelling to the getUserProfile and
     * getSSOToken methods.
     */
    public static final String onAgreementInfo =  "onAgreementInfo";
    public static final String onGetRestoreAgreeMentInfoFailed =  "onGetRestoreAgreeMentInfoFailed";
    public static final String onNativeBackPressed =  "onNativeBackPressed";
    public static final String onGetUserProfile =  "onGetUserProfile";
    public static final String onGetSSOToken =  "onGetSSOToken";

    // 订阅通知
    public static final String onTSHMessageNotice =  "onTSHMessageNotice";

    public static final String onAppRatingStandardMode =  "onAppRatingStandardMode";

    // GPC订阅
    public static final String onGPCPurchaseFinished =  "onGPCPurchaseFinished";
    public static final String onGPCPurchaseFailed =  "onGPCPurchaseFailed";
    public static final String onGPCPurchaseStartingFinished =  "onGPCPurchaseStartingFinished";
    public static final String onPaymentItemsLoadFinished =  "onPaymentItemsLoadFinished";
    public static final String onPaymentNotPrepare =  "onPaymentNotPrepare";
    public static final String onPaymentLimited =  "onPaymentLimited";

    // 翻译
    public static final String onTranslatedSuc =  "onTranslatedSuc";
    public static final String onTranslatedFailed =  "onTranslatedFailed";

    public static final String updateKRChildLabel =  "updateKRChildLabel";
}
