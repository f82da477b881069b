/*
 * Shows a non-cancelable one-button dialog for each distinct message text and suppresses repeats
 * while it is open. shownMessages holds the texts whose dialog is up. showTaggedMessage adds a
 * text before showing it. Tapping OK, or a failure while showing, removes it so the same text can
 * appear again later.
 */
package com.binance.dev.base.util

import androidx.fragment.app.FragmentManager
import com.binance.dev.base.R
import com.components.basic.dialogs.BncCommonDialog

object LimitErrorDialog {
    val instance: LimitErrorDialog get() = this
    private val shownMessages = mutableSetOf<String>()

    private fun isNewMessage(message: String) =
        !shownMessages.contains(message)

    private fun markShown(message: String) {
        shownMessages.add(message)
    }

    @Suppress("TooGenericExceptionCaught")
    private fun show(title: String?, message: String, manager: FragmentManager) {
        try {
            BncCommonDialog(
                title = title,
                content = message,
                leftButtonText = AppContext.context.resources.getString(R.string.ok),
                leftClickListener = { removeMessage(message) }
            ).apply {
                // Back press and outside taps can't close it, so the OK button, which clears the
                // mark, is the way out.
                isCancelable = false
                dialog?.setCanceledOnTouchOutside(false)
                // The message is part of the tag, so each text gets its own fragment tag.
                show(manager, "BncCommonDialog-$message")
            }
        } catch (e: Exception) {
            // Unmarks the text when showing throws, so a later call can try again.
            removeMessage(message)
        }
    }

    private fun removeMessage(message: String) {
        shownMessages.remove(message)
    }

    fun showMessage(message: String?, manager: FragmentManager?) {
        showTaggedMessage(null, message, manager)
    }

    fun showTaggedMessage(title: String?, message: String?, manager: FragmentManager?) {
        if (message.isNullOrBlank()) return
        manager ?: return
        // A repeat of a message still marked as shown is ignored until its dialog is dismissed. A
        // manager whose state is saved can't add the dialog, so the message is not marked then.
        if (isNewMessage(message) && !manager.isStateSaved) {
            markShown(message)
            show(title, message, manager)
        }
    }
}
