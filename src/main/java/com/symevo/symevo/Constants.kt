package com.symevo.symevo

/**
 * 常量
 */
object Constants {

    /** 传给内置浏览器 WebLiuLanActivity 的网址的 key */
    const val URL_KEY = "url"
}
