/*
 * Binds the generated Link workflow messages to per-field helpers that descriptor tables and
 * decoders can hold as plain values. Descriptor providers wrap a companion and read its descriptor
 * only when invoked, so building a provider never forces the companion's lazy descriptor. Getters
 * are property references, callable as functions on a message. The readers and setters return
 * callbacks for a message decoder. The caller must create the Ref holders before decoding, pass
 * the callback to the decoder, and read the holders afterwards to construct the message.
 */
package com.pelleza.internal

import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ButtonListPane
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.ListItem
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.LocalAction
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.LocalizedString
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.RenderedAssetAppearance
import com.pelleza.internal.core.protos.link.workflow.nodes.panes.SearchAndSelectPane
import com.pelleza.internal.core.protos.link.workflow.primitives.Locale
import com.pelleza.internal.core.protos.link.workflow.primitives.LinkConfiguration.AccountFilterEntry
import com.pelleza.internal.core.protos.link.workflow.primitives.LinkConfiguration.RepeatedAccountSubtype
import com.pelleza.internal.core.protos.link.workflow.primitives.LinkConfiguration.User
import kotlin.jvm.internal.Ref
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDescriptor
import pbandk.MessageMap

/*
 * Field references of the generated descriptors: `...Ref` / `...Accessor` give a field its message
 * descriptor (read lazily through the companion), `...Getter` reads the field's value
 * from a message, `...FieldsReader` / `...FieldSetter` store decoded field values into the
 * decodeWith holders.
 */

private fun <M : Message> descriptorOf(companion: Message.Companion<M>): () -> MessageDescriptor<M> = { companion.descriptor }

// ButtonListPane.Actions
internal fun ButtonOneTapActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
/**
 * Like ButtonOneTapActionsRef above, every Ref in this group takes the same Actions companion and
 * returns an equivalent provider of the Actions descriptor; only the name ties a Ref to a field.
 */
internal fun ButtonTwoTapActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
internal fun ButtonThreeTapActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
internal fun ButtonFourTapActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
internal fun ButtonFiveTapActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
internal fun ExitActionsRef(c: ButtonListPane.Actions.Companion) = descriptorOf(c)
/**
 * The Actions properties read here are computed from its action oneof, so each getter returns the
 * payload only when that case is set and null for any other case or no action.
 */
internal val ButtonOneTapActionsGetter = ButtonListPane.Actions::buttonOneTap
internal val ButtonTwoTapActionsGetter = ButtonListPane.Actions::buttonTwoTap
internal val ButtonThreeTapActionsGetter = ButtonListPane.Actions::buttonThreeTap
internal val ButtonFourTapActionsGetter = ButtonListPane.Actions::buttonFourTap
internal val ButtonFiveTapActionsGetter = ButtonListPane.Actions::buttonFiveTap
internal val ExitActionsGetter = ButtonListPane.Actions::exit

// ButtonListPane.Rendering.Events
internal fun OnAppearEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
/**
 * These yield the Events descriptor, not the descriptor of the SDKEvent that each field holds.
 */
internal fun OnButtonOneTapEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun OnButtonTwoTapEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun OnButtonThreeTapEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun OnButtonFourTapEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun OnButtonFiveTapEventsRef(c: ButtonListPane.Rendering.Events.Companion) = descriptorOf(c)
/**
 * OnAppearEventsGetter yields a list, empty when no onAppear event was decoded; the five tap
 * getters each yield one nullable event.
 */
internal val OnAppearEventsGetter = ButtonListPane.Rendering.Events::onAppear
internal val OnButtonOneTapEventsGetter = ButtonListPane.Rendering.Events::onButtonOneTap
internal val OnButtonTwoTapEventsGetter = ButtonListPane.Rendering.Events::onButtonTwoTap
internal val OnButtonThreeTapEventsGetter = ButtonListPane.Rendering.Events::onButtonThreeTap
internal val OnButtonFourTapEventsGetter = ButtonListPane.Rendering.Events::onButtonFourTap
internal val OnButtonFiveTapEventsGetter = ButtonListPane.Rendering.Events::onButtonFiveTap

// ButtonListPane.Rendering
internal fun InstitutionRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
/**
 * With InstitutionRenderingRef there are ten Refs, one per Rendering property including events,
 * and all of them resolve to the Rendering descriptor.
 */
internal fun MessageRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun MessageDetailRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun ButtonOneRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun ButtonTwoRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun ButtonThreeRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun ButtonFourRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun ButtonFiveRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun DisclaimerRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
internal fun EventsRenderingRef(c: ButtonListPane.Rendering.Companion) = descriptorOf(c)
/**
 * Every Rendering property defaults to null, so these getters return null for any field that was
 * absent on the wire.
 */
