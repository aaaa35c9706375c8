/*
 * createView builds one page's view, and ConvenientBanner then calls UpdateUI on the same holder
 * with that page's position and item.
 */
package com.obtalor.baseutils.viewpager;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the view of one ConvenientBanner page.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
