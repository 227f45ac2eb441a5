/*
 * Measures Glide's default disk cache folder inside the app cache directory by summing file sizes
 * recursively. It then scales the byte count in steps of 1024 into a two-decimal string with a
 * unit.
 */
package com.symevo.symevo.utils

import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.math.BigDecimal

/**
 * Glide 图片缓存：计算磁盘缓存大小、清除缓存
 */
class GlideCacheUtil {

    /** 磁盘缓存大小，如 "1.25MB" */
    fun getCacheSize(context: Context?): String {
        // A null context gives "0.0Byte", the same text an empty or missing folder produces.
        if (context == null) return "0.0Byte"
        return getFormatSize(getFolderSize(cacheDir(context)).toDouble())
    }

    /** 清除内存缓存和磁盘缓存 */
    fun clearImageAllCache(context: Context?) {
        if (context == null) return
        val glide = Glide.get(context)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 内存缓存只能在主线程清，磁盘缓存只能在子线程清；等它清完，调用方随后读到的才是新的大小
            glide.clearMemory()
            Thread { glide.clearDiskCache() }.apply { start(); join() }
        } else {
            // Off the main thread only the disk cache is cleared; the memory cache is left as it
            // is.
            glide.clearDiskCache()
        }
    }

    private fun cacheDir(context: Context): File =
        File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)

    private fun getFolderSize(file: File): Long {
        if (!file.exists()) return 0
        if (file.isFile) return file.length()
        var size = 0L
        // listFiles returns null for a directory it cannot read, which then counts as zero.
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    /**
     * Example: 1,310,720 bytes is 1280 KB, which is 1.25 MB, giving "1.25MB". Below 1024 bytes the
     * raw double is printed, for example "512.0Byte".
     */
    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return size.toString() + "Byte"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return format(kiloByte) + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return format(megaByte) + "MB"
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) return format(gigaByte) + "GB"
        return format(teraBytes) + "TB"
    }

    /**
     * Rounds half up to two places; toPlainString keeps exponent notation out of the text.
     */
    private fun format(value: Double): String =
        BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
}
