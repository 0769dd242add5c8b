/*
 * Tests whether an int holds all the bits of a mask.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.flag;

public class FlagChecker {
    /**
     * Whether every bit of flag is set in value.
     */
    public static boolean isSet(int value, int flag) {
        // Value 6 with flag 2 gives true; with flag 3, 6 & 3 is 2, so the result is false; flag 0
        // always gives true.
        return (value & flag) == flag;
    }
}
