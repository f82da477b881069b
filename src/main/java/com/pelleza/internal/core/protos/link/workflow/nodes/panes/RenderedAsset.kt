/*
 * RenderedAsset is a pbandk protobuf message holding an id, an optional expiry timestamp, optional
 * width and height, a template flag, and a oneof content. That content is a URL, raw bytes or an
 * SDKAsset enum value. Reading a message goes through the companion decodeWith, which collects
 * known field values from readMessage and keeps whatever it returns as unknownFields. The lazily
 * built descriptor lists each field's number, names, type and getter. Merging through plus is
 * handed to protoMergeImpl.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import pbandk.ByteArr
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField
import pbandk.wkt.Timestamp

data class RenderedAsset(
  val id: String = "",
  val expiry: Timestamp? = null,
  val dimensions: Dimensions? = null,
  val isTemplate: Boolean = false,
  val content: Content<*>? = null,
  override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
  /**
   * Because content is one nullable property, at most one variant is held at a time. Each
   * variant's constructor default is the zero value of its type.
   */
  sealed class Content<V>(value: V) : Message.OneOf<V>(value) {
    class Asset(asset: SDKAsset = SDKAsset.fromValue(0)) : Content<SDKAsset>(asset)
    class Bytes(bytes: ByteArr = ByteArr.empty) : Content<ByteArr>(bytes)
    class Url(url: String = "") : Content<String>(url)
  }

  /**
   * Each of these three getters yields null unless content is its own variant. The descriptor
   * entries for fields 5, 6 and 8 read through them, so a null here marks that oneof member as
   * absent.
   */
  val asset: SDKAsset?
    get() = (content as? Content.Asset)?.value

  val bytes: ByteArr?
    get() = (content as? Content.Bytes)?.value

  val url: String?
    get() = (content as? Content.Url)?.value

  data class Dimensions(
    val width: Int = 0,
    val height: Int = 0,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
  ) : Message {
    companion object : Message.Companion<Dimensions> {
      /**
       * Fields missing from the input keep their zero default, so an empty message decodes to
       * width 0 and height 0.
       */
      override fun decodeWith(u: MessageDecoder): Dimensions {
        var width = 0
        var height = 0
        val unknownFields = u.readMessage(Dimensions) { fieldNumber, fieldValue ->
          when (fieldNumber) {
            1 -> width = fieldValue as Int
            2 -> height = fieldValue as Int
          }
        }
        return Dimensions(width, height, unknownFields)
      }

      val defaultInstance: Dimensions by lazy { Dimensions() }

      /**
       * Each FieldDescriptor points back through the property reference this::descriptor rather
       * than the built value, so the descriptor can refer to itself while it is still being
       * constructed.
       */
      override val descriptor: MessageDescriptor<Dimensions> by lazy {
        MessageDescriptor(
          messageClass = Dimensions::class,
          messageCompanion = this,
          fields = listOf(
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              number = 1,
              name = "width",
              jsonName = "width",
              type = FieldDescriptor.Type.Primitive.UInt32(),
              value = Dimensions::width
            ),
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              number = 2,
              name = "height",
              jsonName = "height",
              type = FieldDescriptor.Type.Primitive.UInt32(),
              value = Dimensions::height
            )
          )
        )
      }
    }

    override val descriptor: MessageDescriptor<Dimensions> get() = Companion.descriptor

    override fun plus(other: Message?): Dimensions =
      protoMergeImpl(other)

    /**
     * The size is computed on first use and cached per instance; every property is a val, so the
     * cached figure matches the content.
     */
    override val protoSize: Int by lazy { super.protoSize }
  }

  override val descriptor: MessageDescriptor<RenderedAsset> get() = Companion.descriptor

  /**
   * Merging is delegated entirely to protoMergeImpl, with the same call as Dimensions.plus.
   */
  override fun plus(other: Message?): RenderedAsset = protoMergeImpl(other)

  override val protoSize: Int by lazy { super.protoSize }

  companion object : Message.Companion<RenderedAsset> {
    val defaultInstance: RenderedAsset by lazy { RenderedAsset() }

    /**
     * Locals start at the proto defaults and each decoded field overwrites its local, so a
     * repeated field keeps its last value. The oneof follows the same rule: if field 5 carries a
     * URL and a later field 6 carries bytes, content ends as Bytes and url reads null.
     */
    override fun decodeWith(u: MessageDecoder): RenderedAsset {
      var id = ""
      var expiry: Timestamp? = null
      var dimensions: Dimensions? = null
      var isTemplate = false
      var content: Content<*>? = null
      val unknownFields = u.readMessage(RenderedAsset) { fieldNumber, fieldValue ->
        when (fieldNumber) {
          1 -> id = fieldValue as String
          2 -> expiry = fieldValue as Timestamp
          3 -> dimensions = fieldValue as Dimensions
          4 -> isTemplate = fieldValue as Boolean
          5 -> content = Content.Url(fieldValue as String)
          6 -> content = Content.Bytes(fieldValue as ByteArr)
          // The oneof members use field numbers 5, 6 and 8; number 7 has no branch here and no
          // descriptor entry.
          8 -> content = Content.Asset(fieldValue as SDKAsset)
        }
      }
      return RenderedAsset(id, expiry, dimensions, isTemplate, content, unknownFields)
    }

    /**
     * Each field's name is the proto name and its jsonName the camel-case form, for example
     * is_template becomes isTemplate. Only the three content members are flagged oneofMember and
     * typed with hasPresence, so they are told apart from unset by null rather than by their zero
     * value.
     */
    override val descriptor: MessageDescriptor<RenderedAsset> by lazy {
      MessageDescriptor(
        messageClass = RenderedAsset::class,
        messageCompanion = this,
        fields = listOf(
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 1,
            name = "id",
            jsonName = "id",
            type = FieldDescriptor.Type.Primitive.String(),
            value = RenderedAsset::id
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 2,
            name = "expiry",
            jsonName = "expiry",
            type = FieldDescriptor.Type.Message(messageCompanion = Timestamp.Companion),
            value = RenderedAsset::expiry
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 3,
            name = "dimensions",
            jsonName = "dimensions",
            type = FieldDescriptor.Type.Message(messageCompanion = RenderedAsset.Dimensions.Companion),
            value = RenderedAsset::dimensions
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 4,
            name = "is_template",
            jsonName = "isTemplate",
            type = FieldDescriptor.Type.Primitive.Bool(),
            value = RenderedAsset::isTemplate
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 5,
            name = "url",
            jsonName = "url",
            oneofMember = true,
            type = FieldDescriptor.Type.Primitive.String(hasPresence = true),
            value = RenderedAsset::url
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 6,
            name = "bytes",
            jsonName = "bytes",
            oneofMember = true,
            type = FieldDescriptor.Type.Primitive.Bytes(hasPresence = true),
            value = RenderedAsset::bytes
          ),
          FieldDescriptor(
            messageDescriptor = this::descriptor,
            number = 8,
            name = "asset",
            jsonName = "asset",
            oneofMember = true,
            type = FieldDescriptor.Type.Enum(enumCompanion = SDKAsset.Companion, hasPresence = true),
            value = RenderedAsset::asset
          )
        )
      )
    }
  }
}
