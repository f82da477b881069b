/*
 * Describes a hyperlink as an immutable pbandk message with optional localized body text and an
 * optional local action to run on click. Its descriptor, built lazily in the companion, binds
 * field numbers 1 and 2 to those properties. decodeWith collects decoded values into refs and
 * creates one HyperlinkContent at the end, passing along fields it does not recognize.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.protoMergeImpl
import kotlin.jvm.internal.Ref
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

public data class HyperlinkContent(
  /**
   * Hyperlink body text.
   */
  val text: LocalizedString? = null,
  /**
   * Action to perform on click
   */
  val action: LocalAction? = null,
  override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
  public override operator fun plus(other: Message?): HyperlinkContent = protoMergeImpl(other)

  /**
   * The size is computed on first access and then reused; no property can change afterwards to
   * make it stale.
   */
  public override val protoSize: Int by lazy { super.protoSize }

  public override val descriptor: MessageDescriptor<HyperlinkContent>
    get() = Companion.descriptor

  public companion object : Message.Companion<HyperlinkContent> {
    public val defaultInstance: HyperlinkContent by lazy { HyperlinkContent() }

    public override val descriptor: MessageDescriptor<HyperlinkContent> by lazy {
      MessageDescriptor(
        messageClass = HyperlinkContent::class,
        messageCompanion = this,
          fields = listOf(
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              name = "text",
              number = 1,
              type = FieldDescriptor.Type.Message(messageCompanion = LocalizedString),
              jsonName = "text",
              value = HyperlinkContent::text
            ),
            FieldDescriptor(
              messageDescriptor = this::descriptor,
              name = "action",
              number = 2,
              type = FieldDescriptor.Type.Message(messageCompanion = LocalAction),
              jsonName = "action",
              value = HyperlinkContent::action
            )
          )
      )
    }

    public override fun decodeWith(u: MessageDecoder): HyperlinkContent {
      val text = Ref.ObjectRef<LocalizedString?>().apply { element = null }
      val action = Ref.ObjectRef<LocalAction?>().apply { element = null }
      // Called once per field read; if field 1 or 2 appears twice, the later value passed in
      // replaces the earlier one.
      val unknownFields = u.readMessage(Companion) { fieldNumber, fieldValue ->
        when (fieldNumber) {
          1 -> text.element = fieldValue as LocalizedString
          2 -> action.element = fieldValue as LocalAction
        }
      }
      // Both properties stay null when their fields are absent, matching defaultInstance.
      return HyperlinkContent(text = text.element, action = action.element, unknownFields = unknownFields)
    }
  }
}
