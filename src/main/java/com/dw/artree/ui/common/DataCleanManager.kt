package com.dw.artree.ui.common

import android.content.Context
import java.io.File
import java.math.BigDecimal

/** The app's cache: its size (internal and external cache dirs) as text, and clearing it. */
object DataCleanManager {

    fun getTotalCacheSize(context: Context?): String {
        if (context == null) return "0K"
        return formatSize((sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)).toDouble())
    }

    fun clearAllCache(context: Context?) {
        if (context == null) return
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun sizeOf(file: File?): Long = when {
        file == null || !file.exists() -> 0L
        file.isDirectory -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
        else -> file.length()
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Under 1 KB reads "0K"; then KB, MB, GB or TB with two decimals, e.g. "12.50KB". */
    private fun formatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        val tb = gb / 1024
        if (tb < 1) return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        return BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }
}
