// Stand-in for the bank-link SDK's public API (not served by any registry); members its callers use only.
package com.pelleza.link.event

/** Something that happened in a Link session, for the host app's event listener. */
data class LinkEvent(val eventName: LinkEventName, val metadata: LinkEventMetadata)

data class LinkEventMetadata(val viewName: LinkEventViewName?)

enum class LinkEventName { SEARCH_INSTITUTION, EXIT, OPEN_OAUTH, TRANSITION_VIEW }

enum class LinkEventViewName { ERROR, CONNECTED, NUMBERS }
