/*
 * Forwards the three possible outcomes of a Play services Task that resolves a Firebase dynamic
 * link to the owning DynamicLinksActivity, so one object can be registered as the success, failure
 * and cancel listener.
 */
package com.obtalor.oneroof.ui_app.utils;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public final class DynamicLinksCallback implements OnSuccessListener, OnFailureListener, OnCanceledListener {

    public final DynamicLinksActivity activity;

    public DynamicLinksCallback(DynamicLinksActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        // The raw result is cast without a check; Firebase reports a null result when no link was
        // pending, and that null reaches handleDynamicLink unchanged.
        activity.handleDynamicLink((PendingDynamicLinkData) result);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exception) {
        activity.onDynamicLinkFailed(exception);
    }

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public void onCanceled() {
        activity.onDynamicLinkCanceled();
    }
}
