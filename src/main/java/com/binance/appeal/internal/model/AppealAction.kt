/*
 * A closed set of four stateless appeal actions, so a when over it can be exhaustive without an
 * else.
 */
package com.binance.appeal.internal.model

sealed class AppealAction {
    object Submit : AppealAction()
    object Cancel : AppealAction()
    object Retry : AppealAction()
    object Dismiss : AppealAction()
}
