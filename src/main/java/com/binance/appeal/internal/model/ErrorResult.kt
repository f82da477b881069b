package com.binance.appeal.internal.model

/**
 * Both fields are var, so a holder can change code or permissions after creation.
 */
abstract class ErrorResult protected constructor(var code: Int, var permissions: Array<String>)
