/*
 * Builds the field table for GridSelectionPane.Rendering. It has six message-typed entries, and
 * each one ties a wire number to a getter on Rendering and to the companion that decodes its
 * value. Every call to invoke constructs a new MessageDescriptor and a new list; nothing is cached
 * here.
 */
package com.pelleza.internal.core.protos.link.workflow.nodes.panes

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Events
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.GridSelectionPane.Rendering.Selection

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Numbers 2, 4, 5, 6, 7 and 8 must match the branches in Rendering.decodeWith, which casts each
 * decoded value to the class given here. None are oneof members. Each entry pairs the proto name
 * with its camelCase JSON name.
 */
internal object GridSelectionRenderingDescriptor : Function0<MessageDescriptor<Rendering>> {
    /**
     * Each FieldDescriptor refers back through Rendering.Companion::descriptor, not through this
     * object. Numbers 1 and 3 have no entry, so a decoder driven by this list has no known field
     * for them. The header_asset entry shows the pattern: number 4, value type
     * RenderedAssetAppearance, read through Rendering::headerAsset.
     */
    override operator fun invoke(): MessageDescriptor<Rendering> = MessageDescriptor<Rendering>(Rendering::class, Rendering.Companion, listOf<FieldDescriptor<Rendering, *>>(FieldDescriptor<Rendering, RenderedInstitution?>(Rendering.Companion::descriptor, "institution", 2, FieldDescriptor.Type.Message<RenderedInstitution>(RenderedInstitution.Companion), Rendering::institution, false, "institution"), FieldDescriptor<Rendering, RenderedAssetAppearance?>(Rendering.Companion::descriptor, "header_asset", 4, FieldDescriptor.Type.Message<RenderedAssetAppearance>(RenderedAssetAppearance.Companion), Rendering::headerAsset, false, "headerAsset"), FieldDescriptor<Rendering, LocalizedString?>(Rendering.Companion::descriptor, "header", 5, FieldDescriptor.Type.Message<LocalizedString>(LocalizedString.Companion), Rendering::header, false, "header"), FieldDescriptor<Rendering, Selection?>(Rendering.Companion::descriptor, "selection", 6, FieldDescriptor.Type.Message<Selection>(Selection.Companion), Rendering::selection, false, "selection"), FieldDescriptor<Rendering, ButtonContent?>(Rendering.Companion::descriptor, "button", 7, FieldDescriptor.Type.Message<ButtonContent>(ButtonContent.Companion), Rendering::button, false, "button"), FieldDescriptor<Rendering, Events?>(Rendering.Companion::descriptor, "events", 8, FieldDescriptor.Type.Message<Events>(Events.Companion), Rendering::events, false, "events")))
}
