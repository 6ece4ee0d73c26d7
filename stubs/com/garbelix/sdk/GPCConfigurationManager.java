// Stand-in for the GPC SDK's configuration holder: the provider that setup handed to Kungfu.
package com.garbelix.sdk;

public class GPCConfigurationManager {
    private static final GPCConfigurationManager instance = new GPCConfigurationManager();
    GPCConfigurationProvider provider;

    public static GPCConfigurationManager sharedInstance() {
        return instance;
    }

    public GPCConfigurationProvider configuration() {
        return provider;
    }
}
