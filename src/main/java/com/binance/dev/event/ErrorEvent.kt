package com.binance.dev.event

import com.binance.dev.base.baseext.BaseViewModel

/** Posted by a form's view model when its input could not be prepared for sending. */
class ErrorEvent : BaseViewModel.Event()
