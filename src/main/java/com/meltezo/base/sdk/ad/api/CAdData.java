package com.meltezo.base.sdk.ad.api;

/**
 * An ad that a loader hands back.
 */
public interface CAdData {

    int getAdType();

    int getRenderType();

    void destroy();
}
