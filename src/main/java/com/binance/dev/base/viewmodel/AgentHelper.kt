/*
 * Top-level inline shortcuts to the DataCentral singleton. They clear entries by tag, and refresh,
 * release, dispose or conditionally clear the instance held for an Emptyable class.
 */
package com.binance.dev.base.viewmodel

import com.binance.datacentral.DataCentral
import com.binance.datacentral.Emptyable

/**
 * 框架 ViewModel 的使用规范
 */

inline fun clearTag(tag: String) { DataCentral.getDataCentral().clearByTag(tag) }

inline fun <T : Emptyable> refreshViewModel(clazz: Class<T>) { DataCentral.getDataCentral().refresh(clazz) }

inline fun <T : Emptyable> releaseViewModel(clazz: Class<T>) { DataCentral.getDataCentral().releaseInstance(clazz) }

inline fun <T : Emptyable> clearViewModelIfEmpty(clazz: Class<T>) { DataCentral.getDataCentral().clearIfEmpty(clazz) }

/**
 * Despite its name, this calls disposeInstance, not a clear method.
 */
inline fun <T : Emptyable> clearViewModel(clazz: Class<T>) { DataCentral.getDataCentral().disposeInstance(clazz) }
