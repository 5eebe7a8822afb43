/*
 * Reads an entire asset file as UTF-8 text and closes the stream; a missing file throws
 * IOException.
 */
package com.zendefen.zendefen.chongxie.city

import android.content.Context

/**
 * 读取 assets 里的 json 文件
 */
class GetJsonDataUtil {

    fun getJson(context: Context, fileName: String): String =
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
