/*
 * Empty sealed root that UserDetail extends; sealing restricts subclasses to this package and
 * module.
 */
package com.binance.launcher.sdk.pojo

sealed class UserDetailBase
