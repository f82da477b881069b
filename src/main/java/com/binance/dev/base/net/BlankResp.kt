package com.binance.dev.base.net

/**
 * Body of a reply whose data carries nothing the caller reads (an empty JSON object).
 */
class BlankResp
