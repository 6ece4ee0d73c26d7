/*
 * Connects the GPC SDK (reached through GPCSDK.kungfu()) and Google Sign-In to a host that calls
 * these public methods and gets results back as named dispatchEvent events with string payloads.
 * Startup runs setupGPCSDK, then the agreement check, and sends onInitSuc only after any pending
 * agreement has been answered through agreeAgreement. A login either goes through quickLogin or
 * through a switch flow: a candidate check reports whether the chosen account is already bound,
 * the host confirms through an onSwitchLogin event, and one of the confirm methods finishes the
 * login. Fields carry state between these asynchronous steps: switchLoginType and switchInGame
 * from the switch call, accountProfile and iggPassportLoginContext from the candidate checks,
 * agreeData and guardianVerification from the agreement check, and currentSession from the last
 * login. Google picker results come back through onActivityResult, which the host must forward,
 * and the request code sends each one to login or to binding.
 */
package com.jalletia.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCConfigurationProvider;
import com.garbelix.sdk.GPCGameDelegate;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.Kungfu;
import com.garbelix.sdk.account.GPCLoginDelegate;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCGuestLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginContext;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginResult;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCThirdPartyAccountLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.agreementsigning.auth.GPCGuardianVerificationPanelListener;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningGuardianVerification;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.bean.GPCGuardianVerificationChildhood;
import com.garbelix.sdk.agreementsigning.listener.GPCCheckAgreementsPendingSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCGuardianVerificationRequestListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAssignedAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.bean.GPCServerInfo;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.jalletia.sdk.ADVendor.ADTracker;
import com.jalletia.sdk.VO.AgreeDataVO;
import com.jalletia.sdk.VO.AppInfoVO;
import com.jalletia.sdk.VO.SessionVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flows share one set of instance fields. Starting a second switch or bind before the first
 * one finishes overwrites switchLoginType, switchInGame, accountProfile or the passport context,
 * and the pending confirm call then reads the new values.
 */
public class LoginHelper extends BaseHelper {
    private static final String TAG = "LoginHelper";
    public static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult. 55665 belongs
     * to bindGoogle and 55673 to loginByGoogle.
     */
    public static final int REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED = 55665;
    public static final int REQ_GET_GOOGLE_ACCOUNT_TOKEN_REQUIRED = 55666;
    public static final int REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API = 55673;
    /**
     * onActivityResult compares this with resultCode, not requestCode, in its second branch.
     */
    public static final int REQ_GOOGLE_ACCOUNT_TOKEN_RESULT = 3;
    private boolean google_has_init = false;
    /**
     * initGoogleThings rebuilds both on every Google login or bind. getIdToken and
     * handleGoogleSignInResult call signOut on the client, so they depend on that call having run
     * first.
     */
    private GoogleSignInOptions gso;
    private GoogleSignInClient googleSignInClient;
    private Application mApplication;
    private final Activity mActivity;
    /**
     * Both are created once and then only changed in place, because GameDelegate hands these same
     * objects to the SDK.
     */
    private GPCCharacter mCharacter = new GPCCharacter();
    private GPCServerInfo mServerInfo = new GPCServerInfo();
    /**
     * appInfo is created here and not on first use, because checkAgreementsPendingSigning writes
     * region fields into it before _getAppInfo reads it.
     */
    public LoginHelper(Application application, Activity activity) {
        mApplication = application;
        mActivity = activity;
        appInfo = new AppInfoVO();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult requestCode=>" + requestCode + "resultCode =>" + resultCode);
        // Every result goes to Kungfu first, whatever its request code, so the SDK also sees
        // results of activities it started itself.
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
        // Bind flow: only a RESULT_OK result reaches doGoogleBind. Any other result code for this
        // request dispatches nothing.
        if (requestCode == REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED && resultCode == RESULT_OK) {
            String idToken = getIdToken(data);
            Log.d(TAG, "Google TOKEN received: " + !TextUtils.isEmpty(idToken));
            doGoogleBind(idToken);
        }else if(requestCode == REQ_GET_GOOGLE_ACCOUNT_TOKEN_REQUIRED && resultCode == REQ_GOOGLE_ACCOUNT_TOKEN_RESULT){
            String token = data.getStringExtra("token");
            Log.d(TAG, "Google TOKEN received: " + !TextUtils.isEmpty(token));
        }else if (requestCode == REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API){
            handleGoogleSignInResult(data);
        }

    }

    /**
     * Reads the ID token from a Google sign-in Intent for the bind flow. When getResult throws
     * ApiException, it logs the status code and returns the empty string it started with. signOut
     * runs only after a token has been read, so the Google client does not stay signed in between
     * binds.
     */
    private String getIdToken(Intent intent) {
        String idToken = "";
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            GoogleSignInAccount account = task.getResult(ApiException.class);
            idToken = account.getIdToken();
            Log.d(TAG, "idToken received: " + !TextUtils.isEmpty(idToken));
            googleSignInClient.signOut();
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
        return idToken;
    }

