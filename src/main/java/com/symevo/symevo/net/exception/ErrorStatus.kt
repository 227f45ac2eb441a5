package com.symevo.symevo.net.exception

/**
 * 请求出错的类型
 */
object ErrorStatus {
    /** 未知错误 */
    const val UNKNOWN_ERROR = 1002

    /** 服务器内部错误 / 数据解析错误 */
    const val SERVER_ERROR = 1003

    /** 网络连接超时 / 连接不上 */
    const val NETWORK_ERROR = 1004
}
