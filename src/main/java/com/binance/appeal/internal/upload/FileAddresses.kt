/*
 * Maps each wrapped file to its server address, keeping list order.
 */
package com.binance.appeal.internal.upload

import com.binance.appeal.internal.model.FileWrapper

fun List<FileWrapper>.toAddressList() = this.map { it.serverAddress }
