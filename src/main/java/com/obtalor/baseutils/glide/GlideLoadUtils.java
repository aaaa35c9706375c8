/*
 * Every load overload funnels into the same two steps. with() turns a context into a Glide
 * RequestManager or into null, and into() starts the request only when both the manager and the
 * image view exist. A null from with() is how a finishing or destroyed activity stops the load.
 * The overloads differ only in where they take the context from.
 */
package com.obtalor.baseutils.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading that does nothing when the screen is already gone, instead of letting Glide throw
 * for a destroyed activity or a detached fragment. A null image view is ignored.
 */
public class GlideLoadUtils {

    /**
     * The one instance; the same as getInstance().
     */
    public static final GlideLoadUtils instance = new GlideLoadUtils();

    /**
     * Private, so the static instance is the only one.
     */
    private GlideLoadUtils() {
    }

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity. An application context, or any chain
     * without an activity, gives null, and with() then loads with no lifecycle check.
     */
    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static RequestManager with(Context context) {
        if (context == null) {
            return null;
        }
        Activity activity = findActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return null;
        }
        // Glide is given the context as passed, not the unwrapped activity.
        return Glide.with(context);
    }

    private static void into(RequestManager manager, Object model, ImageView imageView, RequestOptions options) {
        if (manager == null || imageView == null) {
            return;
        }
        // The model is passed to Glide as it is, and the image is always requested as a Drawable.
        RequestBuilder<android.graphics.drawable.Drawable> builder = manager.load(model);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    public void load(Context context, Object model, ImageView imageView) {
        into(with(context), model, imageView, null);
    }

    public void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        into(with(context), model, imageView, options);
    }

    public void load(Fragment fragment, Object model, ImageView imageView) {
        load(fragment, model, imageView, null);
    }

    public void load(Fragment fragment, Object model, ImageView imageView, RequestOptions options) {
        // A fragment that is not added, or has no activity, loads nothing. The request is tied to
        // the fragment's activity, so it follows the activity's lifecycle, not the fragment's.
        if (fragment == null || !fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        into(with(fragment.getActivity()), model, imageView, options);
    }

    public void load(View view, Object model, ImageView imageView) {
        load(view, model, imageView, null);
    }

    public void load(View view, Object model, ImageView imageView, RequestOptions options) {
        if (view == null) {
            return;
        }
        // A view's context is often a wrapper around the activity, which is why findActivity
        // unwraps it before the lifecycle check.
        into(with(view.getContext()), model, imageView, options);
    }
}
