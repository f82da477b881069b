package com.binance.dev.base.net.tag;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class RequestTags {

    public static final RequestTags instance = new RequestTags();

    private RequestTags() {

    }

    /** tagValue 有效时返回只含 internalRequestTag 的 Map，否则返回空 Map */
    public static Map<String, String> createTagMap(String tagValue) {
        // A null tagValue never reaches isBlank and takes the same branch as a blank value. The
        // key is always internalRequestTag.
        return (tagValue == null || StringsKt.isBlank(tagValue)) ? MapsKt.emptyMap() : MapsKt.mapOf(TuplesKt.to("internalRequestTag", tagValue));
    }
}
