// Stand-in for the GPC SDK's constants: login types with their server values, translation types
// and payment types.
package com.garbelix.sdk;

public class GPCSDKConstant {
    public enum GPCLoginType {
        GUEST("guest"),
        GOOGLE_PLAY("googleplay"),
        GPC_ACCOUNT("passport");

        private final String value;

        GPCLoginType(String value) {
            this.value = value;
        }

        public static String getLoginTypeValue(GPCLoginType type) {
            return type == null ? null : type.value;
        }
    }

    public enum GPCTranslationType {
        NORMAL,
        NAME
    }

    public enum PaymentType {
        GOOGLE_PLAY
    }
}
