// Stand-in for LinkedIn's com.linkedin.platform.LISessionManager: sign-in that never succeeds by itself.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

/**
 * LinkedIn session. The stand-in has no LinkedIn app to hand over to: init reports an
 * LIAuthError to the listener on the main thread, and no session is ever valid.
 */
public final class LISessionManager {

    private static LISessionManager instance;

    private LISessionManager() {
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    /**
     * The activity, scope and app-store dialog flag are ignored; the real init hands sign-in to
     * the LinkedIn app.
     */
    public void init(Activity activity, Scope scope, final AuthListener listener, boolean showGoToAppStoreDialog) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthError(new LIAuthError("LinkedIn app not installed"));
            }
        });
    }

    /** Forwarded results of the LinkedIn sign-in activity; there never is one. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
