// Stand-in for the GPC SDK's character bean.
package com.garbelix.sdk.bean;

public class GPCCharacter {
    private String charName;
    private String charId;

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }
}
