// Stand-in for the operations SDK's customer-service (TSH) module: opens the ticket panel and the
// account-closing page, and keeps the repayment handler.
package com.garbelix.tsh;

import android.app.Activity;
import android.util.Log;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.tsh.pay.Repayment;

public class GPCTicketService {
    private static final String TAG = "GPCTicketService";
    private Repayment repayment;

    /** Opens the customer-service panel page ([tsh] panel). */
    public void showPanel(Activity activity) {
        OperationsSDK.sharedInstance().openPage(activity, "panel", null);
    }

    /** Opens the account-closing page ([tsh] closing_account). */
    public void showClosingAccount(Activity activity) {
        OperationsSDK.sharedInstance().openPage(activity, "closing_account", null);
    }

    public void registerRepayment(Activity activity, Repayment repayment) {
        this.repayment = repayment;
        Log.i(TAG, "repayment handler registered");
    }

    /** The repayment handler last registered, or null. */
    public Repayment getRepayment() {
        return repayment;
    }
}
