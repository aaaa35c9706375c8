/*
 * Base LiveData observer that dispatches on the state code. Subclasses must implement onSuccess
 * and can override onStart and onFail, which do nothing by default.
 */
package com.obtalor.baseutils.aac;

import androidx.lifecycle.Observer;

/**
 * Turns each HougardenCallBack state into one call: started → onStart, succeeded → onSuccess with
 * the parsed bean (or, when there is none, the raw response), failed → onFail.
 */
public abstract class HougardenObserver<T> implements Observer<HougardenCallBack<T>> {

    @Override
    public void onChanged(HougardenCallBack<T> callBack) {
        if (callBack == null) {
            // A null value set on the LiveData is ignored.
            return;
        }
        switch (callBack.getState()) {
            case HougardenCallBack.STATE_START:
                onStart();
                break;
            case HougardenCallBack.STATE_SUCCESS:
                onSuccess(result(callBack));
                break;
            case HougardenCallBack.STATE_FAIL:
                onFail();
                break;
            // Further-page states 4 to 6 and unknown codes are dropped here; only the paged
            // subclass handles them.
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    protected final T result(HougardenCallBack<T> callBack) {
        // With no bean, the raw String is returned as T. For T = String, data "{}" without a bean
        // gives "{}".
        return callBack.getBean() != null ? callBack.getBean() : (T) callBack.getData();
    }

    protected void onStart() {
    }

    protected abstract void onSuccess(T data);

    protected void onFail() {
    }
}
