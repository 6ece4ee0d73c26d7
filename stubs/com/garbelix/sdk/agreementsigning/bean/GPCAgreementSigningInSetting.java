// Stand-in for the GPC SDK's signed agreements as shown in the game's settings: the signed file,
// its type, region and options, and the label of the settings entry button.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningInSetting {
    private final int type;
    private final String userRegion;
    private final GPCAgreementSigningFile file;
    private final List<GPCAgreementSigningOption> options;
    private final String entryButton;

    public GPCAgreementSigningInSetting(int type, String userRegion, GPCAgreementSigningFile file,
                                        List<GPCAgreementSigningOption> options, String entryButton) {
        this.type = type;
        this.userRegion = userRegion;
        this.file = file;
        this.options = options;
        this.entryButton = entryButton;
    }

    public int getType() {
        return type;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public GPCAgreementSigningFile getAgreementSigningFile() {
        return file;
    }

    /** Null when the server gives no options. */
    public List<GPCAgreementSigningOption> getAgreementOptions() {
        return options;
    }

    public String getLocalizedForEntryBtn() {
        return entryButton;
    }
}
