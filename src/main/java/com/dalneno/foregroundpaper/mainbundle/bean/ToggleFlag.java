/*
 * Mutable boolean holder that starts false and is read and written through isEnabled and
 * setEnabled.
 */
package com.dalneno.foregroundpaper.mainbundle.bean;

public class ToggleFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
