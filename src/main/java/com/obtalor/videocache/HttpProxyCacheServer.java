/*
 * A builder holds a cache limit, by default 512 × 1024 × 1024 bytes, which the int product
 * computes without overflow; build() copies that limit into the server, whose getProxyUrl returns
 * its argument unchanged, null included.
 */
package com.obtalor.videocache;

import android.content.Context;

/**
 * Hands out the address a video is played from. Nothing is cached on the device, so the address
 * is the video's own; maxCacheSize is kept for when a cache is added.
 */
public class HttpProxyCacheServer {
    private final long maxCacheSize;

    private HttpProxyCacheServer(Builder builder) {
        this.maxCacheSize = builder.maxCacheSize;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            // Any value is accepted, zero or negative included, and the builder is returned for
            // chaining.
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
