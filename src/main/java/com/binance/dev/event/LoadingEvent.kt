package com.binance.dev.event

import com.binance.dev.base.baseext.BaseViewModel

/** Posted by a form's view model when its request starts, so the screen shows it is working. */
class LoadingEvent : BaseViewModel.Event()