internal val InstitutionRenderingGetter = ButtonListPane.Rendering::institution
internal val MessageRenderingGetter = ButtonListPane.Rendering::message
internal val MessageDetailRenderingGetter = ButtonListPane.Rendering::messageDetail
internal val ButtonOneRenderingGetter = ButtonListPane.Rendering::buttonOne
internal val ButtonTwoRenderingGetter = ButtonListPane.Rendering::buttonTwo
internal val ButtonThreeRenderingGetter = ButtonListPane.Rendering::buttonThree
internal val ButtonFourRenderingGetter = ButtonListPane.Rendering::buttonFour
internal val ButtonFiveRenderingGetter = ButtonListPane.Rendering::buttonFive
internal val DisclaimerRenderingGetter = ButtonListPane.Rendering::disclaimer
internal val EventsRenderingGetter = ButtonListPane.Rendering::events

// ListItem
internal fun IdFieldAccessor(c: ListItem.Companion) = descriptorOf(c)
/**
 * Accessor is another name for the same pattern: each returns a provider of the ListItem
 * descriptor.
 */
internal fun ImageFieldAccessor(c: ListItem.Companion) = descriptorOf(c)
internal fun ImageMissingColorFieldAccessor(c: ListItem.Companion) = descriptorOf(c)
internal fun TitleFieldAccessor(c: ListItem.Companion) = descriptorOf(c)
internal fun SubtitleFieldAccessor(c: ListItem.Companion) = descriptorOf(c)
internal val IdFieldValueGetter = ListItem::id
internal val ImageFieldValueGetter = ListItem::image
internal val ImageMissingColorFieldValueGetter = ListItem::imageMissingColor
internal val TitleFieldValueGetter = ListItem::title
internal val SubtitleFieldValueGetter = ListItem::subtitle

/**
 * A field absent from the wire leaves its holder at whatever value the caller put in it. Field
 * numbers 1 to 5 follow the parameter order.
 */
internal fun ListItemFieldsReader(
    id: Ref.ObjectRef<String>,
    image: Ref.ObjectRef<RenderedAssetAppearance?>,
    imageMissingColor: Ref.ObjectRef<String>,
    title: Ref.ObjectRef<LocalizedString?>,
    subtitle: Ref.ObjectRef<LocalizedString?>,
): (Int, Any) -> Unit = { fieldNumber, fieldValue ->
    when (fieldNumber) {
        // There is no else branch, so a field number outside 1 to 5 is ignored here. A value of
        // the wrong type throws ClassCastException and ends the decode. A field that repeats on
        // the wire overwrites the earlier value, so the last occurrence wins.
        1 -> id.element = fieldValue as String
        2 -> image.element = fieldValue as RenderedAssetAppearance
        3 -> imageMissingColor.element = fieldValue as String
        4 -> title.element = fieldValue as LocalizedString
        5 -> subtitle.element = fieldValue as LocalizedString
    }
}

// LocalAction
internal fun LocalActionIdFieldAccessor(c: LocalAction.Companion) = descriptorOf(c)
internal fun NavigateToUrlFieldAccessor(c: LocalAction.Companion) = descriptorOf(c)
internal fun CallPhoneNumberFieldAccessor(c: LocalAction.Companion) = descriptorOf(c)
internal val LocalActionIdFieldValueGetter = LocalAction::id
internal val NavigateToUrlFieldValueGetter = LocalAction::navigateToUrl
internal val CallPhoneNumberFieldValueGetter = LocalAction::callPhoneNumber

/**
 * Fields 2 and 3 are two cases of one action. Both write the same holder, each wrapping the raw
 * string in its own case class.
 */
internal fun LocalActionFieldsReader(
    id: Ref.ObjectRef<String>,
    action: Ref.ObjectRef<LocalAction.Action<*>?>,
): (Int, Any) -> Unit = { fieldNumber, fieldValue ->
    when (fieldNumber) {
        1 -> id.element = fieldValue as String
        // Example: field 2 carrying a URL, then field 3 carrying a number, leaves CallPhoneNumber
        // in action. The reverse order leaves NavigateToUrl.
        2 -> action.element = LocalAction.Action.NavigateToUrl(fieldValue as String)
        3 -> action.element = LocalAction.Action.CallPhoneNumber(fieldValue as String)
    }
}

