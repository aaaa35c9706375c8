/*
 * Ordinals run 0 to 3, so inserting a constant renumbers every one after it.
 */
package com.obtalor.oneroof.view.adapter

/**
 * Row types of HubPageNewsAdapter, used by ordinal. NewListBean treats item type 0 as "not set",
 * so the first constant only holds that place.
 */
enum class HubPageNewsItemType {
    UNSET,
    BLOCK,
    NEWS_HERO_MEDIUM,
    NEWS_HERO_SMALL
}
