/*
 * Builds a JSONObject of flags, privacy and agreement links and a filing number. The values are
 * chosen by group, market channel, AppCache.Lock state and BaseApp.getAppInfo().containA(). Keys
 * are written in order with put, so a later put on the same key replaces the earlier value. A new
 * object is built on each call, and no state is shared between calls.
 */
package com.velvidex.config

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.GroupUtils
import org.json.JSONObject

object ShellConfig {

    fun shellInfo(): JSONObject {
        val body = JSONObject()
        // The product name appears twice, so product "abc" on Honor gives
        // ".../privacy/abc/abc-honor-a-privacy.html".
        val linkPrefix = "https://privacy-cdn.example/app/privacy/" + BaseApp.getAppInfo().product() + "/" + BaseApp.getAppInfo().product()

        //  G5 分组跳过回调
        if (GroupUtils.isG5()) {
            body.put("IS_NEED_SKIP_CALLBACK_G5", true)
        }
        //  不选中
        body.put("checkBoxIsSelected", false)

        // Only the first matching channel branch runs; a channel that matches none gets no
        // custom_privacy or custom_agreement keys.
        if (ChannelUtils.isMarketHuaWei()) {
            // 华为渠道不使用自定义协议
            body.put("custom_privacy", "")
            body.put("custom_agreement", "")
        } else if (ChannelUtils.isMarketHonor()) {
            body.put("custom_privacy", "${linkPrefix}-honor-a-privacy.html")
            body.put("custom_agreement", "${linkPrefix}-honor-a-agreement.html")
        } else if (ChannelUtils.isMarketXiaomi()) {
            body.put("custom_privacy", "${linkPrefix}-xiaomi-a-privacy.html")
            body.put("custom_agreement", "${linkPrefix}-xiaomi-a-agreement.html")
        } else if (ChannelUtils.isMarketOppo()) {
            // Both checks can hold; the containA block runs second, so it sets FORCE_USE_GAME_BG
            // back to false and replaces both links, while about_company_name stays. If neither
            // holds, no link keys are written.
            if (AppCache.Lock.isLock()) {
                body.put("FORCE_USE_GAME_BG", true)
                body.put("custom_privacy", "${linkPrefix}-oppo-privacy.html")
                body.put("custom_agreement", "${linkPrefix}-oppo-agreement.html")
                body.put("about_company_name", "示例公司")
            }

            if (BaseApp.getAppInfo().containA()) {
                body.put("OPPO_ENTER_A", true)
                body.put("FORCE_USE_GAME_BG", false)
                body.put("custom_privacy", "${linkPrefix}-oppo-a-privacy.html")
                body.put("custom_agreement", "${linkPrefix}-oppo-a-agreement.html")
            }
        } else if (ChannelUtils.isMarketViVo()) {
            // Same pattern as OPPO, including the OPPO_ENTER_A key, but no company name is added.
            if (AppCache.Lock.isLock()) {
                body.put("FORCE_USE_GAME_BG", true)
                body.put("custom_privacy", "${linkPrefix}-vivo-privacy.html")
                body.put("custom_agreement", "${linkPrefix}-vivo-agreement.html")
            }

            if (BaseApp.getAppInfo().containA()) {
                body.put("OPPO_ENTER_A", true)
                body.put("FORCE_USE_GAME_BG", false)
                body.put("custom_privacy", "${linkPrefix}-vivo-a-privacy.html")
                body.put("custom_agreement", "${linkPrefix}-vivo-a-agreement.html")
            }
        }

        // Written after the channel branches, so every result carries it.
        body.put("filingNumber", "ICP备00000000号")
        return body
    }
}
