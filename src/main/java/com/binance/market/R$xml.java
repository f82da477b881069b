/*
 * Declares seven int constants in ascending order, with a gap of six after the first. All of them
 * exceed every R$string value, so the two sets never collide.
 */
package com.binance.market;

public final class R$xml {
   public static final int appsflyer_backup_rules = 2132082688;
   public static final int scene = 2132082694;
   public static final int standalone_badge = 2132082695;
   public static final int standalone_badge_gravity_bottom_end = 2132082696;
   public static final int standalone_badge_gravity_bottom_start = 2132082697;
   public static final int standalone_badge_gravity_top_start = 2132082698;
   public static final int standalone_badge_offset = 2132082699;

   private R$xml() {
   }
}
