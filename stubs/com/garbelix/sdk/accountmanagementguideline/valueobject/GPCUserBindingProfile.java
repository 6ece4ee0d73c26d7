// Stand-in for the GPC SDK's binding of a user: login type value, key and display name.
package com.garbelix.sdk.accountmanagementguideline.valueobject;

public class GPCUserBindingProfile {
    private final String type;
    private final String key;
    private final String displayName;

    public GPCUserBindingProfile(String type, String key, String displayName) {
        this.type = type;
        this.key = key;
        this.displayName = displayName;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }
}
