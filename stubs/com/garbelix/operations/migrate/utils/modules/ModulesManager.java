// Stand-in for the operations SDK's module registry: the path module (media dir under the app's files
// dir) and the config module (storage service address: system property ops.storage.url, else the
// [storage] url of the conf.toml.txt asset).
package com.garbelix.operations.migrate.utils.modules;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCStandIn;

import java.io.File;
import java.io.IOException;

public class ModulesManager {
    private static final PathModule PATH = new PathModule();
    private static final ConfigModule CONFIG = new ConfigModule();

    public static PathModule pathModule() {
        return PATH;
    }

    public static ConfigModule configModule() {
        return CONFIG;
    }

    public static class PathModule {
        public String getResourceStorageMediaPath() {
            File dir = new File(GPCStandIn.application().getFilesDir(), "resource_storage/media");
            dir.mkdirs();
            return dir.getAbsolutePath();
        }
    }

    public static class ConfigModule {
        static final String CONF_ASSET = "conf.toml.txt";

        /** The storage service's base URL without a trailing slash, or null when none is set. */
        public String getStorageUrl() {
            String url = System.getProperty("ops.storage.url");
            if (url == null || url.isEmpty()) {
                url = confValue("storage", "url");
            }
            return url == null ? null : url.replaceAll("/+$", "");
        }

        private static String confValue(String section, String key) {
            try {
                return OperationsSDK.readConf(GPCStandIn.application(), CONF_ASSET).get(section + "." + key);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
