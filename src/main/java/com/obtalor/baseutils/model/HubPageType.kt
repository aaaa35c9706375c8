/*
 * Pairs each hub page block kind with its alias string; the aliases mix hyphen and camel case, so
 * matching on them must be exact.
 */
package com.obtalor.baseutils.model

enum class HubPageType(val alias: String) {
    AD("ad"),
    GOOGLE_AD("googleAd"),
    HERO_IMAGE("hero-image"),
    FIND_PROPERTY("find-properties"),
    CONTENT_BOX("content-box"),
    EXPLORE_BY_TYPE("explore-by-type"),
    EXPLORE_BY_REGION("explore-by-region"),
    FEATURED_DEV("featured-dev"),
    FEATURED_BUILDER("featured-builder"),
    NEWS_HERO("news-hero"),
    NEWS_BLOCK("news-block"),
    /**
     * These NEWS_HERO_ aliases have no news-hero prefix.
     */
    NEWS_HERO_HERO("hero"),
    NEWS_HERO_MEDIUM("medium"),
    NEWS_HERO_SMALL("small"),
    NEWS_HERO_AD("ads"),
    NEWS_HERO_GOOGLE_AD("googleAds"),
    TOPIC("topic"),
    GUIDE("or-guide")
}
