// Stand-in for the GPC app rating status: the modes the server data's "appRating" may name.
package com.garbelix.sdk.apprating.bean;

public enum GPCAppRatingStatus {
    STANDARD,
    MINIMIZED,
    DISABLED
}
