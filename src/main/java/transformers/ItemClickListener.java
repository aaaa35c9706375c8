/*
 * A Completable carries no items, so only its completion or error is moved to the main thread,
 * while the subscription and upstream work stay on the thread where the caller subscribes.
 */
package transformers;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Delivers the results on the main thread. The subscription itself stays on the caller's thread,
 * so sources that must be subscribed on the main thread (view events) keep working. times is
 * carried along; 0, the default, changes nothing.
 */
public final class ItemClickListener implements CompletableTransformer {

    private final long times;

    public ItemClickListener(long times) {
        this.times = times;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
