/*
 * Runs single and batch uploads through RealUploadFileTools and reports each outcome to a
 * SelectionListener by polling upload status once a second. Each request gets a generated key that
 * maps to its listener and to either one address or an address list, and a delayed Handler message
 * carrying that key triggers each check. processMessage reads the status from RealUploadFileTools.
 * Once the outcome is known it reports and removes the key's entries; otherwise it posts a fresh
 * message for another check a second later.
 */
package com.binance.appeal.internal.upload.tools

import android.os.Handler
import android.os.Message
import com.binance.appeal.internal.model.AppealAction
import com.binance.appeal.internal.model.FileWrapper
import com.binance.appeal.internal.upload2.SelectionListener
import com.binance.appeal.internal.counter.IdGenerator
import com.binance.appeal.internal.upload.toAddressList
import java.util.concurrent.ConcurrentHashMap

object UploadCoordinator {

    private const val MSG_WHAT_SINGLE_UPLOAD = 1
    private const val MSG_WHAT_MULTI_UPLOAD = 2
    private const val SCHEDULE_INTERVAL_TIME = 1000L

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * initializes UploadCoordinator and handleMessage runs there; that thread must have a Looper.
     */
    class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            UploadCoordinator.processMessage(msg)
        }
    }

    private val keyToServerAddress = ConcurrentHashMap<String, String>()
    private val keyToServerAddressList = ConcurrentHashMap<String, List<String>>()
    private val keyToListener = ConcurrentHashMap<String, SelectionListener>()
    private val handler = MessageHandler()

    /**
     * The listener and address are stored under the new key before scheduling, because
     * processMessage looks them up by key; the first check runs 1000 ms later.
     */
    fun uploadFile(fileWrapper: FileWrapper,  uploadListener: SelectionListener) {
        val serverAddress = fileWrapper.serverAddress
        val key = generateKey().toString()
        keyToListener[key] = uploadListener
        keyToServerAddress[key] = serverAddress
        RealUploadFileTools.upload(fileWrapper)
        scheduleMessage(MSG_WHAT_SINGLE_UPLOAD, key)
    }

    private fun generateKey(): Long {
        // The key is the current time in milliseconds plus the next IdGenerator value, used as a
        // string map key.
        return System.currentTimeMillis() + IdGenerator.nextId()
    }

    private fun scheduleMessage(type: Int, key: String) {
        val message = handler.obtainMessage(type, key)
        handler.sendMessageDelayed(message, SCHEDULE_INTERVAL_TIME)
    }

    /**
     * Addresses with no tracked wrapper, or still in Cancel, fall in neither list; a repeated
     * address is counted once per occurrence.
     */
    private fun partitionFiles(serverAddresses: List<String>): Pair<List<FileWrapper>, List<FileWrapper>> {
        val dismissed = mutableListOf<FileWrapper>()
        val retry = mutableListOf<FileWrapper>()

        serverAddresses.forEach { serverAddress ->
            val wrapper = findFileWrapper(serverAddress) ?: return@forEach
            when (wrapper.fileStatus) {
                AppealAction.Dismiss -> dismissed += wrapper
                AppealAction.Retry   -> retry += wrapper
                else -> {}
            }
        }

        return dismissed to retry
    }

    fun uploadFiles(fileWrappers: List<FileWrapper>, uploadListener: SelectionListener) {
        val serverAddressList = fileWrappers.toAddressList()
        val key = generateKey().toString()
        keyToListener[key] = uploadListener
        keyToServerAddressList[key] = serverAddressList
        for (fileWrapper in fileWrappers) {
            RealUploadFileTools.upload(fileWrapper)
        }
        scheduleMessage(MSG_WHAT_MULTI_UPLOAD, key)
    }

    private fun findFileWrapper(serverAddress: String): FileWrapper? {
        return RealUploadFileTools.getFileWrapper(serverAddress)
    }

    @Synchronized
    private fun processMessage(message: Message) {
        // obj is always the String key set by scheduleMessage or copied by a repost, so the cast
        // holds.
        val key = message.obj as String
        when (message.what) {
            MSG_WHAT_SINGLE_UPLOAD -> {
                // A missing key or untracked address returns with no report and no repost, which
                // ends polling for this key.
                val serverAddress = keyToServerAddress[key] ?: return
                val fileWrapper = findFileWrapper(serverAddress) ?: return
                val status = fileWrapper.fileStatus
                val listener = keyToListener[key]
                // Dismiss reports success and Retry reports failure with a null succeeded list;
                // both remove the key first, and neither branch posts another check.
                if (status == AppealAction.Dismiss) {
                    keyToServerAddress.remove(key)
                    keyToListener.remove(key)
                    listener?.onUploadSucceeded(listOf(fileWrapper))
                } else if (status == AppealAction.Retry) {
                    keyToServerAddress.remove(key)
                    keyToListener.remove(key)
                    listener?.onUploadFailed(null, listOf(fileWrapper))
                } else {
                    // A fresh Message is obtained because the one being handled is recycled after
                    // dispatch; a Cancel status keeps polling every 1000 ms.
                    handler.sendMessageDelayed(
                        handler.obtainMessage(message.what, message.obj),
                        SCHEDULE_INTERVAL_TIME
                    )
                }
            }

            MSG_WHAT_MULTI_UPLOAD -> {
                val serverAddressList = keyToServerAddressList[key] ?: return
                val listener = keyToListener[key]
                val (dismissedFileWrappers, retryFileWrappers) = partitionFiles(serverAddressList)
                // Reports once every registered address is resolved; a skipped upload never
                // registers, so it counts as not succeeded. With 3 addresses, 2 Dismiss and 1 Retry
                // give onUploadFailed; 3 Dismiss give onUploadSucceeded. An empty list reports
                // onUploadSucceeded with no files at once.
                if (dismissedFileWrappers.size + retryFileWrappers.size == serverAddressList.count { findFileWrapper(it) != null }) {
                    keyToServerAddressList.remove(key)
                    keyToListener.remove(key)
                    // Duplicate addresses count on both sides: [a, a] with a in Dismiss gives 2
                    // dismissed against a size of 2 and reports success.
                    if (dismissedFileWrappers.size == serverAddressList.size) {
                        listener?.onUploadSucceeded(dismissedFileWrappers)
                    } else {
                        listener?.onUploadFailed(dismissedFileWrappers, retryFileWrappers)
                    }
                } else {
                    handler.sendMessageDelayed(
                        handler.obtainMessage(message.what, message.obj),
                        SCHEDULE_INTERVAL_TIME
                    )
                }
            }
        }
    }

}