    /**
     * Dispatches onGetAppVersion with versionName from PackageManager. If the package lookup
     * fails, only the stack trace is printed and no event is sent.
     */
    public void getAppVersion(){
        try {
            String versionName = this.mActivity.getApplicationContext().getPackageManager().getPackageInfo(this.mActivity.getApplicationContext().getPackageName(), 0).versionName;
            this.dispatchEvent("onGetAppVersion", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds the configuration from the partner id and a GameDelegate with these flags: not China
     * mainland, repayment purchase processing off, no delayed init. GPCSDK.reset runs before
     * kungfu() is read. setConfigurationProvider is called before initialize so that the provider
     * is in place when initialization starts.
     */
    public void setupGPCSDK(String partnerId){
        GameDelegate gameDelegate = new GameDelegate();
        GPCConfigurationProvider configurationProvider = new GPCConfigurationProvider(this.mApplication, this.mActivity, partnerId, gameDelegate);
        configurationProvider.setChinaMainland(false);
        configurationProvider.setProcessRepaymentPurchaseEnable(false);
        configurationProvider.setDelayInit(false);
        GPCSDK.reset(partnerId);
        Kungfu kungfu = GPCSDK.kungfu();
        kungfu.setConfigurationProvider(configurationProvider);
        // On success the chain is appsflyerInit, then the agreement check, which ends in
        // onGPCInitSucc either at once or after agreeAgreement. On failure the host receives
        // onInitFailed with the error code instead of onInitSuc.
        kungfu.initialize(new Kungfu.GPCInitializationListener() {
            public void onComplete(GPCException e) {
                // The exception object carries the outcome on both paths; isNone marks success.
                Log.d(TAG, e.toString());
                if (e.isNone()) {
                    ADTracker.shared().appsflyerInit();
                    String udid = GPCSDK.kungfu().UDID();
                    Log.d(TAG, "udid: " + udid);
                    LoginHelper.this.checkAgreementsPendingSigning();
                } else  {
                    Log.e(TAG, e.toString());
                    LoginHelper.this.dispatchEvent("onInitFailed", e.getCode());
                }

            }
        });
    }

    /**
     * Final step of every successful initialization path: it starts umpInit on ADTracker and
     * dispatches onInitSuc with the string from _getAppInfo. It runs from the agreement check,
     * from agreeAgreement, or from checkHasRestoreAssignedAgreements.
     */
    private void onGPCInitSucc(){
        ADTracker.shared().umpInit();
        this.dispatchEvent("onInitSuc", _getAppInfo());
    }
    /**
     * After initialization, asks the SDK which agreements are pending. It then either finishes
     * init at once or holds init open until the host answers a showAgreement event.
     */
    private void checkAgreementsPendingSigning (){
        GPCCheckAgreementsPendingSigningListener checkListener = new GPCCheckAgreementsPendingSigningListener(){
            @Override
            public void onSuccess(GPCAgreementSigningStatus signingStatus, List<String> needAgreeToTypes, List<String> needDisagreeToTypes) {
                // Only status value 2, logged as ShouldRenew, holds init back. Values 1 and 3 and
                // any other value finish init immediately; for example, value 3 logs the postponed
                // case and goes straight to onGPCInitSucc.
                boolean should_show_agreement = false;
                switch (signingStatus.getAgreementSigningStatusValue()) {
                    case 1:
                        Log.d(TAG, "SigningStatusValue GPCAgreementSigningStatusSigned");
                        break;
                    case 2:
                        Log.d(TAG, "SigningStatusValue GPCAgreementSigningStatusShouldRenew");
                        should_show_agreement = true;
                        break;
                    case 3:
                        Log.d(TAG, "SigningStatusValue GPCAgreementSigningStatusShouldRenewButPostponed");
                        break;
                    default:
                        break;
                }
                // The region fields are stored before the branch, so the onInitSuc payload built
                // by _getAppInfo already includes them.
                LoginHelper.this.appInfo.region = signingStatus.getType();
                LoginHelper.this.appInfo.user_region = signingStatus.getUserRegion();
                if(should_show_agreement){
                    LoginHelper.this.checkShowDialogType(signingStatus, needAgreeToTypes, needDisagreeToTypes);
                }else{
                    LoginHelper.this.onGPCInitSucc();
                }
                // This runs after onGPCInitSucc or the showAgreement dispatch, so onInitSuc can go
                // out before ADTracker is started. For a user region of EU, neither ADTracker call
                // is made here.
                if(!(LoginHelper.this.appInfo.user_region.equals("EU"))){
                    ADTracker.shared().startSDKWithNonGDPR();
                    ADTracker.shared().setFirebaseAnalyticsConsentTypes(true);
                }
            }

            @Override
            public void onFailure(GPCException exception) {
                Log.d(TAG, exception.toString());
                // A failed check is handled like a non-EU user: tracking starts with non-GDPR
                // settings and consent set to true, then init finishes without showing any
                // agreement.
                ADTracker.shared().startSDKWithNonGDPR();
                ADTracker.shared().setFirebaseAnalyticsConsentTypes(true);
                LoginHelper.this.onGPCInitSucc();
            }
        };
        GPCSDK.kungfu().getPreparedAgreementSigningV2().checkAgreementsPendingSigning(checkListener);
    }

    /**
     * Restores previously assigned agreements, dispatches them as onGetRestoreAgreeMentInfo, and
     * then finishes init. A failure still finishes init but sends no restore event.
     */
    private void checkHasRestoreAssignedAgreements(){
        GPCSDK.kungfu().getPreparedAgreementSigningV2().restoreAssignedAgreements(new GPCRestoreAssignedAgreementsListener(){

            @Override
            public void onSuccess(GPCAgreementSigningInSetting settings, List<String> needAgreeToTypes, List<String> needDisagreeToTypes) {
                AgreeDataVO agreeDataVO = new AgreeDataVO(settings.getAgreementSigningFile(), settings, needAgreeToTypes, needDisagreeToTypes);
                Log.d(TAG, "restoreAssignedAgreements " + agreeDataVO);
                LoginHelper.this.dispatchEvent("onGetRestoreAgreeMentInfo", agreeDataVO.toString());
                LoginHelper.this.onGPCInitSucc();
            }
            @Override
            public void onFailure(GPCException e) {
                LoginHelper.this.onGPCInitSucc();
            }
        });
    }
    /**
     * Host-callable version of the restore call that leaves initialization alone. Success
     * dispatches the AgreeDataVO string; failure dispatches onGetRestoreAgreeMentInfoFailed with
     * no payload.
     */
    public void getRestoreAssignedAgreements(){
        GPCSDK.kungfu().getPreparedAgreementSigningV2().restoreAssignedAgreements(new GPCRestoreAssignedAgreementsListener(){

            @Override
            public void onSuccess(GPCAgreementSigningInSetting settings, List<String> needAgreeToTypes, List<String> needDisagreeToTypes) {
                AgreeDataVO agreeDataVO = new AgreeDataVO(settings.getAgreementSigningFile(), settings, needAgreeToTypes, needDisagreeToTypes);
                Log.d(TAG, "restoreAssignedAgreements " + agreeDataVO);
                LoginHelper.this.dispatchEvent("onGetRestoreAgreeMentInfo", agreeDataVO.toString());
            }
            @Override
            public void onFailure(GPCException e) {
                LoginHelper.this.dispatchEvent("onGetRestoreAgreeMentInfoFailed");
            }
        });
    }

    /**
     * Set by checkShowDialogType and read by agreeAgreement. Both stay null until an agreement has
     * been shown.
     */
    private GPCAgreementSigningFile signingFile;
    private AgreeDataVO agreeData;
    /**
     * Set by loginByGPC's check and used by gpcLogin or gpcCreateAndLogin after the host confirms.
     */
    private GPCPassportLoginContext iggPassportLoginContext;
    /**
     * True after switchLoginInGame and false after switchLoginInLoginView. The candidate-check
     * callbacks read it when they complete, not when the check starts.
     */
    private boolean switchInGame;
    private String bindType;

    /**
     * Expects a JSON object with comma-separated agree and disagree strings; for example,
     * {"agree":"A,B","disagree":"C"} gives [A, B] and [C]. Both keys are required: a missing key
     * or invalid JSON is logged and no event is dispatched. The SDK result comes back as
     * updateUserContentSuc, or as updateUserContentFailed with the error code.
     */
    public void updateUserContent(String  args){
        try {
            JSONObject jsonArgs = new JSONObject(args);
            String strAgree = jsonArgs.getString("agree");
            String stringDisAgree = jsonArgs.getString("disagree");
            // Wrapping in ArrayList gives resizable lists; Arrays.asList alone returns a
            // fixed-size view of the split array.
            List<String> needAgreeToTypes = new ArrayList<>(Arrays.asList(strAgree.split(",")));
            List<String> needDisagreeToTypes = new ArrayList<>(Arrays.asList(stringDisAgree.split(",")));
            Log.d(TAG, "eu updateUserContent arg " + args);
            Log.d(TAG, "eu updateUserContent agree " + needAgreeToTypes);
            Log.d(TAG, "eu updateUserContent disagree " + needDisagreeToTypes);
            GPCSDK.kungfu().getPreparedAgreementSigningV2().updateUserConsent(needAgreeToTypes, needDisagreeToTypes, new GPCSigningListener() {
                @Override
                public void onSigned(GPCException e) {
                    if (e.isNone()) {
                        Log.d(TAG, "eu updateUserContent succ");
                        LoginHelper.this.dispatchEvent("updateUserContentSuc");
                    } else {
                        Log.d(TAG, "eu updateUserContent fail");
                        LoginHelper.this.dispatchEvent("updateUserContentFailed",e.getCode());
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Status from the last check that required an agreement; agreeData is built from it.
     */
    private GPCAgreementSigningStatus signStatus;
    /**
     * Caches the status, signing file, guardian verification and AgreeDataVO that agreeAgreement
     * and showChildHood read later, then dispatches showAgreement with the AgreeDataVO string.
     * Init stays unfinished until agreeAgreement runs.
     */
    private void checkShowDialogType(GPCAgreementSigningStatus signingStatus, List<String> needAgreeToTypes, List<String> needDisagreeToTypes){
        signStatus = signingStatus;
        signingFile = signStatus.getAgreementSigningFile();
        guardianVerification = signStatus.getGuardianVerification();
        agreeData = new AgreeDataVO(signingFile, signStatus, needAgreeToTypes, needDisagreeToTypes);
        Log.d(TAG, agreeData.toString());
        this.dispatchEvent("showAgreement", agreeData.toString());
    }

    /**
     * Presigns according to agreeData.agree_type and then finishes init. It needs
     * checkShowDialogType to have run first, since agreeData, signingFile and guardianVerification
     * are all set there.
     */
    public void agreeAgreement(String agree_id){
        // The meaning of agree_id depends on the type. Type 1 and the default ignore it, type 2
        // treats it as "1" or anything else, and type 3 parses it as a JSON object.
        switch (agreeData.agree_type) {
            case 1:
                GPCSDK.kungfu().getPreparedAgreementSigningV2().presigned(signingFile);
                break;
            case 2:
                Log.d(TAG, "kr agreeAgreement  " + agree_id);
                // Objects.equals handles null, so a null agree_id takes the childhood value, as
                // does any string other than "1".
                if (Objects.equals(agree_id, "1")) {
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presignedKRSpecialConditions(signingFile,  guardianVerification.getAboveAdolescence().getValue());
                }else{
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presignedKRSpecialConditions(signingFile, guardianVerification.getChildhood().getValue());
                }
                break;
            case 3:
                try {
                    // Same format as updateUserContent, for example
                    // {"agree":"A","disagree":"B,C"}. A parse error is logged and nothing is
                    // presigned, but init still finishes below.
                    JSONObject agreeJson = new JSONObject(agree_id);
                    String strAgree = agreeJson.getString("agree");
                    String stringDisAgree = agreeJson.getString("disagree");
                    List<String> needAgreeToTypes = new ArrayList<>(Arrays.asList(strAgree.split(",")));
                    List<String> needDisagreeToTypes = new ArrayList<>(Arrays.asList(stringDisAgree.split(",")));
                    Log.d(TAG, "eu agreeAgreement arg " + agree_id);
                    Log.d(TAG, "eu agreeAgreement agree " + needAgreeToTypes);
                    Log.d(TAG, "eu agreeAgreement disagree " + needDisagreeToTypes);
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presignedEUSpecialConditions(signingFile, needAgreeToTypes, needDisagreeToTypes);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                break;
            default:
                GPCSDK.kungfu().getPreparedAgreementSigningV2().presigned(signingFile);
                break;
        }
        // Runs after every branch, including a failed EU parse, so onInitSuc follows each
        // agreeAgreement call that returns normally.
        onGPCInitSucc();
    }

    /**
     * Set by checkShowDialogType, then replaced by the refreshed value after the guardian panel
     * closes.
     */
    private GPCAgreementSigningGuardianVerification guardianVerification;
    // Shows the guardian verification panel while childhood verification is still pending
    public void showChildHood(){
        // Requires checkShowDialogType to have set guardianVerification. With no childhood entry,
        // no panel opens and no event is sent.
        GPCGuardianVerificationChildhood childhood = guardianVerification.getChildhood();
        if(childhood == null)
        {
            return;
        }
        // Status 0 opens the panel. Any other status dispatches selectChildHood at once.
        if(childhood.getStatus() == 0){
            // The panel is shown on the UI thread through runOnUiThread. childhood is effectively
            // final, so the Runnable can capture it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    childhood.showGuardianVerificationPanel(mActivity, new GPCGuardianVerificationPanelListener() {
                        @Override
                        public void onShow() {

                        }
                        @Override
                        public void onClosed() {
                            // After the panel closes, the verification state is fetched again,
                            // here through getPreparedAgreementSigning rather than the V2 object
                            // used elsewhere. On error nothing is dispatched and the old
                            // guardianVerification is kept.
                            GPCSDK.kungfu().getPreparedAgreementSigning().requestGuardianVerificationState(new GPCGuardianVerificationRequestListener() {
                                @Override
                                public void onResponse(GPCException e, GPCAgreementSigningGuardianVerification refreshedVerification) {
                                    if(e.isOccurred())
                                    {
                                        return;
                                    }
                                    // The field is replaced so that later showChildHood and
                                    // agreeAgreement calls see the refreshed childhood entry.
                                    guardianVerification = refreshedVerification;
                                    if(guardianVerification.getChildhood() != null)
                                    {
                                        // The label is sent on every successful refresh that has a
                                        // childhood entry. selectChildHood follows only when the
                                        // status is now 1, so a status still at 0 sends only the
                                        // label.
                                        LoginHelper.this.dispatchEvent("updateKRChildLabel",guardianVerification.getChildhood().getLabel());
                                        if(guardianVerification.getChildhood().getStatus()==1){
                                            LoginHelper.this.dispatchEvent("selectChildHood");
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }else{
            dispatchEvent("selectChildHood");
        }
    }

    /**
     * Commits the agreements presigned earlier. It runs from onLoginSucc, and its outcome is only
     * logged.
     */
    private void sign() {
        GPCSDK.kungfu().getPreparedAgreementSigningV2().sign(new GPCSigningListener() {
            @Override
            public void onSigned(GPCException e) {
                if (e.isOccurred()) {
                    Log.e(TAG, "[CMP] getPreparedAgreementSigningV2 sign error:" + e.getReadableUniqueCode());
                }else {
                    Log.d(TAG, "getPreparedAgreementSigningV2 sign succ");
                }
            }
        });
    }

    private AppInfoVO appInfo;
    /**
     * Builds the onInitSuc payload. app_version starts at "0.0.0" and keeps that value only if the
     * package lookup fails. udid is read fresh from Kungfu, and the region fields come from the
     * agreement check. Each call changes the shared appInfo and returns its string form.
     */
    private String _getAppInfo(){
        appInfo.app_version = "0.0.0";
        appInfo.udid = GPCSDK.kungfu().UDID();
        try {
            String versionName = this.mActivity.getApplicationContext().getPackageManager().getPackageInfo(this.mActivity.getApplicationContext().getPackageName(), 0).versionName;
            appInfo.app_version = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.toString();
    }

    /**
     * Updates the shared character and server objects in place from JSON such as
     * {"CharName":"Hero","CharId":"42","ServerId":7}. The setters run in order, so if CharId is
     * missing, the name has already changed when the JSONException is logged.
     */
    public void setCharacterInfo(String charInfoJson){
        try {
            JSONObject charInfo = new JSONObject(charInfoJson);
            this.mCharacter.setCharName(charInfo.getString("CharName"));
            this.mCharacter.setCharId(charInfo.getString("CharId"));
            this.mServerInfo.setServerId(charInfo.getInt("ServerId"));
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

    }
    /**
     * Requests the app configuration stored under "server_config". Results come back through
     * AppConfInitFinish as onLoadAppConfSuc or onLoadAppConfFailed.
     */
    public void loadAppConf(){
        GPCSDK.kungfu().loadAppConf("server_config", new AppConfInitFinish());
    }
    /**
     * Needs a current session, because currentSession() is used without a null check. The flag is
     * sent back as tag so the host can match each onGetSSOToken reply to its request.
     */
    public void getSSOToken(String flag){
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();

        session.requestSSOTokenForWeb(flag, new GPCSession.GPCRequestSSOTokenForWebListener() {
            // The exception is not examined: onGetSSOToken is dispatched on every completion, with
            // whatever token the SDK supplied.
            public void onComplete(GPCException exception, String token) {
                JSONObject ssoTokenResult = new JSONObject();

                try {
                    ssoTokenResult.put("tag", flag);
                    ssoTokenResult.put("token", token);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                LoginHelper.this.dispatchEvent("onGetSSOToken", ssoTokenResult.toString());
            }
        });
    }
    /**
     * Installs the login delegate first, so a session expiry the SDK reports later reaches the
     * host as onSessionExpired. Then it starts quick login.
     */
    public void quickLogin(){
        GPCSDK.kungfu().setLoginDelegate(new GPCLoginDelegate() {
            public void onSessionExpired(GPCSession session) {
                Log.e(TAG, "session expired");
                // The current session is invalidated before the event. The expired session's login
                // type value goes out under lastLoginType.
                GPCSessionManager.sharedInstance().invalidateCurrentSession();
                String lastLoginTypeValue = GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType());
                JSONObject lastType = new JSONObject();
                try {
                    lastType.put("lastLoginType", lastLoginTypeValue);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                LoginHelper.this.dispatchEvent("onSessionExpired",lastType.toString());
            }
        });
        GPCQuickLoginListener quickLoginListener = new GPCQuickLoginListener() {
            public void OnLoggedIn(GPCSession session) {
                // A session that arrives invalid is reported through onLoginFailed(null), which
                // sends onLoginFailed with an empty code.
                if(session.isValid()) {
                    Log.d(TAG, "Session UserId:" + session.getUserId());
                    Log.d(TAG, "Session AccessToken received: " + !TextUtils.isEmpty(session.getAccesskey()));
                    String udid = GPCSDK.kungfu().UDID();
                    Log.d(TAG, "Session udid:" + udid);
                    LoginHelper.this.onLoginSucc(session);
                }else {
                    LoginHelper.this.onLoginFailed(null);
                }
            }
            public void OnError(GPCException exception) {
                // Here only 110204 with an underlying 911 maps to onAccountBanned.
                // loginFailedCheck, used by the other login paths, also accepts 110404.
                if (exception.isOccurred()) {
                    Log.e(TAG, "error code :" + exception.getCode());
                    if ("110204".equals(exception.getCode())
                            && null != exception.getUnderlyingException()
                            && "911".equals(exception.getUnderlyingException().getCode())) {
                        LoginHelper.this.dispatchEvent("onAccountBanned");
                    } else {
                        LoginHelper.this.dispatchEvent("onQuickLoginFailed",exception.getCode());
                    }
                }
            }
        };

        // An exception thrown while starting quick login is only logged; no failure event is
        // dispatched for it.
        try {
            GPCSDK.kungfu().quickLogin(quickLoginListener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * Clears the SDK session without dispatching any event.
     */
    public void serverSessionExpired(){
        GPCSessionManager.sharedInstance().invalidateCurrentSession();
    }
    /**
     * Turns both app-config outcomes into the same success event. Live config and backup config
     * both dispatch onLoadAppConfSuc; the payload tells them apart by clientIp versus
     * backupTimeStamp.
     */
    public class AppConfInitFinish implements Kungfu.GPCAppConfListener {
        public AppConfInitFinish() {
        }

        public void onInitialized(GPCPrimaryAppConfig appConfig, GPCEasternStandardTime serverTime) {
            // A null appConfig dispatches nothing, not even onLoadAppConfFailed.
            if(appConfig != null){
                JSONObject appConfResult = new JSONObject();
                try {
                    appConfResult.put("rawString", appConfig.getRawString());
                    appConfResult.put("serverTime", serverTime.getTimestamp());
                    appConfResult.put("clientIp", appConfig.getClientIP());
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                LoginHelper.this.dispatchEvent("onLoadAppConfSuc", appConfResult.toString());
            }

        }

        public void onFailback(GPCPrimaryAppConfigBackup appConfigBackup, GPCEasternStandardTime serverTime) {
            // Only a null backup leads to onLoadAppConfFailed.
            if(appConfigBackup != null){
                JSONObject appConfResult = new JSONObject();
                try {
                    appConfResult.put("rawString", appConfigBackup.appConf.getRawString());
                    appConfResult.put("backupTimeStamp", appConfigBackup.backupsTimeStamp);
                    appConfResult.put("serverTime", serverTime.getTimestamp());
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
                LoginHelper.this.dispatchEvent("onLoadAppConfSuc", appConfResult.toString());
            }else{
                LoginHelper.this.dispatchEvent("onLoadAppConfFailed");
            }

        }
    }
    /**
     * Session from the last successful login. loginByThirdAccount reads its expiry during an
     * in-game switch, so an earlier login must have set it.
     */
    private GPCSession currentSession;
    /**
     * Shared end point of every login path. It copies the session into a SessionVO, then signs
     * pending agreements, starts Kungfu, notifies OperationsSDK and installs an in-game expiry
     * delegate. onLoginSuc is dispatched last, so all of those calls have been made before the
     * host hears of the login.
     */
    private void onLoginSucc(GPCSession session) {
        currentSession = session;
        
        SessionVO sessionVO = new SessionVO();
        sessionVO.loginType = session.getLoginType().toString();
        sessionVO.loginTypeValue = GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType());
        sessionVO.userId = session.getUserId();
        sessionVO.accessKey = session.getAccesskey();
        sessionVO.timeToVerify = session.getTimeToVerify();
        // Booleans are sent as 1 or 0.
        sessionVO.hasBind = session.isHasBind() ? 1 : 0;
        sessionVO.thirdPlatformId = session.getThirdPlatformId();
        sessionVO.thirdPlatformAccessKey = session.getThirdPlatformAccessKey();
        sessionVO.accountNewlyCreated = session.isAccountNewlyCreated() ? 1 : 0;
        sessionVO.udid = GPCSDK.kungfu().UDID();

        sign();
        GPCSDK.kungfu().startup();

        OperationsSDK.sharedInstance().onUserLoginSuccessful();
        // An expiry detected by the account guideline goes out as onSessionExpiredInGame, a
        // separate event from the onSessionExpired set up in quickLogin.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().setAccountManagementGuidelineDelegate(new GPCAccountManagementGuidelineDelegate() {

            public void onSessionExpired(GPCSession expiredSession) {
                Log.d(TAG, "与服务端交互 Session 失效，会话在后台被清除");
                GPCSessionManager.sharedInstance().invalidateCurrentSession();
                LoginHelper.this.dispatchEvent("onSessionExpiredInGame");
            }
        });
        dispatchEvent("onLoginSuc", sessionVO.toString());
    }

    /**
     * Routes a login error. Code 110404 or 110204 with an underlying exception whose code is 911
     * dispatches onAccountBanned. Any other combination, for example 110404 with no underlying
     * exception, goes to onLoginFailed.
     */
    private void loginFailedCheck(GPCException e) {
        if(("110404".equals(e.getCode())||"110204".equals(e.getCode())) && e.getUnderlyingException() != null && "911".equals(e.getUnderlyingException().getCode())){
            dispatchEvent("onAccountBanned");
        }else{
            onLoginFailed(e);
        }
    }
    /**
     * A null exception, used for invalid sessions, dispatches onLoginFailed with an empty string
     * as the code.
     */
    private void onLoginFailed(GPCException e) {
        if(e != null){
            Log.d(TAG, "login failed: " + e.getCode() + "-" + (e.getUnderlyingException() != null ? e.getUnderlyingException().getCode() : ""));
            dispatchEvent("onLoginFailed",e.getCode());
        }else{
            dispatchEvent("onLoginFailed","");
        }
    }

    /**
     * Login type string of the pending switch. The confirm methods read it again, and it is the
     * payload of onSwitchLoginWithOutBoundGPC.
     */
    private String switchLoginType;
    /**
     * Login-view entry point: a bound account logs in directly, with no confirm event.
     */
    public void switchLoginInLoginView(String loginType) {
        this.switchInGame = false;
        this._switchLogin(loginType);
    }

    /**
     * In-game entry point: a bound account produces onSwitchLoginWithBoundGPC or
     * onSwitchSameAccount for the host to act on.
     */
    public void switchLoginInGame(String loginType) {
        this.switchInGame = true;
        this._switchLogin(loginType);
    }

    /**
     * Maps the type string to an index and starts the matching candidate check. GOOGLE and APPLE
     * both go to loginByGoogle; FACE_BOOK and unknown strings do nothing and dispatch nothing. A
     * null string throws NullPointerException from the string switch.
     */
    public void _switchLogin(String loginType) {
        this.switchLoginType = loginType;
        byte loginTypeIndex = -1;
        switch(loginType) {
            case "GUEST":
                loginTypeIndex = 0;
                break;
            case "GOOGLE":
                loginTypeIndex = 2;
                break;
            case "GPC_ACCOUNT":
                loginTypeIndex = 3;
                break;
            case "APPLE":
                loginTypeIndex = 1;
                break;
            case "FACE_BOOK":
                loginTypeIndex = 4;
                break;
        }
        switch(loginTypeIndex) {
            case 0:
                this.loginByGuest();
                break;
            case 1:
            case 2:
                this.loginByGoogle();
                break;
            case 3:
                this.loginByGPC();
                break;
            case 4:
                break;
            default:
        }
    }

    /**
     * The host calls this after onSwitchLoginWithOutBoundGPC. It creates a new account for the
     * stored switchLoginType and logs in. It needs an earlier _switchLogin, because
     * switchLoginType is switched on directly.
     */
    public void switchLoginWithOutBoundGPCConfirm() {
        String loginType = this.switchLoginType;
        byte loginTypeIndex = -1;
        switch(loginType) {
            case "GUEST":
                loginTypeIndex = 0;
                break;
            case "GOOGLE":
                loginTypeIndex = 2;
                break;
            case "GPC_ACCOUNT":
                loginTypeIndex = 3;
                break;
            case "APPLE":
                loginTypeIndex = 1;
                break;
            case "FACE_BOOK":
                loginTypeIndex = 4;
                break;
        }

        switch(loginTypeIndex) {
            case 0:
                this.guestCreateAndLogin();
                break;
            case 1:
            case 2:
                this.googleCreateAndLogin();
                break;
            case 3:
                this.gpcCreateAndLogin();
                break;
            case 4:
            default:
                break;
        }
    }

    /**
     * The host calls this after onSwitchLoginWithBoundGPC. It logs in to the already bound account
     * using state left by the candidate check, such as accountProfile or iggPassportLoginContext.
     */
    public void switchLoginWithBoundGPCConfirm() {
        String loginType = this.switchLoginType;
        byte loginTypeIndex = -1;
        switch(loginType) {
            case "GUEST":
                loginTypeIndex = 0;
                break;
            case "GOOGLE":
                loginTypeIndex = 2;
                break;
            case "GPC_ACCOUNT":
                loginTypeIndex = 3;
                break;
            case "APPLE":
                loginTypeIndex = 1;
                break;
            case "FACE_BOOK":
                loginTypeIndex = 4;
                break;
        }

        switch(loginTypeIndex) {
            case 0:
                this.guestLogin();
                break;
            case 1:
            case 2:
                this.googleLogin();
                break;
            case 3:
                this.gpcLogin();
                break;
            case 4:
            default:
                break;
        }

    }

    /**
     * Checks whether the guest candidate is bound. Unlike the third-party and passport checks, an
     * in-game switch to a bound guest always asks for confirmation and is never compared with the
     * current user.
     */
    private void loginByGuest() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getGuestLoginScene().checkCandidate(new GPCGuestLoginScene.GPCGuestLoginCheckingListener() {
                public void onComplete(GPCException e, boolean hasBound, String userId) {
                if (e.isOccurred()) {
                    LoginHelper.this.loginFailedCheck(e);
                } else {
                    if (hasBound) {
                        if (LoginHelper.this.switchInGame) {
                            LoginHelper.this.dispatchEvent("onSwitchLoginWithBoundGPC", userId);
                        } else {
                            LoginHelper.this.guestLogin();
                        }
                    } else {
                        // Unbound: the host is expected to call switchLoginWithOutBoundGPCConfirm,
                        // which leads to guestCreateAndLogin.
                        LoginHelper.this.dispatchEvent("onSwitchLoginWithOutBoundGPC", LoginHelper.this.switchLoginType);
                    }
                }
            }
        });
    }

    /**
     * Creates a guest account and logs in. A success result whose session is invalid dispatches
     * nothing.
     */
    private void guestCreateAndLogin() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getGuestLoginScene().createAndLogin(new GPCGuestLoginScene.GPCGuestCreateAndLoginListener() {
            public void onComplete(GPCException e, GPCSession session) {
                if (e.isNone()) {
                    if (session.isValid()) {
                        Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                        LoginHelper.this.onLoginSucc(session);
                    }
                } else {
                    LoginHelper.this.loginFailedCheck(e);
                }
            }
        });
    }

    /**
     * Logs in to the bound guest account, with the same result handling as guestCreateAndLogin.
     */
    private void guestLogin() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getGuestLoginScene().login(new GPCGuestLoginScene.GPCGuestLoginListener() {
            public void onComplete(GPCException e, GPCSession session) {
                if (e.isNone()) {
                    if (session.isValid()) {
                        Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                        LoginHelper.this.onLoginSucc(session);
                    }
                } else {
                    LoginHelper.this.loginFailedCheck(e);
                }
            }
        });
    }

    /**
     * Starts the Google picker with the BY_NEW_API request code. onActivityResult sends the result
     * to handleGoogleSignInResult, which passes it on to loginByThirdAccount.
     */
    private void loginByGoogle(){
        initGoogleThings();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API);
    }

    /**
     * Builds options that request an ID token for the configured server client id plus the email,
     * and replaces googleSignInClient with a new client on every call.
     */
    private void initGoogleThings(){
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(mActivity, gso);

    }

    /**
     * Reads the ID token, signs the Google client out, and starts the third-party candidate check
     * with the token typed as ID_TOKEN. On ApiException only the status code is logged, so a
     * failed sign-in ends the switch without any event.
     */
    private void handleGoogleSignInResult(Intent data) {
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.d(TAG, "idToken received: " + !TextUtils.isEmpty(idToken));
            googleSignInClient.signOut();
            switchLoginByGoogleAccount(idToken, GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
           }
    }

    /**
     * Profile of the pending Google switch, set by switchLoginByGoogleAccount. googleLogin and
     * googleCreateAndLogin read it, so that call must come first.
     */
    GPCGoogleAccountAuthenticationProfile accountProfile;

    /**
     * Stores the profile in the field before the check, so the later confirm call logs in with the
     * same token.
     */
    private void switchLoginByGoogleAccount(String token, GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType type) {
        GPCGoogleAccountAuthenticationProfile profile = new GPCGoogleAccountAuthenticationProfile();
        accountProfile = profile;
        profile.setPlatform("googleplus");
        profile.setToken(token);
        profile.setTokenType(type);
        loginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.GOOGLE_PLAY);
    }

    /**
     * Decision table for a third-party account that is already bound (isCandidate). From the login
     * view it logs in straight away. In game, a different user id asks the host to confirm. The
     * same user with the same login type and a live session gives onSwitchSameAccount. The same
     * user with another login type or an expired session asks for confirmation. Login type is
     * compared with getLoginTypeValue, as in loginByGPC. The login-view branch
     * calls googleLogin, which reads the accountProfile field, not this parameter.
     */
    public void loginByThirdAccount(GPCThirdPartyAuthorizationProfile accountProfile, final GPCSDKConstant.GPCLoginType thirdLoginType) {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getThirdPartyAccountLoginScene().checkCandidate(accountProfile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginCheckListener() {
            @Override
            public void onComplete(GPCException exception, boolean isCandidate, String bindId) {
                // On error, loginFailedCheck handles it and none of the switch events is
                // dispatched.
                if (exception.isOccurred()) {
                    LoginHelper.this.loginFailedCheck(exception);
                    return;
                }
                GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                if (isCandidate) {
                    if (!LoginHelper.this.switchInGame) {
                        LoginHelper.this.googleLogin();
                    } else if (!bindId.equals(userProfile.getUserId())) {
                        LoginHelper.this.dispatchEvent("onSwitchLoginWithBoundGPC", bindId);
                    } else if (bindId.equals(userProfile.getUserId()) &&
                            userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(thirdLoginType)) && !currentSession.isSessionExpired()) {
                        LoginHelper.this.dispatchEvent("onSwitchSameAccount");
                    } else if (bindId.equals(userProfile.getUserId()) &&
                            (!userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(thirdLoginType)) || (currentSession.isSessionExpired() && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(thirdLoginType))))) {
                        LoginHelper.this.dispatchEvent("onSwitchLoginWithBoundGPC", bindId);
                    }
                } else {
                    // Not a candidate: the host confirms creating a new account through
                    // switchLoginWithOutBoundGPCConfirm.
                    LoginHelper.this.dispatchEvent("onSwitchLoginWithOutBoundGPC", LoginHelper.this.switchLoginType);
                }
            }

        });
    }

    /**
     * Creates an account for accountProfile and logs in, with the same result handling as the
     * guest paths.
     */
    private void googleCreateAndLogin() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getThirdPartyAccountLoginScene().createAndLogin(accountProfile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountCreateAndLoginListener() {
            public void onComplete(GPCException e, GPCSession session) {
                if (e.isNone()) {
                    if (session.isValid()) {
                        Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                        LoginHelper.this.onLoginSucc(session);
                    }
                } else {
                    LoginHelper.this.loginFailedCheck(e);
                }
            }
        });
    }

    /**
     * Logs in with accountProfile, the profile of the last Google switch.
     */
    private void googleLogin() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getThirdPartyAccountLoginScene().login(accountProfile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginListener() {
            public void onComplete(GPCException e, GPCSession session) {
                if (e.isNone()) {
                    if (session.isValid()) {
                        Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                        LoginHelper.this.onLoginSucc(session);
                    }
                } else {
                    LoginHelper.this.loginFailedCheck(e);
                }
            }
        });
    }

    /**
     * Runs the passport candidate check in browser mode. Error 114103 is dropped without any
     * event; other errors go through loginFailedCheck. Each branch that can lead to a confirm call
     * stores the result's context first, since gpcLogin and gpcCreateAndLogin read it.
     */
    private void loginByGPC() {
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(this.mActivity).getPassportLoginScene().setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser).checkCandidate(this.mActivity, new GPCPassportLoginScene.GPCPassportLoginCheckListener() {
            public void onComplete(GPCException e, GPCPassportLoginResult passportLoginResult) {
                if (e.isOccurred()) {
                    if (!"114103".equals(e.getCode())) {
                        LoginHelper.this.loginFailedCheck(e);
                    }

                } else {
                    if (!passportLoginResult.isHasBound()) {
                        LoginHelper.this.iggPassportLoginContext = passportLoginResult.getContext();
                        LoginHelper.this.dispatchEvent("onSwitchLoginWithOutBoundGPC", LoginHelper.this.switchLoginType);
                    } else if (!LoginHelper.this.switchInGame) {
                        LoginHelper.this.iggPassportLoginContext = passportLoginResult.getContext();
                        LoginHelper.this.gpcLogin();
                    } else {
                        // In game, the bound user id is compared with the current profile. Unlike
                        // loginByThirdAccount, session expiry is not checked here.
                        GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                        String bindId = passportLoginResult.getUserId();
                        if (!bindId.equals(userProfile.getUserId())) {
                            LoginHelper.this.iggPassportLoginContext = passportLoginResult.getContext();
                            LoginHelper.this.dispatchEvent("onSwitchLoginWithBoundGPC", bindId);
                        } else {
                            // Same user already logged in through GPC_ACCOUNT: the host gets
                            // onSwitchSameAccount and the stored context is left unchanged.
                            if (bindId.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT))) {
                                LoginHelper.this.dispatchEvent("onSwitchSameAccount");
                            } else if (bindId.equals(userProfile.getUserId()) && !userProfile.getLoginType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT))) {
                                LoginHelper.this.iggPassportLoginContext = passportLoginResult.getContext();
                                LoginHelper.this.dispatchEvent("onSwitchLoginWithBoundGPC", bindId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates a passport account from the context stored by loginByGPC and logs in.
     */
    private void gpcCreateAndLogin() {
        // Without a context from loginByGPC this does nothing and dispatches no event.
        if (null != this.iggPassportLoginContext) {
            this.iggPassportLoginContext.createAndLogin(new GPCPassportLoginContext.GPCPassportCreateAndLoginListener() {
                public void onComplete(GPCException e, GPCSession session) {
                    if (e.isNone()) {
                        if (session.isValid()) {
                            Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                            LoginHelper.this.onLoginSucc(session);
                        }
                    } else {
                        LoginHelper.this.loginFailedCheck(e);
                    }
                }
            });
        }

    }

    /**
     * Requires iggPassportLoginContext set by loginByGPC.
     */
    private void gpcLogin() {
        this.iggPassportLoginContext.login(new GPCPassportLoginContext.GPCPassportLoginListener() {
            public void onComplete(GPCException e, GPCSession session) {
                if (e.isNone()) {
                    if (session.isValid()) {
                        Log.d(TAG, session.getUserId() + "===>" + session.getLoginType());
                        LoginHelper.this.onLoginSucc(session);
                    }
                } else {
                    LoginHelper.this.loginFailedCheck(e);
                }
            }
        });
    }

    /**
     * Starts binding the current account to another login method. GOOGLE and APPLE both use
     * bindGoogle and GPC_ACCOUNT uses bindGPC; GUEST, FACE_BOOK and unknown strings do nothing.
     */
    public void bindAccount(String loginType){
        this.bindType = loginType;
        byte loginTypeIndex = -1;
        switch(loginType) {
            case "GUEST":
                loginTypeIndex = 0;
                break;
            case "GOOGLE":
                loginTypeIndex = 2;
                break;
            case "GPC_ACCOUNT":
                loginTypeIndex = 3;
                break;
            case "APPLE":
                loginTypeIndex = 1;
                break;
            case "FACE_BOOK":
                loginTypeIndex = 4;
                break;
        }
        switch(loginTypeIndex) {
            case 1:
            case 2:
                this.bindGoogle();
                break;
            case 3:
                this.bindGPC();
                break;
            case 0:
            case 4:
                break;
            default:
        }

    }
    /**
     * Uses request code 55665, so onActivityResult passes a RESULT_OK result through getIdToken to
     * doGoogleBind.
     */
    private void bindGoogle(){
        initGoogleThings();
        Intent signInIntent = googleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent, REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED);
    }

    /**
     * Binds using the ID token. An error that still carries a bound user id goes out as
     * onThirdHasBind with that id; other errors go to onBindFailed. Success dispatches
     * onBindSuccess and then asks AccountHelper to refresh the user profile.
     */
    private void doGoogleBind(String token){
        GPCGoogleAccountAuthenticationProfile authenticationProfile = new GPCGoogleAccountAuthenticationProfile();
        authenticationProfile.setPlatform("googleplus");
        authenticationProfile.setTokenType(GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
        authenticationProfile.setToken(token);
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(this.mActivity).getThirdPartyAccountBindingScene().bind(authenticationProfile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
            @Override
            public void onComplete(GPCException exception, String boundUserId) {
                Log.d(TAG, "bindByGoogleAccount");
                if (exception.isOccurred()) {
                    if (!TextUtils.isEmpty(boundUserId)) {
                        LoginHelper.this.onThirdHasBind(boundUserId);
                    } else {
                        LoginHelper.this.onBindFailed(exception);
                    }

                } else {
                    LoginHelper.this.onBindSuccess();
                    AccountHelper.sharedInstance().getUserProfile();
                }
            }
        });
    }

    /**
     * Passport counterpart of doGoogleBind's result handling, run in browser mode. An error that
     * carries a bound id dispatches onGPCHasBind.
     */
    private void bindGPC(){
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(this.mActivity).getPassportBindingScene().setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser).bind(this.mActivity, new GPCPassportBindingScene.GPCPassportBindingListener() {
                public void onComplete(GPCException e, String boundId) {
                if (e.isOccurred()) {
                    if (!TextUtils.isEmpty(boundId)) {
                        LoginHelper.this.onGPCHasBind(boundId);
                    } else {
                        LoginHelper.this.onBindFailed(e);
                    }

                } else {
                    LoginHelper.this.onBindSuccess();
                    AccountHelper.sharedInstance().getUserProfile();
                }
            }
        });
    }

    /**
     * Every code path dispatches onLoginFailed, not onBindFailed. Only codes other than 114103 and
     * 114104 also log the readable code and the underlying code.
     */
    public void onBindIGGPassportFailed(GPCException e, String message) {
        if ("114103".equals(e.getCode())) {
            onLoginFailed(e);
        } else if ("114104".equals(e.getCode())) {
            onLoginFailed(e);
        } else {
            onLoginFailed(e);
            Log.e(TAG, "bind igg failed: error code:" + e.getReadableUniqueCode() + " " + (e.getUnderlyingException() != null ? e.getUnderlyingException().getCode() : ""));
        }
    }

    private void onBindSuccess(){
        dispatchEvent("onBindSuccess");
    }

    private void onGPCHasBind(String boundId) {
        dispatchEvent("onGPCHasBind", boundId);
    }
    private void onThirdHasBind(String boundId) {
        dispatchEvent("onThirdHasBind", boundId);
    }

    /**
     * Dispatches onBindFailed only when the exception reports an error, with a JSON payload of
     * code and subCode. When there is no underlying exception, reading subCode throws, the catch
     * logs it, and the payload carries code alone.
     */
    private void onBindFailed(GPCException e) {
        if (e.isOccurred()) {
            JSONObject failure = new JSONObject();
            try {
                failure.put("code", e.getCode());
                failure.put("subCode",e.getUnderlyingException().getCode());
            }catch (Exception ex){
                Log.e(TAG,ex.getMessage());
            }
            dispatchEvent("onBindFailed",failure.toString());
        }
    }

    /**
     * Hands the SDK the same mCharacter and mServerInfo instances that setCharacterInfo updates in
     * place. Reassigning those fields would detach them from what the SDK reads.
     */
    private class GameDelegate implements GPCGameDelegate {
        private GameDelegate() {
        }

        public GPCCharacter getCharacter() {
            return LoginHelper.this.mCharacter;
        }

        public GPCServerInfo getServerInfo() {
            return LoginHelper.this.mServerInfo;
        }
    }
}
