// Stand-in for the GPC SDK's text style of an agreement's name: bold, italic and a colour text.
package com.garbelix.sdk.agreementsigning.bean;

public class GPCPolicyTextStyle {
    private final boolean bold;
    private final boolean italic;
    private final String color;

    public GPCPolicyTextStyle(boolean bold, boolean italic, String color) {
        this.bold = bold;
        this.italic = italic;
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public String getColor() {
        return color;
    }
}
