/*
 * Reads a whole asset file as UTF-8 text; use closes the reader even when reading throws.
 */
package com.symevo.symevo.bean.city

import android.content.Context

/**
 * 读取 assets 里的 json 文件
 */
class GetJsonDataUtil {

    fun getJson(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
