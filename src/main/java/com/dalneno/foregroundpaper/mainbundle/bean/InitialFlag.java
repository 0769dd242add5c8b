/*
 * Immutable holder for one boolean, set by the constructor and read through isInitial.
 */
package com.dalneno.foregroundpaper.mainbundle.bean;

public class InitialFlag {
    private boolean initial;

    public InitialFlag(boolean initial) {
        this.initial = initial;
    }

    public boolean isInitial() {
        return initial;
    }
}
