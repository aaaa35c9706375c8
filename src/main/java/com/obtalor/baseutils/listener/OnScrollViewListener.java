/*
 * Scroll callback giving an ObservableScrollView's new and previous x and y offsets.
 */
package com.obtalor.baseutils.listener;

import com.obtalor.baseutils.view.ObservableScrollView;

public interface OnScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
