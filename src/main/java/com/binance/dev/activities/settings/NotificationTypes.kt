/*
 * Lists three notification categories, each with a display label and a short tag.
 */
package com.binance.dev.activities.settings

enum class NotificationTypes(var type: String, var tag: String) {
    AS("Announcements", "AS"), PA(
        "Price Alert ",
        "PA"
    ),
    TN("Trade Notification", "TN")
}
