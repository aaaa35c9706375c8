/*
 * Upstream work runs on whichever thread subscribes, and the single outcome (a value, empty
 * completion or error) is then posted to the main thread, so downstream code runs later on the
 * main looper even when subscribed there.
 */
package transformers;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Delivers the results on the main thread. The subscription itself stays on the caller's thread,
 * so sources that must be subscribed on the main thread (view events) keep working. times is
 * carried along; 0, the default, changes nothing.
 */
public final class AgentClickListener<T> implements MaybeTransformer<T, T> {

    private final long times;

    public AgentClickListener(long times) {
        this.times = times;
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        return upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
