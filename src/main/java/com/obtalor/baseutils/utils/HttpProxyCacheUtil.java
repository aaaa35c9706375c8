/*
 * Lazily builds one HttpProxyCacheServer on the application context, with the cache capped at
 * 150*1024*1024 bytes, and returns that same instance on every later call.
 */
package com.obtalor.baseutils.utils;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.videocache.HttpProxyCacheServer;

public class HttpProxyCacheUtil {
    private static HttpProxyCacheServer cacheServer;

    public static HttpProxyCacheServer getCacheServer() {
        if (cacheServer == null)
            cacheServer = new HttpProxyCacheServer.Builder(BaseApplication.getInstance())
                    .maxCacheSize(150 * 1024 * 1024)       // 150 MB for cache
                    .build();
        return cacheServer;
    }
}
