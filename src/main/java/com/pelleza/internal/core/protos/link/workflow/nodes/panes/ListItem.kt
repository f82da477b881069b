/*
 * Defines the list entry message, with an id, an image, a fallback colour for a missing image, a
 * title and a subtitle, plus any fields it does not recognise. decodeWith seeds one holder per
 * field with its default and passes the holders to ListItemFieldsReader through readMessage. It
 * then builds an immutable ListItem from the filled holders and the unknown fields that
 * readMessage returns. The companion's lazily built descriptor maps field numbers 1 to 5 to their
 * accessors and getters, and every instance shares it.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.IdFieldAccessor
import com.pelleza.internal.IdFieldValueGetter
import com.pelleza.internal.ImageFieldAccessor
import com.pelleza.internal.ImageFieldValueGetter
import com.pelleza.internal.ImageMissingColorFieldAccessor
import com.pelleza.internal.ImageMissingColorFieldValueGetter
import com.pelleza.internal.ListItemFieldsReader
import com.pelleza.internal.SubtitleFieldAccessor
import com.pelleza.internal.SubtitleFieldValueGetter
import com.pelleza.internal.TitleFieldAccessor
import com.pelleza.internal.TitleFieldValueGetter
import com.pelleza.internal.protoMergeImpl
import kotlin.jvm.internal.Ref
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Defaults match proto3 absent-field values, so a message with no field 3 decodes with
 * imageMissingColor "" and one with no field 4 has a null title.
 */
data class ListItem(
    val id: String = "",
    val image: RenderedAssetAppearance? = null,
    val imageMissingColor: String = "",
    val title: LocalizedString? = null,
    val subtitle: LocalizedString? = null,
    override val unknownFields: Map<Int, UnknownField> = mapOf(),
) : Message {

    /**
     * Merging is handed to protoMergeImpl, with the result typed as ListItem; other may be null.
     */
    override operator fun plus(other: Message?): ListItem =
        protoMergeImpl(other)

    /**
     * Forwards to the companion so every instance uses the one shared descriptor.
     */
    override val descriptor: MessageDescriptor<ListItem>
        get() = Companion.descriptor

    /**
     * The size is computed on first access and cached per instance, which holds because every
     * property is a read-only val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<ListItem> {

        val defaultInstance: ListItem by lazy { ListItem() }

        override fun decodeWith(u: MessageDecoder): ListItem {

            // The reader fills these holders while decoding the fields
            val id = Ref.ObjectRef<String>()
            // Seeding each holder with its default means a field the input never contains keeps
            // that default instead of an unset element.
            id.element = ""
            val image = Ref.ObjectRef<RenderedAssetAppearance?>()
            image.element = null
            val imageMissingColor = Ref.ObjectRef<String>()
            imageMissingColor.element = ""
            val title = Ref.ObjectRef<LocalizedString?>()
            title.element = null
            val subtitle = Ref.ObjectRef<LocalizedString?>()
            subtitle.element = null

            // The reader overwrites only the holders for fields present in the input, and
            // readMessage returns whatever field numbers it did not claim.
            val unknownFields = u.readMessage(Companion, ListItemFieldsReader(id, image, imageMissingColor, title, subtitle))

            // The message is built only after readMessage returns, so each holder has its final
            // value.
            return ListItem(
                id.element,
                image.element,
                imageMissingColor.element,
                title.element,
                subtitle.element,
                unknownFields
            )
        }

        /**
         * Built lazily on first use, since it refers to the RenderedAssetAppearance and
         * LocalizedString companions. Each entry gives the accessor, proto name, field number,
         * type, getter, a false flag for non-oneof fields, and the camelCase name. Field numbers
         * here must agree with those that ListItemFieldsReader decodes.
         */
        override val descriptor: MessageDescriptor<ListItem> by lazy {
            MessageDescriptor(
                ListItem::class,
                Companion,
                listOf(
                    FieldDescriptor(
                        IdFieldAccessor(Companion),
                        "id",
                        1,
                        FieldDescriptor.Type.Primitive.String(false),
                        IdFieldValueGetter,
                        false,
                        "id"
                    ),
                    FieldDescriptor(
                        ImageFieldAccessor(Companion),
                        "image",
                        2,
                        FieldDescriptor.Type.Message(RenderedAssetAppearance.Companion),
                        ImageFieldValueGetter,
                        false,
                        "image"
                    ),
                    FieldDescriptor(
                        ImageMissingColorFieldAccessor(Companion),
                        "image_missing_color",
                        3,
                        FieldDescriptor.Type.Primitive.String(false),
                        ImageMissingColorFieldValueGetter,
                        false,
                        "imageMissingColor"
                    ),
                    FieldDescriptor(
                        TitleFieldAccessor(Companion),
                        "title",
                        4,
                        FieldDescriptor.Type.Message(LocalizedString.Companion),
                        TitleFieldValueGetter,
                        false,
                        "title"
                    ),
                    FieldDescriptor(
                        SubtitleFieldAccessor(Companion),
                        "subtitle",
                        5,
                        FieldDescriptor.Type.Message(LocalizedString.Companion),
                        SubtitleFieldValueGetter,
                        false,
                        "subtitle"
                    )
                )
            )
        }
    }
}
