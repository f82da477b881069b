/*
 * Describes the content of the appeal result dialogs: a sealed base holds a title, body text and
 * up to two buttons with optional actions, and each subclass fills these from string resources
 * through AppInfo.getString2. Callers read the values through the getters, since the fields are
 * private and are never reassigned here.
 */
package com.binance.appeal.api

import com.binance.dev.base.util.AppInfo

sealed class AppealDialogContent(
  private var title: String?,
  private var content: String?,
  private var confirmText: String?,
  private var confirmAction: (() -> Unit)?,
  private var secondaryText: String?,
  private var secondaryAction: (() -> Unit)?
) {
  fun getTitle() = title

  fun getContent() = content

  fun getConfirmText() = confirmText

  fun getConfirmAction() = confirmAction

  fun getSecondaryText() = secondaryText

  fun getSecondaryAction() = secondaryAction

  /**
   * Default arguments are evaluated on each construction, so the strings are read from resources
   * every time an object is made, not once for the class.
   */
  class ApprovedContent(
    title: String? = AppInfo.getString2(R.string.dialog_appeal_approved_title),
    content: String? = AppInfo.getString2(R.string.dialog_appeal_approved_content),
    confirmText: String? = AppInfo.getString2(R.string.dialog_appeal_button_got_it)
  ) : AppealDialogContent(title, content, confirmText, null, null, null)

  class UnderReviewContent(
    title: String? = AppInfo.getString2(R.string.dialog_appeal_under_review_title),
    content: String? = AppInfo.getString2(R.string.dialog_appeal_under_review_content),
    confirmText: String? = AppInfo.getString2(R.string.dialog_appeal_button_got_it)
  ) : AppealDialogContent(title, content, confirmText, null, null, null)

  /**
   * The only subclass with a secondary button; secondAction has no default, so callers that keep
   * the default texts must pass it by name. confirmAction stays null here, as it does in every
   * subclass.
   */
  class MismatchContent(
    title: String? = AppInfo.getString2(R.string.dialog_appeal_mismatch_title),
    content: String? = AppInfo.getString2(R.string.dialog_appeal_mismatch_content),
    confirmText: String? = AppInfo.getString2(R.string.dialog_appeal_button_cancel),
    secondText: String? = AppInfo.getString2(R.string.dialog_appeal_button_log_out),
    secondAction: (() -> Unit)?
  ) : AppealDialogContent(title, content, confirmText, null, secondText, secondAction)

  class RejectedContent(
    title: String? = AppInfo.getString2(R.string.dialog_appeal_rejected_title),
    content: String? = AppInfo.getString2(R.string.dialog_appeal_rejected_content),
    confirmText: String? = AppInfo.getString2(R.string.dialog_appeal_button_got_it)
  ) : AppealDialogContent(title, content, confirmText, null, null, null)
}
