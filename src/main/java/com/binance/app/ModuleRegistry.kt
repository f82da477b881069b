/*
 * Hands the app's fixed set of feature modules, together with the Application, to ServiceLocator;
 * BinanceApp calls this from onBeforeInit.
 */
package com.binance.app

import android.app.Application
import com.binance.appeal.internal.impl.AppealModule
import com.binance.card.internal.module.CardModule
import com.binance.dev.kyc.module.KycModule
import com.binance.dev.launcher.LauncherModule
import com.binance.dev.payment.bootstrap.PaymentModule
import com.binance.dev.wallet.impl.WalletModule
import com.binance.market.router.MarketModule
import com.binance.ocbs.module.OcbsModule
import com.binance.trade.internal.service.TradeInitializer
import module.core.service.api.IModule
import module.core.service.api.ServiceLocator

object ModuleRegistry {
  fun registerModules(application: Application) {
    // A new list with new module instances is built on every call, so calling this more than once
    // gives ServiceLocator fresh objects rather than the earlier ones.
    ServiceLocator.initModules(application, listOf<IModule>(
      LauncherModule(),
      MarketModule(),
      TradeInitializer(),
      PaymentModule(),
      KycModule(),
      WalletModule(),
      OcbsModule(),
      CardModule(),
      AppealModule()
    ))
  }
}
