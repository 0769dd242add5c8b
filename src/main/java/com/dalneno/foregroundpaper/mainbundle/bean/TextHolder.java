/*
 * Immutable holder for one string, given to the constructor and read back through getText.
 */
package com.dalneno.foregroundpaper.mainbundle.bean;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
