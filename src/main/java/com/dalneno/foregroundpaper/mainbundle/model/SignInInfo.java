/*
 * Two public fields with no logic; until something sets them they are 0 and null.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * Seven-day sign-in progress, cached as "SevenSignInInfo": the days signed in and the server date
 * (yyyy-MM-dd) of the last one.
 */
public class SignInInfo {
    public int daysNum;
    public String lastDate;
}
