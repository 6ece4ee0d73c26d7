// Stand-in for the GPC agreement server behind GPCAgreementSigningV2 and GPCAgreementSigning: reads
// the server data's "agreement" object and keeps what was presigned, signed and consented to, and
// the childhood verification, in GPCStandIn.state.
package com.garbelix.sdk.agreementsigning;

import com.garbelix.sdk.GPCStandIn;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningGuardianVerification;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningOption;
import com.garbelix.sdk.agreementsigning.bean.GPCGuardianVerificationAboveAdolescence;
import com.garbelix.sdk.agreementsigning.bean.GPCGuardianVerificationChildhood;
import com.garbelix.sdk.agreementsigning.bean.GPCPolicyTextStyle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AgreementServer {
    /** The server has no agreement for this game. */
    static final String ERROR_NO_AGREEMENT = "140001";
    /** Nothing has been signed yet. */
    static final String ERROR_NOT_SIGNED = "140002";
    /** The server asks for no guardian verification. */
    static final String ERROR_NO_GUARDIAN = "140003";
    static final int STATUS_SIGNED = 1;
    static final int CHILDHOOD_VERIFIED = 1;

    private static final Pattern PLACEHOLDER = Pattern.compile("#([^#]+)#");

    /** A choice made in the signing dialog: the file, and the EU lists if any. */
    static final class Choice {
        final GPCAgreementSigningFile file;
        final List<String> agree;
        final List<String> disagree;

        Choice(GPCAgreementSigningFile file, List<String> agree, List<String> disagree) {
            this.file = file;
            this.agree = agree;
            this.disagree = disagree;
        }
    }

    static final class State {
        Choice presigned;
        Choice signed;
        boolean childhoodVerified;
        List<String> consentAgree;
        List<String> consentDisagree;
    }

    private AgreementServer() {
    }

    static State state() {
        return GPCStandIn.state("agreementsigning", State::new);
    }

    /** The server data's agreement object, or null when the server has none. */
    static JSONObject agreement() {
        return GPCStandIn.data().optJSONObject("agreement");
    }

    /** 1 once a choice was signed here, else the data's status. */
    static int status(JSONObject agreement) {
        return state().signed != null ? STATUS_SIGNED : agreement.optInt("status");
    }

    static Map<String, GPCAgreement> agreements(JSONObject agreement) {
        Map<String, GPCAgreement> byKey = new LinkedHashMap<>();
        JSONObject all = agreement.optJSONObject("agreements");
        if (all == null) {
            return byKey;
        }
        for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject one = all.optJSONObject(key);
            if (one == null) {
                continue;
            }
            GPCPolicyTextStyle style = null;
            if (one.has("bold") || one.has("italic") || one.has("color")) {
                style = new GPCPolicyTextStyle(one.optBoolean("bold"), one.optBoolean("italic"),
                        one.optString("color", null));
            }
            byKey.put(key, new GPCAgreement(one.optString("name"), one.optString("url"), style));
        }
        return byKey;
    }

    static GPCAgreementSigningFile file(JSONObject agreement) {
        return new GPCAgreementSigningFile(agreement.optString("title"), agreement.optString("caption"),
                agreement.optString("actionSign"), agreement.optString("actionRefuse"),
                agreement.optString("actionAcceptionAll"), agreement.optString("actionMoreInfo"),
                agreement.optString("agreeAllPolicies"), new ArrayList<>(agreements(agreement).values()));
    }

    /** The options, each with the agreements its #key# placeholders name; null when there are none. */
    static List<GPCAgreementSigningOption> options(JSONObject agreement) {
        JSONArray options = agreement.optJSONArray("options");
        if (options == null) {
            return null;
        }
        Map<String, GPCAgreement> byKey = agreements(agreement);
        List<GPCAgreementSigningOption> result = new ArrayList<>();
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            String label = option.optString("label");
            Map<String, GPCAgreement> variables = new LinkedHashMap<>();
            Matcher m = PLACEHOLDER.matcher(label);
            while (m.find()) {
                if (byKey.containsKey(m.group(1))) {
                    variables.put(m.group(1), byKey.get(m.group(1)));
                }
            }
            result.add(new GPCAgreementSigningOption(option.optString("itemId"), label, variables));
        }
        return result;
    }

    /** The guardian state, childhood status 1 once verified here; null when the data has none. */
    static GPCAgreementSigningGuardianVerification guardian(JSONObject agreement) {
        JSONObject guardian = agreement.optJSONObject("guardian");
        if (guardian == null) {
            return null;
        }
        JSONObject above = guardian.optJSONObject("above");
        JSONObject child = guardian.optJSONObject("childhood");
        State state = state();
        return new GPCAgreementSigningGuardianVerification(
                above == null ? null : new GPCGuardianVerificationAboveAdolescence(above.optString("label"), above.optString("value")),
                child == null ? null : new GPCGuardianVerificationChildhood(child.optString("label"), child.optString("value"),
                        state.childhoodVerified ? CHILDHOOD_VERIFIED : child.optInt("status"),
                        () -> state().childhoodVerified = true));
    }

    static List<String> list(JSONObject agreement, String key) {
        List<String> result = new ArrayList<>();
        JSONArray array = agreement.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }
}
