/*
 * Carries one ad request's values as plain mutable fields. copyOne copies them field by field, and
 * since every field is a String or a primitive, the copy and the original can then be changed
 * apart.
 */
package com.meltezo.base.sdk.ad.config;

/**
 * The values of one ad request. The loader writes the serving slot's values into it.
 */
public class BaseAdRequestConfig {

    private String posId;
    private String adPage;
    private int adType;
    private int subAdType;
    /**
     * MStatNew's configValues sends this under the key hid.
     */
    private String hid;
    /**
     * MStatNew's configValues sends this under the key ecpm.
     */
    private double ecpmForce;
    /**
     * Sent under the key adid with each v2 statistics event.
     */
    private int adid;

    /** A copy that shares nothing with this config. */
    public BaseAdRequestConfig copyOne() {
        // Every field is copied by hand, so a field added to the class must also be added here, or
        // the copy gets its default value.
        BaseAdRequestConfig copy = new BaseAdRequestConfig();
        copy.posId = posId;
        copy.adPage = adPage;
        copy.adType = adType;
        copy.subAdType = subAdType;
        copy.hid = hid;
        copy.ecpmForce = ecpmForce;
        copy.adid = adid;
        return copy;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getSubAdType() {
        return subAdType;
    }

    public void setSubAdType(int subAdType) {
        this.subAdType = subAdType;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public double getEcpmForce() {
        return ecpmForce;
    }

    public void setEcpmForce(double ecpmForce) {
        this.ecpmForce = ecpmForce;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }
}
