/*
 * Each check compares the manifest channel with a market name, ignoring case, so "HuaWei" counts
 * as huawei; the empty default channel matches none.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

object ChannelUtils {

    fun isMarketHuaWei() = isChannel("huawei")

    fun isMarketHonor() = isChannel("honor")

    fun isMarketXiaomi() = isChannel("xiaomi")

    fun isMarketOppo() = isChannel("oppo")

    fun isMarketViVo() = isChannel("vivo")

    private fun isChannel(market: String) = BaseApp.getAppInfo().channel().equals(market, ignoreCase = true)
}
