/*
 * Connects a game host to an operations SDK for user notices, the post-notifications permission,
 * customer service and the ticket panel. init() sets the config file name, initialises the SDK,
 * installs a proxy, takes the permissions controller from GPCSDK, and registers a notice refresh
 * listener. Notice results from that listener and from refreshMessage pass through showResult,
 * which turns them into "onTSHMessageNotice" events. The permission flow goes both ways: when the
 * controller asks for custom UI, this helper keeps the operation listener and dispatches a dialog
 * event, and the host later reports the button tap through the click methods. The methods that use
 * the controller need init() to have run first.
 */
package com.jalletia.sdk.wrapper;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garbelix.noticehub.GPCUserNoticeRefreshListener;
import com.garbelix.noticehub.bean.GPCUserNoticeResult;
import com.garbelix.noticehub.extended.GPCNoticeHubImpl;
import com.garbelix.operations.OPSOnPreparedListener;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.permision.PostNotificationsPermissionText;
import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;
import com.garbelix.tsh.pay.Repayment;
import com.jalletia.sdk.push.OperationsSDKDefaultCompatProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class OPSNotificationHelper extends BaseHelper {
    private static final String TAG = "OPSNotificationHelper";
    /**
     * Null until init() runs. checkPostNotificationsPermission and both dialog methods use it
     * directly; only onRequestPermissionsResult checks it for null.
     */
    private PermissionsController controller;
    /**
     * Holds the listener from the most recent dialog request, and each new dialog replaces it. The
     * click methods ignore taps while it is null.
     */
    private OnPermissionCustomUIOperationListener listener;
    private final Application mApplication;
    private final Activity mActivity;


    public OPSNotificationHelper(Application application, Activity activity) {
        mApplication = application;
        mActivity = activity;
    }

    public void init() {
        OperationsSDK.sharedInstance().setConfFileName("conf.toml.txt");
        // The prepared callback only logs, and its error is not inspected.
        OperationsSDK.sharedInstance().init(new OPSOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                Log.i(TAG, "OperationsSDK init onPrepared ");
            }
        });
        OperationsSDK.sharedInstance().setProxy(new OperationsSDKDefaultCompatProxy());

        // The controller comes from GPCSDK, not from OperationsSDK, and is fetched after the
        // OperationsSDK init call has been made.
        controller = GPCSDK.kungfu().getPermissionsController();

        OperationsSDK.sharedInstance().getNoticeHub().initUserNoticeRefreshListener(new GPCUserNoticeRefreshListener() {
            @Override
            public void onResult(GPCException e, boolean isCache, GPCUserNoticeResult result) {
                // Errors are logged with their readable code and dropped. Successful results,
                // cached or fresh, go to showResult.
                if (e.isOccurred()) {
                    Log.e(TAG, "initUserNoticeRefreshListener error:" + e.getReadableUniqueCode());
                    return;
                }
                showResult(isCache, result);
            }
        });
    }

    /**
     * Acts only when the permission is missing. All four result callbacks are empty, so granting
     * or denying produces no event. Only the SDK's requests for custom UI reach the host, as
     * dialog events.
     */
    public void checkPostNotificationsPermission() {
        if (!controller.hasPostNotificationsPermission(mActivity)) {
            controller.requestPostNotificationsPermission(mActivity, new OnRequestPermissionResultListener() {
                @Override
                public void onPermissionGranted() {

                }

                @Override
                public void onPermissionDenied() {

                }

                @Override
                public void onPermissionDeniedAndNoAsked() {

                }

                @Override
                public void onGotoPermissionSettingPage() {

                }
            }, new OnShowPermissionCustomNotificationUI() {
                @Override
                public void showRequestNotificationUI(OnPermissionCustomUIOperationListener listener) {
                    showRequestPermissionDialog(listener);
                }

                @Override
                public void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener listener) {
                    showGotoSettingDialog(listener);
                }
            });
        }
    }

    /**
     * The host forwards its permission result here. The null check lets this be called before
     * init().
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (controller!=null){
            controller.onRequestPermissionResult(mActivity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the listener so that a later tap reported by the host reaches the SDK. If a
     * JSONException occurs, the partly filled object is still dispatched.
     */
    protected void showRequestPermissionDialog(final OnPermissionCustomUIOperationListener operationListener) {
        listener = operationListener;
        PostNotificationsPermissionText text = controller.getPostNotificationsPermissionText();
        JSONObject obj = new JSONObject();
        try {
            obj.put("title",text.getTitle());
            obj.put("message",text.getRequestPermissionText());
            obj.put("negativeText",text.getCancelBtn());
            obj.put("positiveText",text.getGrantBtn());
        } catch (JSONException e) {
            Log.e(TAG,e.toString());
        }
        dispatchEvent("showRequestPermissionDialog",obj.toString());
    }

    /**
     * The host calls this after the user taps the negative button of either dialog, since both
     * dialogs share the stored listener.
     */
    public void onPostPermissionNegativeClick() {
        if (listener!=null) {
            listener.onNegativeClick();
        }
    }
    public void onPostPermissionPositiveClick() {
        if (listener!=null) {
            listener.onPositiveClick();
        }
    }

    /**
     * Uses the same fields and the same text getters as the request dialog; only the event name
     * differs.
     */
    private void showGotoSettingDialog(final OnPermissionCustomUIOperationListener operationListener) {
        listener = operationListener;
        PostNotificationsPermissionText txt = controller.getPostNotificationsPermissionText();
        JSONObject obj = new JSONObject();
        try {
            obj.put("title",txt.getTitle());
            obj.put("message",txt.getRequestPermissionText());
            obj.put("negativeText",txt.getCancelBtn());
            obj.put("positiveText",txt.getGrantBtn());
        } catch (JSONException e) {
            Log.e(TAG,e.toString());
        }

        dispatchEvent("showGotoSettingDialog",obj.toString());
    }

    /**
     * Expects JSON with an int "category" and a string "payload", for example
     * {"category":2,"payload":"x"}. A missing field or a field of the wrong type is logged, and
     * nothing is forwarded.
     */
    public void didReceiveLinkOneMessage(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int category = obj.getInt("category");
            String payload = obj.getString("payload");
            OperationsSDK.sharedInstance().didReceiveLinkOneMessage(category, payload);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public void openTSH() {
        OperationsSDK.sharedInstance().ticketService().showPanel(mActivity);
    }


    /**
     * Marks the login as successful before registering the repayment with the ticket service.
     */
    public void registerRepayment() {
        OperationsSDK.sharedInstance().onUserLoginSuccessful();
        OperationsSDK.sharedInstance().ticketService().registerRepayment(mActivity, new Repayment());
    }

    public void contactCustomerService(){
        OperationsSDK.sharedInstance().contactCustomerService(mActivity,(e)->{
            if (e.isOccurred()){
                Log.e(TAG,e.toString());
            }
        });
    }

    /**
     * Turns on the single-task flag and then opens the panel, whereas openTSH opens it without
     * changing the flag.
     */
    public void setSupportTSHSingleTask() {
        OperationsSDK.sharedInstance().setSupportTSHSingleTask(true);
        OperationsSDK.sharedInstance().ticketService().showPanel(mActivity);
    }

    public void signoutAccount() {
        Log.d(TAG,"signoutAccount");
        OperationsSDK.sharedInstance().ticketService().showClosingAccount(mActivity);
    }
    /**
     * Casts the notice hub to GPCNoticeHubImpl to reach refreshUserNotice. Errors are logged, and
     * results go through showResult, the same as with the listener registered in init.
     */
    public void refreshMessage(){
        ((GPCNoticeHubImpl)OperationsSDK.sharedInstance().getNoticeHub()).refreshUserNotice(new GPCUserNoticeRefreshListener() {
            @Override
            public void onResult(GPCException e, boolean isCache, GPCUserNoticeResult result) {
                if (e.isOccurred()){
                    Log.e(TAG,e.toString());
                    return;
                }
                showResult(isCache,result);
            }
        });
    }
    /**
     * Returns nothing itself; any result arrives through the listener registered in init().
     */
    public void triggerMessage(){
        OperationsSDK.sharedInstance().getNoticeHub().triggerUserNoticeRefresh();
    }

    /**
     * A null result or a missing TSH notice sends nothing. For example, a cached result with
     * notice 3 dispatches {"isCache":1,"notice":3}.
     */
    private void showResult(boolean isCache, GPCUserNoticeResult result){
        if(result == null){
            return;
        }
        if(result.getTshNotice() != null){
            int notice = result.getTshNotice().getNotice();
            JSONObject object = new JSONObject();
            try {
                object.put("isCache",isCache ? 1 : 0);
                object.put("notice",notice);
            } catch (Exception exception) {
                Log.e(TAG,exception.toString());
            }
            dispatchEvent("onTSHMessageNotice",object.toString());
        }
    }
}
