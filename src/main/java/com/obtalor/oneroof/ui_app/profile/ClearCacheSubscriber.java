/*
 * Handles the result of the disk-cache clearing stream started from the settings screen. Each
 * emitted item clears Glide's in-memory cache. Completion shows a success toast and makes the
 * activity recompute the cache size it displays.
 */
package com.obtalor.oneroof.ui_app.profile;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.uikit.R;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 清除图片
 */
class ClearCacheSubscriber implements Subscriber<Integer> {
    private final SettingActivity activity;

    ClearCacheSubscriber(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        ToastUtil.show(R.string.succeed);
        activity.refreshCacheSize();
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests unbounded demand so the single item from the clearing stream is delivered
        // without any further request calls.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Integer integer) {
        // Runs on the main thread because the stream that feeds it is observed on the main thread.
        Glide.get(MyApplication.getInstance()).clearMemory();
    }
}
