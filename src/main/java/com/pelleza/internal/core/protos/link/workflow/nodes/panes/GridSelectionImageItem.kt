/*
 * Holds one grid selection image item, an ID plus an optional rendered image, as an immutable
 * pbandk message. The companion's lazily built descriptor tells pbandk which property backs field
 * 1 and which backs field 2. decodeWith reads the wire fields itself into temporary refs and
 * builds the item once at the end. Field numbers it does not handle end up in unknownFields.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import kotlin.jvm.internal.Ref
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

public data class GridSelectionImageItem(
  /**
   * Unique ID of this image item.
   */
  val id: String = "",
  /**
   * Rendered image of the grid item.
   */
  val image: RenderedAsset? = null,
  override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
  public override operator fun plus(other: Message?): GridSelectionImageItem = protoMergeImpl(other)

  /**
   * Computed on first read and reused for this instance, which holds because every property is a
   * val.
   */
  public override val protoSize: Int by lazy { super.protoSize }

  public override val descriptor: MessageDescriptor<GridSelectionImageItem>
    get() = Companion.descriptor

  public companion object : Message.Companion<GridSelectionImageItem> {
    public val defaultInstance: GridSelectionImageItem by lazy { GridSelectionImageItem() }

    public override val descriptor: MessageDescriptor<GridSelectionImageItem> by lazy {
      MessageDescriptor(
        messageClass = GridSelectionImageItem::class,
        messageCompanion = this,
          fields = listOf(
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              name = "id",
              number = 1,
              type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
              jsonName = "id",
              value = GridSelectionImageItem::id
            ),
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              name = "image",
              number = 2,
              type = FieldDescriptor.Type.Message(messageCompanion = RenderedAsset),
              jsonName = "image",
              value = GridSelectionImageItem::image
            )
          )
      )
    }

    public override fun decodeWith(u: MessageDecoder): GridSelectionImageItem {
      // Starts at the constructor defaults, so a field absent from the input decodes to an empty
      // id and a null image.
      val id = Ref.ObjectRef<String>().apply { element = "" }
      val image = Ref.ObjectRef<RenderedAsset?>().apply { element = null }
      val unknownFields = u.readMessage(Companion) { fieldNumber, fieldValue ->
        when (fieldNumber) {
          1 -> id.element = fieldValue as String
          2 -> image.element = fieldValue as RenderedAsset
        }
      }
      return GridSelectionImageItem(id = id.element, image = image.element, unknownFields = unknownFields)
    }
  }
}
