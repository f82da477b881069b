/*
 * Holds one frame or block sample for upload. Gson writes its fields under the short keys d, df,
 * ct, si, ci, p and t. The type field separates kinds, for example "BLOCK" from BlockDataReporter.
 * Equality and hashing cover all seven fields.
 */
package com.binance.dev.metrics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FrameData(
    @Expose
    @SerializedName("d")
    private val createTime: Long,
    @Expose
    @SerializedName("df")
    private val droppedFrame: Int,
    @Expose
    @SerializedName("ct")
    private val deltaTime: Long,
    @Expose
    @SerializedName("si")
    private val stackInfo: String?,
    @Expose
    @SerializedName("ci")
    private val cpuInfo: String?,
    @Expose
    @SerializedName("p")
    private val page: String?,
    @Expose
    @SerializedName("t")
    private val type: String
) {

    /**
     * Two instances are equal only if all seven fields match, with nullable strings compared by
     * value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FrameData) return false
        return createTime == other.createTime && droppedFrame == other.droppedFrame && deltaTime == other.deltaTime && stackInfo == other.stackInfo && cpuInfo == other.cpuInfo && page == other.page && type == other.type
    }

    /**
     * This combines the same seven fields that equals compares, each step multiplying by 31; a
     * null string contributes 0.
     */
    override fun hashCode(): Int {
        var result = createTime.hashCode()
        result = 31 * result + droppedFrame
        result = 31 * result + deltaTime.hashCode()
        result = 31 * result + (stackInfo?.hashCode() ?: 0)
        result = 31 * result + (cpuInfo?.hashCode() ?: 0)
        result = 31 * result + (page?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "FrameDataExpose(createTime=$createTime, droppedFrame=$droppedFrame, deltaTime=$deltaTime, stackInfo=$stackInfo, cpuInfo=$cpuInfo, page=$page, type=$type)"
    }

}
