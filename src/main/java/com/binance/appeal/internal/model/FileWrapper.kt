/*
 * Holds one appeal attachment's name, upload address, cache-relative path, key and mutable upload
 * status, and classifies it as PDF or video by a case-insensitive extension check.
 */
package com.binance.appeal.internal.model

data class FileWrapper(
    val fileName: String,
    val serverAddress: String,
    val filePath: String,
    var fileStatus: AppealAction,
    val objectKey: String
){
    fun isPdf(): Boolean {
        return fileName.endsWith(".pdf", true)
    }
    fun isVideo(): Boolean {
        return fileName.endsWith(".mp4", true) ||
                fileName.endsWith(".mkv", true) ||
                fileName.endsWith(".mov", true)
    }
}
