// Stand-in for the GPC SDK's passport sign-in behaviours (where the passport sign-in page shows).
package com.garbelix.sdk.account.passport.bean;

public enum GPCPassportLoginBehavior {
    GPCPassportLoginBehaviorBrowser
}
