/*
 * Holds one FPS sample for upload. Gson writes its fields under the short keys d, f, p and t.
 * Equality and hashing cover all four fields.
 */
package com.binance.dev.metrics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FpsData(
    @Expose
    @SerializedName("d")
    private val createTime: Long,
    @Expose
    @SerializedName("f")
    private val fps: Int,
    @Expose
    @SerializedName("p")
    private val pageName: String?,
    @Expose
    @SerializedName("t")
    private val type: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FpsData) return false
        return createTime == other.createTime && fps == other.fps && pageName == other.pageName && type == other.type
    }

    /**
     * This uses all the fields that equals compares, so equal objects hash equally; a null
     * pageName contributes 0.
     */
    override fun hashCode(): Int {
        var result = createTime.hashCode()
        result = 31 * result + fps
        result = 31 * result + (pageName?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    /**
     * The printed label differs from the class name.
     */
    override fun toString(): String {
        return "FPSDataExpose(createTime=$createTime, fps=$fps, pageName=$pageName, type=$type)"
    }

}
