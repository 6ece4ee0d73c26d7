/*
 * Builds one value object for an agreement-signing screen from a signing file plus either an
 * in-settings request or a signing status. Both constructors copy the localized title, caption and
 * button texts, and turn each agreement into an AgreementData JSON entry. They expand each
 * option's #key# placeholders into color, bold and italic markup for sdk_infos, then copy the
 * agree and disagree id lists. Only the status constructor leaves entryName empty and fills the
 * guardian fields, and only when the type is 2. The JSONArray fields start empty, so they exist
 * even when nothing is added, and BaseVO serializes the whole object by reflection.
 */
package com.jalletia.sdk.VO;

import android.graphics.Color;
import android.text.TextUtils;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningGuardianVerification;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningOption;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class AgreeDataVO extends BaseVO{
    public int agree_type;
    public String userRegion;
    public String entryName;
    public String title;
    public String caption;
    public String action_sign;
    public String action_refuse;

    public String action_acception_all;

    public String action_more_info;
    public String action_agree_all_policies;
    /**
     * Gets one JSON object per agreement in the signing file, in list order, each built by
     * AgreementData.toJson.
     */
    public JSONArray agreements = new JSONArray();
    /**
     * Gets one SdkInfoData JSON object per agreement option, in option order, holding the label
     * after placeholder expansion.
     */
    public JSONArray sdk_infos = new JSONArray();
    public JSONArray agree_items = new JSONArray();
    public JSONArray disagree_items = new JSONArray();
    /**
     * Set only by the status constructor when agree_type is 2: 1 if guardian verification is
     * present, otherwise 0. In every other case it keeps the int default of 0.
     */
    public int need_verifiy;
    /**
     * above and child_hood hold the guardian labels and stay null unless the guardian block sets
     * them.
     */
    public String above;
    public String child_hood;
    /**
     * The settings variant takes type, region, options and entryName from inSetting and never
     * touches the guardian fields. The signing file, inSetting and the file's agreement list are
     * used without null checks. Null agree or disagree lists are skipped.
     */
    public AgreeDataVO(GPCAgreementSigningFile agreement_sign_file ,GPCAgreementSigningInSetting inSetting,List<String> agree_list,List<String> disagree_list) {
        this.agree_type = inSetting.getType();
        this.userRegion = inSetting.getUserRegion();
        this.title = agreement_sign_file.getLocalizedTitle();
        this.caption = agreement_sign_file.getLocalizedCaption();
        this.action_sign = agreement_sign_file.getLocalizedActionSign();
        this.action_refuse = agreement_sign_file.getLocalizedActionRefuse();
        this.action_acception_all = agreement_sign_file.getLocalizedActionAcceptionAll();
        this.action_more_info = agreement_sign_file.getLocalizedActionMoreInfo();
        this.action_agree_all_policies = agreement_sign_file.getLocalizedAgreeAllPolicies();

        List<GPCAgreement> gpcAgreements = agreement_sign_file.getAgreements();
        for(GPCAgreement item: gpcAgreements){
            AgreementData vo = new AgreementData();
            vo.name = item.getLocalizedName();
            vo.url = item.getUrl();

            // With no text style the entry is plain: not bold, not italic, and an empty color.
            if(item.getPolicyTextStyle() != null){
                vo.isBold = item.getPolicyTextStyle().isBold();
                vo.isItalic = item.getPolicyTextStyle().isItalic();
                // A color is kept only if Color.parseColor accepts it. Any exception, including a
                // null or malformed value, leaves color as "".
                String validColor = "";
                try {
                    String color = item.getPolicyTextStyle().getColor();
                    Color.parseColor(color);
                    validColor = color;
                }catch (Exception e){}
                vo.color = validColor;
            }else {
                vo.isBold = false;
                vo.isItalic = false;
                vo.color = "";
            }


            this.agreements.put(vo.toJson());
        }
        //sdk_infos
        List<GPCAgreementSigningOption> optionList =  inSetting.getAgreementOptions();
        // entryName is read before the null check, so it is set even when there are no options.
        entryName = inSetting.getLocalizedForEntryBtn();
        if(optionList == null){
            // No options: sdk_infos stays empty, and the lists below are still filled.
            optionList = Collections.emptyList();
        }
        for (int i = 0; i < optionList.size(); i++) {
            GPCAgreementSigningOption item = optionList.get(i);
            String label = item.getLabel();
            String item_id = item.getItemId();
            String url = "";
            // Each variable maps a placeholder key to an agreement. In the label the key appears
            // wrapped in # signs. The variables map is iterated without a null check.
            Set<Map.Entry<String, GPCAgreement>> keys = item.getVariables().entrySet();
            for (Map.Entry<String, GPCAgreement> entry : keys) {
                GPCAgreement value = entry.getValue();
                // This default markup is used unchanged when the agreement has no text style. Both
                // %s markers survive into the label, so key p with name Privacy gives
                // <color=#F8bd48>%sPrivacy%s</color>.
                String before = "<color=#F8bd48>%s";
                String after = "%s</color>";
                if(value.getPolicyTextStyle() != null){
                    // A null or empty color keeps the default. A non-empty color that
                    // Color.parseColor rejects also falls back to #F8bd48, whereas the agreements
                    // list above uses an empty string in that case.
                    if (!TextUtils.isEmpty(entry.getValue().getPolicyTextStyle().getColor())) {
                        String validColor = "#F8bd48";

                        try {
                            Color.parseColor(entry.getValue().getPolicyTextStyle().getColor());
                            validColor = entry.getValue().getPolicyTextStyle().getColor();
                        }catch (Exception e){}
                        before = "<color=" + validColor + ">%s";
                    }

                    // If bold and italic are both set, before is "<color=C>%s<b><i>" and after is
                    // "%s</i></b></color>".
                    if (value.getPolicyTextStyle().isBold()) {
                        before += "<b>";
                        after = "%s</b></color>";
                    }

                    if (value.getPolicyTextStyle().isItalic()) {
                        before += "<i>";
                        // Puts </i> right after the %s, so italic closes before bold and color.
                        // With italic alone, after becomes %s</i></color>.
                        after = after.replace("%s", "%s</i>");
                    }
                }



                // Every occurrence of #key# is replaced, and a key missing from the label leaves
                // it unchanged. Label "Read #p#" with key p, name Privacy and no style becomes
                // "Read <color=#F8bd48>%sPrivacy%s</color>".
                label = label.replace("#" + entry.getKey() + "#", before + value.getLocalizedName() + after);
                // url ends as the URL of the last variable visited, so with several variables it
                // depends on the map's iteration order. With no variables it stays "".
                url = value.getUrl();
            }
            SdkInfoData sdkInfo = new SdkInfoData();
            sdkInfo.lable = label;
            sdkInfo.item_id = item_id;
            sdkInfo.url = url;
            sdk_infos.put(sdkInfo.toJson());
        }

        // Entries are copied in list order, duplicates included.
        if(agree_list != null){
            for (String s: agree_list) {
                agree_items.put(s);
            }
        }
        if(disagree_list != null){
            for (String s: disagree_list) {
                disagree_items.put(s);
            }
        }
    }


    /**
     * The status variant matches the settings one, but type, region and options come from
     * signingStatus. entryName is always empty, and guardian data is added for type 2. The same
     * null checks apply as in the settings variant.
     */
    public AgreeDataVO(GPCAgreementSigningFile agreement_sign_file, GPCAgreementSigningStatus signingStatus, List<String> agree_list, List<String> disagree_list) {
        this.agree_type = signingStatus.getType();
        this.userRegion = signingStatus.getUserRegion();
        this.title = agreement_sign_file.getLocalizedTitle();
        this.caption = agreement_sign_file.getLocalizedCaption();
        this.action_sign = agreement_sign_file.getLocalizedActionSign();
        this.action_refuse = agreement_sign_file.getLocalizedActionRefuse();
        this.action_acception_all = agreement_sign_file.getLocalizedActionAcceptionAll();
        this.action_more_info = agreement_sign_file.getLocalizedActionMoreInfo();
        this.action_agree_all_policies = agreement_sign_file.getLocalizedAgreeAllPolicies();

        List<GPCAgreement> gpcAgreements = agreement_sign_file.getAgreements();
        for(GPCAgreement item: gpcAgreements){
            AgreementData vo = new AgreementData();
            vo.name = item.getLocalizedName();
            vo.url = item.getUrl();

            if(item.getPolicyTextStyle() != null){
                vo.isBold = item.getPolicyTextStyle().isBold();
                vo.isItalic = item.getPolicyTextStyle().isItalic();
                String validColor = "";
                try {
                    String color = item.getPolicyTextStyle().getColor();
                    Color.parseColor(color);
                    validColor = color;
                }catch (Exception e){}
                vo.color = validColor;
            }else {
                vo.isBold = false;
                vo.isItalic = false;
                vo.color = "";
            }


            this.agreements.put(vo.toJson());
        }
        //sdk_infos
        entryName = "";
        List<GPCAgreementSigningOption> optionList =  signingStatus.getAgreementOptions();

        if(optionList == null){
            // No options: sdk_infos stays empty, and the lists and guardian block below still
            // apply.
            optionList = Collections.emptyList();
        }
        // Placeholder expansion here works exactly as in the settings constructor.
        for (int i = 0; i < optionList.size(); i++) {
            GPCAgreementSigningOption item = optionList.get(i);
            String label = item.getLabel();
            String item_id = item.getItemId();
            String url = "";
            Set<Map.Entry<String, GPCAgreement>> keys = item.getVariables().entrySet();
            for (Map.Entry<String, GPCAgreement> entry : keys) {
                GPCAgreement value = entry.getValue();
                String before = "<color=#F8bd48>%s";
                String after = "%s</color>";
                if(value.getPolicyTextStyle() != null){
                    if (!TextUtils.isEmpty(entry.getValue().getPolicyTextStyle().getColor())) {
                        String validColor = "#F8bd48";

                        try {
                            Color.parseColor(entry.getValue().getPolicyTextStyle().getColor());
                            validColor = entry.getValue().getPolicyTextStyle().getColor();
                        }catch (Exception e){}
                        before = "<color=" + validColor + ">%s";
                    }

                    if (value.getPolicyTextStyle().isBold()) {
                        before += "<b>";
                        after = "%s</b></color>";
                    }

                    if (value.getPolicyTextStyle().isItalic()) {
                        before += "<i>";
                        after = after.replace("%s", "%s</i>");
                    }
                }



                label = label.replace("#" + entry.getKey() + "#", before + value.getLocalizedName() + after);
                url = value.getUrl();
            }
            SdkInfoData sdkInfo = new SdkInfoData();
            sdkInfo.lable = label;
            sdkInfo.item_id = item_id;
            sdkInfo.url = url;
            sdk_infos.put(sdkInfo.toJson());
        }

        if(agree_list != null){
            for (String s: agree_list) {
                agree_items.put(s);
            }
        }
        if(disagree_list != null){
            for (String s: disagree_list) {
                disagree_items.put(s);
            }
        }
        // For any other agree_type, need_verifiy stays 0 and above and child_hood stay null.
        if (this.agree_type == 2) {

            GPCAgreementSigningGuardianVerification guardianVerification = signingStatus.getGuardianVerification();
            if(guardianVerification != null){
                this.need_verifiy = 1;
                // When verification is present, getAboveAdolescence() and getChildhood() are both
                // used without null checks.
                this.above = guardianVerification.getAboveAdolescence().getLabel();
                this.child_hood = guardianVerification.getChildhood().getLabel();
            }else {
                this.need_verifiy = 0;
            }
        }
    }
}
