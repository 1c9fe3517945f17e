package com.meltezo.base.sdk.ad.model;

/**
 * What the app learns of a shown ad: its hit id.
 */
public class AdInfoEntity {

    private final String hitId;

    public AdInfoEntity(String hitId) {
        this.hitId = hitId;
    }

    public String getHitId() {
        return hitId;
    }
}
