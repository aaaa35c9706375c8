/*
 * Adds further-page dispatch in front of the base switch. States 1 to 3 fall through to the base
 * onChanged, so one observer can serve both the first page and later pages.
 */
package com.obtalor.baseutils.aac;

/**
 * A HougardenObserver for paged lists: the states of a further page go to the onLoadMore* calls.
 */
public abstract class HougardenPageObserver<T> extends HougardenObserver<T> {

    @Override
    public void onChanged(HougardenCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        switch (callBack.getState()) {
            case HougardenCallBack.STATE_LOAD_MORE_START:
                onLoadMoreStart();
                break;
            case HougardenCallBack.STATE_LOAD_MORE_SUCCESS:
                onLoadMoreSuccess(result(callBack));
                break;
            case HougardenCallBack.STATE_LOAD_MORE_FAIL:
                onLoadMoreFail();
                break;
            default:
                // Delegating keeps first-page handling in one place; null was already rejected
                // above, so the base check never sees it.
                super.onChanged(callBack);
                break;
        }
    }

    protected void onLoadMoreStart() {
    }

    protected abstract void onLoadMoreSuccess(T data);

    protected void onLoadMoreFail() {
    }
}