// SearchAndSelectPane
internal fun SearchAndSelectPaneActionsSubmitAccessor(c: SearchAndSelectPane.Actions.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneActionsTapNoResultsAccessor(c: SearchAndSelectPane.Actions.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneActionsExitAccessor(c: SearchAndSelectPane.Actions.Companion) = descriptorOf(c)
internal val SearchAndSelectPaneActionsTapNoResultsGetter = SearchAndSelectPane.Actions::tapNoResults
internal val SearchAndSelectPaneActionsExitGetter = SearchAndSelectPane.Actions::exit

/**
 * Both accessors give the descriptor of the ExtraHeadersEntry message, and the getters read that
 * entry's key and value.
 */
internal fun SearchAndSelectPaneExtraHeadersKeyAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneExtraHeadersValueAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry.Companion) = descriptorOf(c)
internal val SearchAndSelectPaneExtraHeadersKeyGetter = SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry::key
internal val SearchAndSelectPaneExtraHeadersValueGetter = SearchAndSelectPane.Rendering.SearchAPI.ExtraHeadersEntry::value

/**
 * These four accessors all resolve to the SearchAndSelectPane Events descriptor; the getters below
 * read its four event properties.
 */
internal fun SearchAndSelectPaneEventsOnAppearAccessor(c: SearchAndSelectPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneEventsOnSearchAccessor(c: SearchAndSelectPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneEventsOnSubmitAccessor(c: SearchAndSelectPane.Rendering.Events.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneEventsOnTapNoResultsAccessor(c: SearchAndSelectPane.Rendering.Events.Companion) = descriptorOf(c)
internal val SearchAndSelectPaneEventsOnAppearGetter = SearchAndSelectPane.Rendering.Events::onAppear
internal val SearchAndSelectPaneEventsOnSearchGetter = SearchAndSelectPane.Rendering.Events::onSearch
internal val SearchAndSelectPaneEventsOnSubmitGetter = SearchAndSelectPane.Rendering.Events::onSubmit
internal val SearchAndSelectPaneEventsOnTapNoResultsGetter = SearchAndSelectPane.Rendering.Events::onTapNoResults

/**
 * This follows the same key and value pattern as ExtraHeadersEntry, here for
 * ResponseResultItemKeyPathMappingEntry.
 */
internal fun SearchAndSelectPaneResponseMappingKeyAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry.Companion) = descriptorOf(c)
internal fun SearchAndSelectPaneResponseMappingValueAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry.Companion) = descriptorOf(c)
internal val SearchAndSelectPaneResponseMappingKeyGetter = SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry::key
internal val SearchAndSelectPaneResponseMappingValueGetter = SearchAndSelectPane.Rendering.SearchAPI.ResponseResultItemKeyPathMappingEntry::value

/**
 * Six SearchAPI accessors, one per property read by the getters below, and all of them provide the
 * SearchAPI descriptor.
 */
internal fun SearchAPIUrlPathAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal fun SearchAPIPostBodyAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal fun SearchAPIPostBodyQueryReplacementTokenAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal fun SearchAPIExtraHeadersAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal fun SearchAPIResponseResultsJsonKeyAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal fun SearchAPIResponseResultItemKeyPathMappingAccessor(c: SearchAndSelectPane.Rendering.SearchAPI.Companion) = descriptorOf(c)
internal val SearchAPIUrlPathGetter = SearchAndSelectPane.Rendering.SearchAPI::urlPath
internal val SearchAPIPostBodyGetter = SearchAndSelectPane.Rendering.SearchAPI::postBody
internal val SearchAPIPostBodyQueryReplacementTokenGetter = SearchAndSelectPane.Rendering.SearchAPI::postBodyQueryReplacementToken
internal val SearchAPIExtraHeadersGetter = SearchAndSelectPane.Rendering.SearchAPI::extraHeaders
internal val SearchAPIResponseResultsJsonKeyGetter = SearchAndSelectPane.Rendering.SearchAPI::responseResultsJsonKey
internal val SearchAPIResponseResultItemKeyPathMappingGetter = SearchAndSelectPane.Rendering.SearchAPI::responseResultItemKeyPathMapping

/**
 * The accessor and getter for the selected id carried by a submit action.
 */
internal fun SearchAndSelectPaneSubmitSelectedIdAccessor(c: SearchAndSelectPane.Actions.SubmitAction.Companion) = descriptorOf(c)
internal val SearchAndSelectPaneSubmitSelectedIdGetter = SearchAndSelectPane.Actions.SubmitAction::selectedId

// LinkConfiguration
@Suppress("UNCHECKED_CAST")
internal fun LinkConfigurationFieldSetter(
    linkOpenId: Ref.ObjectRef<String>,
    linkPersistentId: Ref.ObjectRef<String>,
    publicKey: Ref.ObjectRef<String>,
    linkCustomizationName: Ref.ObjectRef<String>,
    initialProducts: Ref.ObjectRef<ListWithSize.Builder<String>?>,
    accountFilter: Ref.ObjectRef<MessageMap.Builder<String, RepeatedAccountSubtype>?>,
    user: Ref.ObjectRef<User?>,
    oauthRedirectUri: Ref.ObjectRef<String>,
    webviewRedirectUri: Ref.ObjectRef<String>,
    oauthStateId: Ref.ObjectRef<String>,
    oauthNonce: Ref.ObjectRef<String>,
    webhook: Ref.ObjectRef<String>,
    enableAccountSelect: Ref.BooleanRef,
    clientName: Ref.ObjectRef<String>,
    institutionId: Ref.ObjectRef<String>,
    token: Ref.ObjectRef<String>,
    locale: Ref.ObjectRef<Locale?>,
): (Int, Any) -> Unit = { fieldNumber, fieldValue ->
    when (fieldNumber) {
        // The setter follows wire field numbers, not parameter order. For example, locale is field
        // 5 though it is the last parameter, and enableAccountSelect (field 14) goes into a
        // BooleanRef.
        1 -> linkOpenId.element = fieldValue as String
        2 -> linkPersistentId.element = fieldValue as String
        3 -> publicKey.element = fieldValue as String
        4 -> linkCustomizationName.element = fieldValue as String
        // Locale is a message, and assignment means a second occurrence replaces the first rather
        // than merging into it.
        5 -> locale.element = fieldValue as Locale
        // Repeated strings accumulate. The builder is created on the first occurrence and each
        // later chunk appends to it, so field 6 arriving as [a] and then [b, c] leaves a, b, c.
        // The holder stays null when field 6 never arrives.
        6 -> initialProducts.element = (initialProducts.element ?: ListWithSize.Builder()).apply {
            // The Sequence cast is unchecked because of type erasure: only that the value is a
            // Sequence is checked here, and its elements are checked when read.
            this += fieldValue as Sequence<String>
        }
        // Map entries go into one MessageMap.Builder in the same way, created on first use and
        // extended by each decoded chunk of entries.
        7 -> accountFilter.element = (accountFilter.element ?: MessageMap.Builder()).apply {
            entries += fieldValue as Sequence<Map.Entry<String, RepeatedAccountSubtype>>
        }
        8 -> user.element = fieldValue as User
        9 -> oauthRedirectUri.element = fieldValue as String
        10 -> webviewRedirectUri.element = fieldValue as String
        11 -> oauthStateId.element = fieldValue as String
        12 -> oauthNonce.element = fieldValue as String
        13 -> webhook.element = fieldValue as String
        // The only non-String scalar here. A missing field 14 leaves the BooleanRef at the
        // caller's starting value.
        14 -> enableAccountSelect.element = fieldValue as Boolean
        15 -> clientName.element = fieldValue as String
        16 -> institutionId.element = fieldValue as String
        17 -> token.element = fieldValue as String
    }
}

/**
 * Only field 1 is stored, and any other number is ignored. As with initialProducts, the builder is
 * created on first use and extended by each chunk, in wire order.
 */
@Suppress("UNCHECKED_CAST")
internal fun RepeatedAccountSubtypeFieldSetter(subtypes: Ref.ObjectRef<ListWithSize.Builder<String>?>): (Int, Any) -> Unit =
    { fieldNumber, fieldValue ->
        if (fieldNumber == 1) subtypes.element = (subtypes.element ?: ListWithSize.Builder()).apply { this += fieldValue as Sequence<String> }
    }

/**
 * Decodes one account filter entry, with the key at field 1 and the value at field 2. A missing
 * value leaves the holder as the caller set it, which is typically null.
 */
internal fun AccountFilterEntryFieldSetter(
    key: Ref.ObjectRef<String>,
    value: Ref.ObjectRef<RepeatedAccountSubtype?>,
): (Int, Any) -> Unit = { fieldNumber, fieldValue ->
    when (fieldNumber) {
        1 -> key.element = fieldValue as String
        2 -> value.element = fieldValue as RepeatedAccountSubtype
    }
}

/**
 * Fills the three User strings by field number. Other numbers fall through, and a field that
 * repeats keeps its last value.
 */
internal fun UserFieldSetter(
    legalName: Ref.ObjectRef<String>,
    emailAddress: Ref.ObjectRef<String>,
    phoneNumber: Ref.ObjectRef<String>,
): (Int, Any) -> Unit = { fieldNumber, fieldValue ->
    when (fieldNumber) {
        1 -> legalName.element = fieldValue as String
        2 -> emailAddress.element = fieldValue as String
        3 -> phoneNumber.element = fieldValue as String
    }
}
