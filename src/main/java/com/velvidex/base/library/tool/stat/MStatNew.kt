/*
 * Builds each statistics event as a JSONObject and writes the event name and the JSON on one debug
 * line. The v2 events share the request's posId, adPage, adid, ecpm and hid, together with the
 * subAdType and duration passed in, and then add their own keys.
 */
package com.velvidex.base.library.tool.stat

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig
import com.meltezo.base.sdk.ad.model.AdInfoEntity
import com.velvidex.base.library.tool.log.MLog
import org.json.JSONObject

/**
 * The ad statistics: each call sends one event, named after the call. No statistics server exists
 * here, so an event lands in the app's log.
 */
object MStatNew {

    private const val TAG = "MStatNew"

    fun hitAdDataActionGromoreRequestVideo(adName: String?, posId: String?) {
        // JSONObject.put removes a key whose value is null, so a null adName or posId is left out
        // of the event instead of being sent as null.
        send("hitAdDataActionGromoreRequestVideo", JSONObject().put("adName", adName).put("posId", posId))
    }

    fun hitAdDataActionGromoreVideoLoad(success: Boolean, adName: String?, posId: String?, adPage: String?,
                                        adType: String?, adId: String?, ecpms: String?) {
        send("hitAdDataActionGromoreVideoLoad", JSONObject().put("success", success).put("adName", adName)
            .put("posId", posId).put("adPage", adPage).put("adType", adType).put("adId", adId).put("ecpms", ecpms))
    }

    /**
     * Exposure is the only v2 event that also reports isCache, the show reason, containGm and the
     * step posId.
     */
    fun v2HitExposure(config: BaseAdRequestConfig, subAdType: Int, duration: Long, isCache: Boolean,
                      showReason: String?, hitId: String?, containGm: Boolean, stepPosId: String?) {
        send("v2HitExposure", configValues(config, subAdType, duration).put("isCache", isCache)
            .put("showReason", showReason).put("hitId", hitId).put("containGm", containGm).put("stepPosId", stepPosId))
    }

    fun v2HitAdClick(config: BaseAdRequestConfig, subAdType: Int, duration: Long, entity: AdInfoEntity) {
        send("v2HitAdClick", configValues(config, subAdType, duration).put("hitId", entity.hitId))
    }

    fun v2HitAdReward(config: BaseAdRequestConfig, subAdType: Int, duration: Long, entity: AdInfoEntity) {
        send("v2HitAdReward", configValues(config, subAdType, duration).put("hitId", entity.hitId))
    }

    fun v2HitAdClose(config: BaseAdRequestConfig, subAdType: Int, duration: Long) {
        send("v2HitAdClose", configValues(config, subAdType, duration))
    }

    fun v2HitAdSkip(config: BaseAdRequestConfig, subAdType: Int, duration: Long) {
        send("v2HitAdSkip", configValues(config, subAdType, duration))
    }

    private fun configValues(config: BaseAdRequestConfig, subAdType: Int, duration: Long): JSONObject {
        // ecpmForce goes through put(String, double), which throws JSONException for NaN or an
        // infinite value. Null posId, adPage or hid are left out.
        return JSONObject().put("posId", config.posId).put("adPage", config.adPage).put("adid", config.adid)
            .put("subAdType", subAdType).put("ecpm", config.ecpmForce).put("hid", config.hid).put("duration", duration)
    }

    private fun send(event: String, values: JSONObject) {
        MLog.d(TAG, "$event $values")
    }
}
