/*
 * Lazily creates one shared HougardenIconGenerator whose content view is a centered, wrap-content
 * TextView built on the application instance. Double-checked locking on the volatile field gives
 * every caller the same generator, even when callers arrive on several threads at first use.
 * Because the TextView is shared, text or a background set by one caller stays in place for the
 * next.
 */
package com.obtalor.baseutils.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;

public class HougardenIconGeneratorHelper {
    private static volatile HougardenIconGenerator instance;

    public static HougardenIconGenerator getIconGenerator() {
        if (instance == null) {
            synchronized (HougardenIconGenerator.class) {
                if (instance == null) {
                    HougardenIconGenerator generator = new HougardenIconGenerator();
                    TextView textView = new TextView(BaseApplication.getInstance());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setGravity(Gravity.CENTER);
                    generator.setContentView(textView);
                    // The field is assigned only after the TextView is attached, so a thread that
                    // sees a non-null instance gets a fully set-up generator.
                    instance = generator;
                }
            }
        }
        return instance;
    }
}
