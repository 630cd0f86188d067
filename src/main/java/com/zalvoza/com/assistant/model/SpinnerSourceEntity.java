/*
 * Pairs the text a spinner shows with up to three values a screen reads back.
 * Utility.buildSpinnerSource fills only value and text, so value2 and otherText stay null in those
 * items.
 */
package com.zalvoza.com.assistant.model;

/**
 * One spinner item. toString gives the text, which is what ArrayAdapter shows.
 */
public class SpinnerSourceEntity {
    private String text;
    /**
     * This is the key read back from the selected item, kept apart from the shown text.
     */
    private String value;
    private String value2;
    private String otherText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    @Override
    public String toString() {
        // The text is returned as it is, so an item with no text gives null.
        return text;
    }
}
