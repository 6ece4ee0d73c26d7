// Stand-in for the operations SDK's notice hub: a registered listener hears triggered notice refreshes.
package com.garbelix.noticehub;

public interface GPCNoticeHub {
    void initUserNoticeRefreshListener(GPCUserNoticeRefreshListener listener);

    void triggerUserNoticeRefresh();
}
