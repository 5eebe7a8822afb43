/*
 * Parses a possibly null string as a Long after trimming the whitespace around it.
 */
package com.zendefen.zendefen.audio.utils

object ParseUtils {

    /** 解析失败时为 0 */
    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L
}
