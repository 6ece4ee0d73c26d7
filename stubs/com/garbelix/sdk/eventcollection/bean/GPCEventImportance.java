// Stand-in for the GPC SDK's event importance levels.
package com.garbelix.sdk.eventcollection.bean;

public enum GPCEventImportance {
    BASIC,
    IMPORTANT,
    CRUCIAL
}
