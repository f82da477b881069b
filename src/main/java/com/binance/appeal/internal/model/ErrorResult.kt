package com.binance.appeal.internal.model

/**
 * Both fields are var, so a holder can change code or messages after creation.
 */
abstract class ErrorResult protected constructor(var code: Int, var messages: Array<String>)
