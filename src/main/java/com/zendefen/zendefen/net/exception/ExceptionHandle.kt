/*
 * Maps request failures to a message for the user and stores the matching code and message in the
 * shared errorCode and errorMsg, which every call overwrites.
 */
package com.zendefen.zendefen.net.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

object ExceptionHandle {

    var errorCode = ErrorStatus.UNKNOWN_ERROR
    var errorMsg = "请求失败，请稍后重试"

    fun handleException(e: Throwable): String {
        e.printStackTrace()
        // For example, an UnknownHostException yields 网络连接异常 with NETWORK_ERROR, and any type not
        // listed falls to UNKNOWN_ERROR.
        if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
            // 网络问题
            errorMsg = "网络连接异常"
            errorCode = ErrorStatus.NETWORK_ERROR
        } else if (e is JsonParseException || e is JSONException || e is ParseException) {
            // 数据解析异常
            errorMsg = "数据解析异常"
            errorCode = ErrorStatus.SERVER_ERROR
        } else {
            errorMsg = "未知错误，可能抛锚了吧~"
            errorCode = ErrorStatus.UNKNOWN_ERROR
        }
        return errorMsg
    }
}
