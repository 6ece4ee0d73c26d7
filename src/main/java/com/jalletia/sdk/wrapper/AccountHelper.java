/*
 * Bridges the account-management guideline of the GPC SDK to game script. init prepares the
 * guideline, and loadUserProfile installs the login-type proxy and then loads the user.
 * getUserProfile reads the profile from the prepared guideline, derives binding flags from it, and
 * sends them to script as the "onGetUserProfile" event. The most recently constructed helper can
 * be reached statically through sharedInstance.
 */
package com.jalletia.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.jalletia.sdk.VO.UserProfileVO;

import java.util.List;

public class AccountHelper extends BaseHelper {
    private static final String TAG = AccountHelper.class.getSimpleName();

    private Application mApplication;

    private final Activity mActivity;

    /**
     * The ordinal is sent to script as guest_bind_state, so the values 0, 1 and 2 follow this
     * declaration order, and reordering the constants changes what script receives.
     */
    public enum GuestBindState {
        NONE,
        BIND_CURRENT_DEVICE,
        BIND_NO_CURRENT_DEVICE
    }
    private static AccountHelper instance;
    public AccountHelper(Application application, Activity activity) {
        this.mApplication = application;
        this.mActivity = activity;
        // Each construction overwrites the static reference, so sharedInstance returns the latest
        // helper, or null before any has been built.
        instance = this;
    }

    public static synchronized AccountHelper sharedInstance(){
        return instance;
    }

    public void init(){
        GPCSDK.kungfu().prepareAccountManagementGuideline(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                if(e.isOccurred()){
                    Log.d(TAG, e.toString());
                }else{
                    Log.d(TAG, "AccountHelper Prepared");
                }
            }
        });

    }

    /**
     * is_safe starts at 0 and becomes 1 when either a Google Play binding or a GPC account binding
     * exists. A bound account with no display name is sent as an empty string. For example, a
     * profile whose only binding is a guest on another device gives guest_bind_state 2, both bind
     * states 0, and is_safe 0.
     */
    public void getUserProfile(){
        GPCUserProfile profile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
        UserProfileVO userProfileVO = new UserProfileVO();
        userProfileVO.gpcId = profile.getUserId();
        userProfileVO.loginType = profile.getLoginType();
        userProfileVO.is_safe = 0;
        userProfileVO.guest_bind_state = getGuestBindingStatus(profile).ordinal();
        List<GPCUserBindingProfile> gpcUserBindingProfileList = profile.getBindingProfiles();
        GPCUserBindingProfile gPlayBinding = getBindingProfile(gpcUserBindingProfileList, GPCSDKConstant.GPCLoginType.GOOGLE_PLAY);
        if (gPlayBinding != null) {
            String displayName = gPlayBinding.getDisplayName();
            if (displayName == null) {
                userProfileVO.google_apple_account = "";
            } else {
                userProfileVO.google_apple_account = displayName;
            }
            userProfileVO.google_apple_bind_state = 1;
            userProfileVO.is_safe = 1;
        } else {
            userProfileVO.google_apple_bind_state = 0;
        }
        GPCUserBindingProfile gpcBinding = getBindingProfile(gpcUserBindingProfileList, GPCSDKConstant.GPCLoginType.GPC_ACCOUNT);
        if (gpcBinding != null) {
            String displayName = gpcBinding.getDisplayName();
            if (displayName == null) {
                userProfileVO.gpc_account = "";
            } else {
                userProfileVO.gpc_account = displayName;
            }
            userProfileVO.gpc_bind_state = 1;
            userProfileVO.is_safe = 1;
        } else {
            userProfileVO.gpc_bind_state = 0;
        }
        dispatchEvent("onGetUserProfile", userProfileVO.toString());
    }

    public void loadUserProfile(){
        // The proxy is set before loadUser, so it is already in place when the load starts.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().setCompatProxy(new GPCAccountManagerGuidelineSupportTypeCompatProxy());

        GPCSDK.kungfu().getPreparedAccountManagementGuideline().loadUser(new GPCAccountManagementGuideline.GPCAccountManagementGuidelineListener() {
            @Override
            public void onComplete(GPCException e, GPCUserProfile profile) {
                // Only logs the outcome; the profile passed to this callback is not forwarded
                // anywhere.
                if ( e.isNone() ) {
                    Log.d(TAG, "loadUserProfile succ ");
                }else{
                    Log.d(TAG, "loadUserProfile fail error code:"+e.getReadableUniqueCode()+" "+e.getUnderlyingException().getCode());
                }
            }
        });
    }

    /**
     * A match on the current device wins over any other guest binding. The first pass looks for a
     * guest binding whose key equals the device UDID, provided the UDID is non-empty. Only when
     * none matches does the second pass report that any guest binding exists. With no guest
     * binding at all, the result is NONE.
     */
    public GuestBindState getGuestBindingStatus(GPCUserProfile gpcUserProfile){
        List<GPCUserBindingProfile> gpcUserBindingProfiles = gpcUserProfile.getBindingProfiles();
        GuestBindState bindState = GuestBindState.NONE;
        // 检查当前设备是否绑定游客账号
        for (int i = 0; i < gpcUserBindingProfiles.size(); i++) {
            GPCUserBindingProfile bindingProfile = gpcUserBindingProfiles.get(i);
            if (bindingProfile.getType().equals("guest")) {
                String guestUid = bindingProfile.getKey();
                String deviceId = GPCSDK.kungfu().UDID();
                if (!TextUtils.isEmpty(deviceId) && guestUid.equals(deviceId)) {
                    bindState = GuestBindState.BIND_CURRENT_DEVICE;
                }
            }
        }
        // 若当前设备未绑定游客账号, 则逐个查看其他游客绑定信息
        if (bindState == GuestBindState.NONE) {
            for (int j = 0; j < gpcUserBindingProfiles.size(); j++) {
                GPCUserBindingProfile bindingProfile = gpcUserBindingProfiles.get(j);
                if (bindingProfile.getType().equals("guest")) {
                    bindState = GuestBindState.BIND_NO_CURRENT_DEVICE;
                }
            }
        }
        return bindState;
    }

    /**
     * Compares each binding's type with the string value of the requested login type. When several
     * bindings match, the last one in the list is returned; when none matches, the result is null.
     */
    private GPCUserBindingProfile getBindingProfile(List<GPCUserBindingProfile> gpcUserBindingProfiles, GPCSDKConstant.GPCLoginType loginType) {
        GPCUserBindingProfile bindingProfile = null;
        for (int i = 0; i < gpcUserBindingProfiles.size(); i++) {
            GPCUserBindingProfile bindingObj = gpcUserBindingProfiles.get(i);
            if (bindingObj.getType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))) {
                bindingProfile = bindingObj;
            }
        }
        return bindingProfile;
    }


}
