/*
 * Maps a request failure to a user message and an ErrorStatus code, storing both in companion
 * fields that the caller reads after handleException returns.
 */
package com.symevo.symevo.net.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 把请求中的异常转成给用户看的提示，并记下错误类型
 */
class ExceptionHandle {

    companion object {
        /**
         * Shared mutable state: every call overwrites both fields, so they must be read right
         * after the call they belong to. Before any call they hold the unknown-error defaults.
         */
        var errorCode = ErrorStatus.UNKNOWN_ERROR
        var errorMsg = "请求失败，请稍后重试"

        fun handleException(e: Throwable): String {
            e.printStackTrace()
            if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException) {
                errorMsg = "网络连接异常"
                errorCode = ErrorStatus.NETWORK_ERROR
            } else if (e is JsonParseException || e is JSONException) {
                errorMsg = "数据解析异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else if (e is HttpException) {
                errorMsg = "服务器异常"
                errorCode = ErrorStatus.SERVER_ERROR
            } else {
                errorMsg = "未知错误，请稍后重试"
                errorCode = ErrorStatus.UNKNOWN_ERROR
            }
            return errorMsg
        }
    }
}
