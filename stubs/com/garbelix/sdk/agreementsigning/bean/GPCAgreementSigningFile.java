// Stand-in for the GPC SDK's agreement-signing file: the texts of the signing dialog and the
// agreements it asks for.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningFile {
    private final String title;
    private final String caption;
    private final String actionSign;
    private final String actionRefuse;
    private final String actionAcceptionAll;
    private final String actionMoreInfo;
    private final String agreeAllPolicies;
    private final List<GPCAgreement> agreements;

    public GPCAgreementSigningFile(String title, String caption, String actionSign, String actionRefuse,
                                   String actionAcceptionAll, String actionMoreInfo, String agreeAllPolicies,
                                   List<GPCAgreement> agreements) {
        this.title = title;
        this.caption = caption;
        this.actionSign = actionSign;
        this.actionRefuse = actionRefuse;
        this.actionAcceptionAll = actionAcceptionAll;
        this.actionMoreInfo = actionMoreInfo;
        this.agreeAllPolicies = agreeAllPolicies;
        this.agreements = agreements;
    }

    public String getLocalizedTitle() {
        return title;
    }

    public String getLocalizedCaption() {
        return caption;
    }

    public String getLocalizedActionSign() {
        return actionSign;
    }

    public String getLocalizedActionRefuse() {
        return actionRefuse;
    }

    public String getLocalizedActionAcceptionAll() {
        return actionAcceptionAll;
    }

    public String getLocalizedActionMoreInfo() {
        return actionMoreInfo;
    }

    public String getLocalizedAgreeAllPolicies() {
        return agreeAllPolicies;
    }

    public List<GPCAgreement> getAgreements() {
        return agreements;
    }
}
