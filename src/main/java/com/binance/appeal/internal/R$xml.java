/*
 * Maps names to int constants, all sharing the high bits 0x7f15, in a final class whose private
 * constructor blocks instantiation.
 */
package com.binance.appeal.internal;

public final class R$xml {

  public static final int appsflyer_backup_rules = 0x7f150000;

  public static final int standalone_badge = 0x7f150007;

  public static final int standalone_badge_gravity_bottom_end = 0x7f150008;

  public static final int standalone_badge_gravity_bottom_start = 0x7f150009;

  public static final int standalone_badge_gravity_top_start = 0x7f15000a;

  public static final int standalone_badge_offset = 0x7f15000b;

  private R$xml() {}
}
