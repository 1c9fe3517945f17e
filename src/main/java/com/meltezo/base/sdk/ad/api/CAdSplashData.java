package com.meltezo.base.sdk.ad.api;

/**
 * A loaded splash ad.
 */
public interface CAdSplashData extends CAdData {
}
