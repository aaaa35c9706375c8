/*
 * Items are queued and posted to the main thread in upstream order, so downstream code never runs
 * on the emitting thread, and a source that emits faster than the main thread drains builds a
 * backlog in that queue.
 */
package transformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Delivers the results on the main thread. The subscription itself stays on the caller's thread,
 * so sources that must be subscribed on the main thread (view events) keep working. times is
 * carried along; 0, the default, changes nothing.
 */
public final class DividerVisibilityProvider<T> implements ObservableTransformer<T, T> {

    private final long times;

    public DividerVisibilityProvider(long times) {
        this.times = times;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
