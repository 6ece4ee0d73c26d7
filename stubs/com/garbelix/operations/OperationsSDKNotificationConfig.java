// Stand-in for the operations SDK's notification settings: the icons its own push messages are shown with.
package com.garbelix.operations;

public class OperationsSDKNotificationConfig {
    private int smallIcon;
    private int largeIcon;

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }
}
