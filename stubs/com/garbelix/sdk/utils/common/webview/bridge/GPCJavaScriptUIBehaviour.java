// Stand-in for the GPC SDK's web-page UI contract: what a page may ask of the view that shows it
// (the JS bridge hands each request to the view through this interface).
package com.garbelix.sdk.utils.common.webview.bridge;

public interface GPCJavaScriptUIBehaviour {
    void closeView();

    void goBack();

    void setNavBarBackButton(boolean isHidden);

    void setNavBarButtonStyle(String style);

    void setNavBarCloseButton(boolean isHidden);

    void setNavBarBackground(String color);

    void setTitle(String title);

    void showWebErrorPage();

    void setTitleColor(String color);

    void setCloseButtonDefaultBehaviour(boolean isDefault);

    void clearHistory();

    void setRippleColor(String color);

    void setHomePageHidden(boolean isHidden);
}
