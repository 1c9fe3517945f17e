package com.meltezo.base.sdk;

/**
 * Build-wide values of the ad base module.
 */
public class BuildConfigBase {

    /** The user id sent with ad requests and used in hit ids. */
    public static final String USER_ID = "0";
}
