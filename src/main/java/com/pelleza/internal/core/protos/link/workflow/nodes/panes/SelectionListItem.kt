/*
 * Holds one selectable list entry as an immutable pbandk message: an id string plus optional
 * localized title, subtitle and detail. decodeWith starts from local defaults, fills them from the
 * decoder's per-field callbacks and then builds the instance. The descriptor from
 * SelectionListItemDescriptorProvider drives size calculation and other generic handling.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

data class SelectionListItem(
    val id: String = "",
    val title: LocalizedString? = null,
    val subtitle: LocalizedString? = null,
    val detail: LocalizedString? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging is delegated to protoMergeImpl.
     */
    override operator fun plus(other: Message?): SelectionListItem = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<SelectionListItem> get() = Companion.descriptor
    /**
     * Cached on first read; every property is a val, so the cached size cannot go stale.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<SelectionListItem> {
        val defaultInstance: SelectionListItem by lazy { SelectionListItemFactory() }
        override fun decodeWith(u: MessageDecoder): SelectionListItem {
            var id = ""
            var title: LocalizedString? = null
            var subtitle: LocalizedString? = null
            var detail: LocalizedString? = null
            // Fields missing from the input keep the defaults above; numbers outside 1 to 4 are
            // not assigned here and come back in the map that readMessage returns.
            val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
                when (fieldNumber) {
                    1 -> id = fieldValue as String
                    2 -> title = fieldValue as LocalizedString
                    3 -> subtitle = fieldValue as LocalizedString
                    4 -> detail = fieldValue as LocalizedString
                }
            }
            return SelectionListItem(id, title, subtitle, detail, unknownFields)
        }

        override val descriptor: MessageDescriptor<SelectionListItem> by lazy { SelectionListItemDescriptorProvider() }
    }
}
