/*
 * Turns network exceptions into what the user sees. handleError sends each one to a BaseView as a
 * timeout message, a request-failed message with its error code, or a title-and-tip dialog.
 * resolveErrorTip returns only the text. Both accept any Throwable, but they act only on
 * BncNetworkException and its listed subtypes; handleError ignores any other throwable, and
 * resolveErrorTip returns an empty string for it.
 */
package com.binance.dev.base.net

import androidx.annotation.MainThread
import com.binance.base.net.BncNetworkException
import com.binance.base.net.HandleResponseException
import com.binance.base.net.RequestFailedException
import com.binance.base.net.ResponseSyntaxException
import com.binance.dev.base.R
import com.binance.dev.base.baseext.BaseView
import com.binance.dev.base.util.AppContext
import java.net.SocketTimeoutException

object NetworkErrorHandler {
    val instance: NetworkErrorHandler get() = this

    /**
     * 从异常中获取其中的错误信息，
     * 如果没有错误信息，统一显示=> 请求失败[错误码]
     * */
    private fun getErrorMessage(e: BncNetworkException): String {
        // 没有错误信息，统一显示请求失败
        return if (e.tip.isBlank()) {
            // Blank means empty or whitespace only, so a tip made of spaces also falls back to
            // this string, with the error code put into the format.
            AppContext.context.getString(
                R.string.format_network_request_failed,
                e.errorCode
            )
        } else {
            // 有错误信息，直接显示
            e.tip
        }
    }

    /**
     * 统一处理网络和服务器错误信息
     *
     * Socket timeout shows the request timeout message
     * */
    private fun showError(
        host: BaseView,
        e: BncNetworkException
    ) {
        // The timeout check comes first and looks at the cause, so a timeout still shows the
        // timeout message even when its tip is not blank.
        if (e.cause != null && e.cause is SocketTimeoutException) {
            host.onResult(R.string.format_network_request_timeout, "")
        } else {
            // A blank tip falls back to the request-failed message with the error code; otherwise
            // title and tip go to showMessageDialog.
            if (e.tip.isBlank()) {
                // 未知错误，显示错误码
                host.onResult(R.string.format_network_request_failed, e.errorCode)
            } else {
                // 有错误信息，直接显示
                host.showMessageDialog(e.title, e.tip)
            }
        }
    }

    /**
     * Listen error when the request failed.
     */
    @MainThread
    fun handleError(host: BaseView, e: Throwable) {
        // Every branch calls the same showError, and each type is a BncNetworkException, so the
        // order of the branches does not change the result.
        when (e) {
            is ResponseSyntaxException -> showError(
                host,
                e
            )
            is HandleResponseException -> showError(
                host,
                e
            )
            is RequestFailedException -> showError(
                host,
                e
            )
            is BncNetworkException -> showError(
                host,
                e
            )
            else -> {
            }
        }
    }

    /**
     * Makes no UI call; unhandled throwables give an empty string, so callers need to check for
     * empty before showing it.
     */
    @MainThread
    fun resolveErrorTip(e: Throwable): String {
        return when (e) {
            is ResponseSyntaxException -> getErrorMessage(
                e
            )
            is HandleResponseException -> getErrorMessage(
                e
            )
            is RequestFailedException -> getErrorMessage(
                e
            )
            is BncNetworkException -> getErrorMessage(
                e
            )
            else -> ""
        }
    }
}
