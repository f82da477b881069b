package com.binance.market.sorting;

import com.binance.dev.base.baseext.BaseView;

public interface SortSettings extends BaseView {

    String getSortField();
    String getDefaultSortOrder();

    /**
     * Applies a sort field, a sort order and the group-sorting flag in one call.
     */
    void apply(String sortField, String sortOrder, boolean isGroupSortingByFixed);

    final class SortSettingsDefaults {
        /**
         * Fills in omitted arguments before calling apply. Bit 0x1 of n takes the field from
         * getSortField(), 0x2 takes the order from getDefaultSortOrder(), and 0x4 forces the flag
         * to true. For example, n = 5 keeps s2 but replaces s and b.
         */
        public static void applyDefaults(final SortSettings sortSettings, String s,
                                         String s2, boolean b, final int n,
                                         final Object o) {
            // Any non-null o is rejected, so callers must always pass null here.
            if (o != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: sort");
            }
            String sortField;
            if ((n & 0x1) != 0x0) {
                sortField = sortSettings.getSortField();
            } else {
                sortField = s;
            }
            String defaultSortOrder;
            if ((n & 0x2) != 0x0) {
                defaultSortOrder = sortSettings.getDefaultSortOrder();
            } else {
                defaultSortOrder = s2;
            }
            boolean b2 = b;
            if ((n & 0x4) != 0x0) {
                b2 = true;
            }
            sortSettings.apply(sortField, defaultSortOrder, b2);
        }
    }
}
