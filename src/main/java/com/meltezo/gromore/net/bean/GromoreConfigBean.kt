/*
 * Holds ad configuration: an app id, position maps, two lock position ids, business tuning and
 * global keys. Nested types describe third-party positions, per-step position ranges and global
 * settings. Fields default from companion constants when a value is absent.
 */
package com.meltezo.gromore.net.bean

data class GromoreConfigBean(
    var gromoreAppId: String? = null,
    var skipReward: Boolean = false,
    var gromorePosInfo: Map<String, String>? = null,
    var thirdPosInfo: List<ThirdPosInfo>? = null,
    var gromoreLock1PosId: String? = null,
    var gromoreLock2PosId: String? = null,
    var businessConf: BusinessConf? = null,
    val globalConfig: GlobalConfig? = null
) {
    companion object {
        /**默认的并行加载超时时间*/
        const val DEFAULT_PARALLEL_TIMEOUT: Long = 7000L
        /**默认的请求等待时间*/
        const val DEFAULT_REQ_TIME_WAITING: Long = 0L
    }

    data class ThirdPosInfo(
        var posId: String? = null,
        var adId: Int? = null,
        var adType:Int? = null
    )

    /**
     * A BusinessConf built without arguments gets parallelTimeOut 7000 and autoDestroyAd true.
     */
    data class BusinessConf(
        var autoDestroyAd: Boolean = true,
        var parallelTimeOut: Long = DEFAULT_PARALLEL_TIMEOUT,
        var gromoreStepMapV2: Map<String, List<StepPosInfoV2>>? = null,
    )

    /**
     * An entry giving only posId has min and max both 0 and a wait of 0.
     */
    data class StepPosInfoV2(
        val posId: String? = null,
        val min: Long = 0L,
        val max: Long = 0L,
        val defaultReqTimeWaiting: Long = DEFAULT_REQ_TIME_WAITING
    )

    data class GlobalConfig(
        val gdtDataNexusActionSetId: String? = null,
        val gdtDataNexusAppSecretKey: String? = null
    )
}
