package com.hougarden.http.cache.model;

/**
 * Where a GET takes its answer from.
 */
public enum CacheMode {
    /** The network only; nothing is cached. */
    NO_CACHE,
    /** The cache only; an empty cache is an error. */
    ONLYCACHE,
    /** The cached answer first (if any), then the network answer when it differs from it. */
    CACHEANDREMOTEDISTINCT
}
