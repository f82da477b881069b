/*
 * Declares six named int constants for xml entries in a final class whose private constructor
 * blocks instances; each literal is a compile-time constant inlined into any class that reads it.
 */
package com.binance.dev.payment;

public final class R$xml {
        public static final int appsflyer_backup_rules = 2132082688;
        public static final int standalone_badge = 2132082695;
        public static final int standalone_badge_gravity_bottom_end = 2132082696;
        public static final int standalone_badge_gravity_bottom_start = 2132082697;
        public static final int standalone_badge_gravity_top_start = 2132082698;
        public static final int standalone_badge_offset = 2132082699;

        private R$xml() {
        }
    }
