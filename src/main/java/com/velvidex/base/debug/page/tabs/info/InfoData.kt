/*
 * One debug row; equality and hashing cover key, value and type.
 */
package com.velvidex.base.debug.page.tabs.info

data class InfoData(val key: String, val value: String, val type: Int)
