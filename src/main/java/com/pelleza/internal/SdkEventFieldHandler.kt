/*
 * Acts as a two-argument callback that routes decoded protobuf field values by field number into
 * holders the caller owns. Field 1 events build up in a list builder, and fields 2 and 3 each hold
 * a single event, so the caller reads the results from the refs after decoding.
 */
package com.pelleza.internal

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SDKEvent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import pbandk.ListWithSize

internal class SdkEventFieldHandler(
    private val listBuilder: Ref.ObjectRef<ListWithSize.Builder<SDKEvent>?>,
    private val firstEvent: Ref.ObjectRef<SDKEvent?>,
    private val secondEvent: Ref.ObjectRef<SDKEvent?>
) : Lambda<Unit>(2), Function2<Int, Any, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(fieldNumber: Int, fieldValue: Any) {
        // Field numbers other than 1, 2 and 3 are silently ignored.
        when (fieldNumber) {
            1 -> {
                // The builder is created on the first field 1 value and later values are appended,
                // so chunks of 2 and 3 events give 5.
                listBuilder.element =
                    (listBuilder.element ?: ListWithSize.Builder<SDKEvent>())
                        .apply { addAll(fieldValue as Sequence<SDKEvent>) }
            }
            2 -> {
                // If field 2 arrives again, the last value wins.
                firstEvent.element = fieldValue as SDKEvent
            }
            3 -> {
                secondEvent.element = fieldValue as SDKEvent
            }
        }
    }
}
