package com.binance.market.sorting;

import com.binance.dev.base.baseext.BaseView;

public interface SortSettings extends BaseView {

    String getSortField();
    String getDefaultSortOrder();

    /**
     * Applies a sort field, a sort order and whether to notify the list of the change in one call.
     */
    void apply(String sortField, String sortOrder, boolean notifyChange);

    final class SortSettingsDefaults {
        /**
         * Fills in omitted arguments before calling apply. Bit 0x1 of defaultsMask takes the field
         * from getSortField(), 0x2 takes the order from getDefaultSortOrder(), and 0x4 forces
         * notifyChange to true. For example, defaultsMask = 5 keeps order but replaces field and
         * notifyChange.
         */
        public static void applyDefaults(final SortSettings sortSettings, String field,
                                         String order, boolean notifyChange, final int defaultsMask,
                                         final Object superCallMarker) {
            // Any non-null superCallMarker is rejected, so callers must always pass null here.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: sort");
            }
            String sortField;
            if ((defaultsMask & 0x1) != 0x0) {
                sortField = sortSettings.getSortField();
            } else {
                sortField = field;
            }
            String defaultSortOrder;
            if ((defaultsMask & 0x2) != 0x0) {
                defaultSortOrder = sortSettings.getDefaultSortOrder();
            } else {
                defaultSortOrder = order;
            }
            boolean resolvedNotifyChange = notifyChange;
            if ((defaultsMask & 0x4) != 0x0) {
                resolvedNotifyChange = true;
            }
            sortSettings.apply(sortField, defaultSortOrder, resolvedNotifyChange);
        }
    }
}
