package com.binance.appeal.internal.model

/**
 * Both fields are var, so a holder can change code or messages after creation.
 */
sealed class ErrorResult private constructor(var code: Int, vararg var messages: String)
