// Stand-in for the texts of the notification permission prompts, from the server data's
// "notificationPermission" (title, message, cancel, grant; "" where absent).
package com.garbelix.sdk.permision;

public class PostNotificationsPermissionText {
    private final String title;
    private final String requestPermissionText;
    private final String cancelBtn;
    private final String grantBtn;

    public PostNotificationsPermissionText(String title, String requestPermissionText, String cancelBtn, String grantBtn) {
        this.title = title;
        this.requestPermissionText = requestPermissionText;
        this.cancelBtn = cancelBtn;
        this.grantBtn = grantBtn;
    }

    public String getTitle() {
        return title;
    }

    public String getRequestPermissionText() {
        return requestPermissionText;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public String getGrantBtn() {
        return grantBtn;
    }
}
