/*
 * Carries a name, an icon url and a url scheme, with setters for the last two only.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import java.io.Serializable;

/**
 * An entry of the general resource lists: a picture that opens its url scheme.
 */
public class GeneralResource implements Serializable {
    private String name;
    private String iconUrl;
    private String urlScheme;

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }
}
