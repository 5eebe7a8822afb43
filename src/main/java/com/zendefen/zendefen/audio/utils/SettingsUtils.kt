/*
 * Reads the include_non_music flag through AppSettings, so AppSettings.init must have run first.
 */
package com.zendefen.zendefen.audio.utils

import com.zendefen.zendefen.core.app.AppSettings

object SettingsUtils {

    /** 扫描时是否包括非音乐文件（铃声、录音等），默认不包括 */
    @JvmStatic
    fun isIncludeNonMusic(): Boolean = AppSettings.getBoolean("include_non_music", false)
}
