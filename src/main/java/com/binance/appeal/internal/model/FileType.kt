package com.binance.appeal.internal.model

/**
 * The file types the appeal wizard accepts from the pickers, with their MIME type.
 */
enum class FileType(val type: String) {
    VIDEO_MP4("video/mp4"),
    VIDEO_MOV("video/quicktime"),
    VIDEO_MKV("video/x-matroska"),
    PDF("application/pdf")
}
