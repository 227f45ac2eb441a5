package com.symevo.symevo

/**
 * 常量
 */
object Constants {

    /** 传给内置浏览器 WebLiuLanActivity 的网址的 key（与 IntentKeys.key 相同） */
    const val URL_KEY = "url"
}
