package com.symevo.symevo

/**
 * Intent 参数的 key
 */
enum class IntentKeys(private val keyValue: String) {
    /** 内置浏览器要打开的网址（与 Constants.URL_KEY 相同） */
    key(Constants.URL_KEY);

    fun value(): String = keyValue
}
