/*
 * True only for the cached group "G5"; an unset group reads as empty.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.cache.AppCache

object GroupUtils {

    fun isG5() = AppCache.group == "G5"
}
