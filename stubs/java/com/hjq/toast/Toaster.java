// Stand-in for hjq Toaster's com.hjq.toast.Toaster: shows texts as android.widget.Toast.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a text as an android.widget.Toast, on the main thread. A style gives the toast its view
 * (the text goes into the view's android:id/message TextView) and its gravity. Texts longer than
 * 20 characters stay long.
 */
public final class Toaster {

    private static Application application;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(final ToastParams params) {
        if (params == null || params.text == null || params.text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(params);
                }
            });
        }
    }

    private static void showNow(ToastParams params) {
        Context context = context();
        if (context == null) {
            return;
        }
        int duration = params.text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (params.style == null) {
            Toast.makeText(context, params.text, duration).show();
            return;
        }
        View view = params.style.createView(context);
        TextView message = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(params.text);
        }
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        // The x and y offsets are always 0 here; the real Toaster takes them from the style.
        toast.setGravity(params.style.getGravity(), 0, 0);
        toast.show();
    }

    private static Context context() {
        if (application != null) {
            return application;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
