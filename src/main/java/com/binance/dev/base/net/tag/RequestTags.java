package com.binance.dev.base.net.tag;

import java.util.Map;

import kotlin.collections.k0;
import kotlin.text.l;

public final class RequestTags {

    public static final RequestTags instance = new RequestTags();

    private RequestTags() {

    }

    /** tagValue 有效时返回只含 internalRequestTag 的 Map，否则返回空 Map */
    public final Map<String, String> createTagMap(String tagValue) {
        // A null tagValue never reaches l.A and takes the same branch as a value l.A accepts. The
        // key is always internalRequestTag.
        return (tagValue == null || l.A(tagValue)) ? k0.h() : k0.c(kotlin.l.a("internalRequestTag", tagValue));
    }
}
