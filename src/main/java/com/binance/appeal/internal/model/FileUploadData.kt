/*
 * Value-style record of an uploaded file. Gson sets its nullable fields by reflection, even though
 * they are declared val and start as null. Equality and hash use all three fields, so equal
 * objects share a hash.
 */
package com.binance.appeal.internal.model

import com.google.gson.annotations.Expose

class FileUploadData {

    @Expose
    val url: String? = null

    @Expose
    val objectKey: String? = null

    @Expose
    val fileName: String? = null
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileUploadData) return false

        if (url != other.url) return false
        if (objectKey != other.objectKey) return false
        if (fileName != other.fileName) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0. For example, all three null gives 0, then 31*0+0 = 0, then 0
        // again.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (objectKey?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FileUploadData(url=$url, objectKey=$objectKey, fileName=$fileName)"
    }


}
