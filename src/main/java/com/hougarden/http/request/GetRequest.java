/*
 * A GET whose cacheMode chooses between cache and network, with its answer cached on disk through
 * ACache under the "http_cache" name. ONLYCACHE never sends anything. CACHEANDREMOTEDISTINCT can
 * call onSuccess twice for one execute. In every caching mode, a successful network answer
 * overwrites the stored text under key().
 */
package com.hougarden.http.request;

import android.text.TextUtils;

import com.hougarden.http.cache.converter.GsonDiskConverter;
import com.hougarden.http.cache.model.CacheMode;
import com.hougarden.http.callback.SimpleCallBack;
import com.hougarden.http.exception.ApiException;
import com.hougarden.http.model.ApiResponseResult;
import com.obtalor.baseutils.utils.ACache;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * A GET whose answer may come from, and is then kept in, a disk cache under cacheKey.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    private static final String CACHE_NAME = "http_cache";

    /**
     * The default of NO_CACHE means nothing is read from or written to the cache unless a mode is
     * set.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest cacheMode(CacheMode cacheMode) {
        // A null mode falls back to NO_CACHE instead of leaving the field null.
        this.cacheMode = cacheMode == null ? CacheMode.NO_CACHE : cacheMode;
        return this;
    }

    public GetRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public GetRequest cacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        return builder.build();
    }

    private String key() {
        // An empty or null cacheKey falls back to the full url, query string included, so each
        // distinct url gets its own entry.
        return TextUtils.isEmpty(cacheKey) ? url : cacheKey;
    }

    public void execute(String tag, SimpleCallBack<ApiResponseResult> callBack) {
        // A null tag here keeps any tag set earlier through tag().
        if (tag != null) {
            this.tag = tag;
        }
        // Read once, before sending; null means there is no cached entry, and the lambda below
        // compares the network answer with this snapshot.
        final String cached = cacheMode == CacheMode.NO_CACHE ? null : ACache.get(CACHE_NAME).getAsString(key());
        if (cacheMode == CacheMode.ONLYCACHE) {
            if (cached == null) {
                error(callBack, new ApiException(0, "no cache", null));
            } else {
                success(callBack, new ApiResponseResult(Headers.of(), cached));
            }
            return;
        }
        if (cacheMode == CacheMode.CACHEANDREMOTEDISTINCT && cached != null) {
            // This fires before the network answer arrives, so the caller's onSuccess can run
            // twice for one execute.
            success(callBack, new ApiResponseResult(Headers.of(), cached));
        }
        send((result, error) -> {
            if (error != null) {
                // With a cached answer already given, a network failure is reported only when
                // the request was cancelled.
                if (cached == null || cacheMode != CacheMode.CACHEANDREMOTEDISTINCT
                        || TextUtils.equals(error.getRealMessage(), "Canceled")) {
                    error(callBack, error);
                }
                return;
            }
            // The answer is stored before the equality check, so the cache is refreshed even when
            // no second callback follows.
            if (cacheMode != CacheMode.NO_CACHE && result.getJson() != null) {
                ACache.get(CACHE_NAME).put(key(), result.getJson());
            }
            // Identical text means the caller already has this answer from the cache. With "{a:1}"
            // cached, a network "{a:1}" gives one onSuccess in total and "{a:2}" gives two.
            if (cacheMode == CacheMode.CACHEANDREMOTEDISTINCT && TextUtils.equals(cached, result.getJson())) {
                return;
            }
            success(callBack, result);
        });
    }
}
