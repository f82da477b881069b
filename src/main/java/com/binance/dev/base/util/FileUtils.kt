/*
 * Recursive file deletion and size summing over directory trees, plus Base64 encoding of bytes.
 */
package com.binance.dev.base.util

import java.io.File

object FileUtils {
    fun deleteRecursively(file: File?): Boolean {
        if (file == null) return true
        if (file.isDirectory) {
            // Children go first because File.delete fails on a non-empty directory; the first
            // failed child stops the walk and returns false, and a null listing returns true
            // without deleting the directory.
            for (child in file.listFiles() ?: return true) {
                if (!deleteRecursively(child)) {
                    return false
                }
            }
        }
        return file.delete()
    }

    fun getSize(file: File?): Long {
        var size = 0L
        if (file == null) return size
        try {
            // Only directory contents are counted, so a plain file or an unreadable directory
            // yields 0; an exception is printed and the partial sum is returned.
            val files = file.listFiles() ?: return 0L
            for (tmp in files) {
                if (tmp.isDirectory) {
                    size += getSize(tmp)
                } else {
                    size += tmp.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    fun encodeBase64(byteArray: ByteArray): String {
        return try {
            // Standard padded Base64; any exception yields an empty string.
            java.util.Base64.getEncoder().encodeToString(byteArray)
        } catch (excp: Exception) {
            ""
        }
    }
}
